// Replacement for the string request library's error (outside code that no registry serves under
// this name): it wraps Volley's error.
package com.a.a;

public class t extends Exception {

	public t(Throwable cause) {
		super(cause);
	}
}
