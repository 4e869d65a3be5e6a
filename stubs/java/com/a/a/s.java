// Replacement for the string request library's error kind "timed out" (outside code that no
// registry serves under this name).
package com.a.a;

public class s extends t {

	public s(Throwable cause) {
		super(cause);
	}
}
