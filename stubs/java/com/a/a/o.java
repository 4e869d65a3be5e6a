// Replacement for the string request library's listener types (outside code that no registry
// serves under this name); the requests themselves are sent by Volley, see a/l.java.
package com.a.a;

public class o {

	/** Gets the response. */
	public interface b<T> {
		void a(T response);
	}

	/** Gets the error. */
	public interface a {
		void a(t error);
	}
}
