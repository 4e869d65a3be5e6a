// Replacement for the string request library's queue (outside code that no registry serves under
// this name): one Volley RequestQueue for the application, which sends the requests off the main
// thread.
package com.a.a.a;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class m {

	private static m queue;
	private final Context context;
	private final RequestQueue requests;

	private m(Context context) {
		this.context = context;
		requests = Volley.newRequestQueue(context);
	}

	/** The queue of the given context's application. */
	public static synchronized m a(Context context) {
		Context app = context.getApplicationContext();
		if (queue == null || queue.context != app) {
			queue = new m(app);
		}
		return queue;
	}

	/** Sends the request. */
	public void a(l request) {
		requests.add(request);
	}
}
