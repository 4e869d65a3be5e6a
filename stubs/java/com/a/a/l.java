// Replacement for the string request library's error kind "no connection" (outside code that no
// registry serves under this name).
package com.a.a;

public class l extends t {

	public l(Throwable cause) {
		super(cause);
	}
}
