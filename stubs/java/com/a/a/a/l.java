// Replacement for the string request library's string request (outside code that no registry
// serves under this name): a Volley StringRequest, answered on the main thread.
package com.a.a.a;

import com.a.a.o;
import com.a.a.s;
import com.a.a.t;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class l extends StringRequest {

	public l(int method, String url, final o.b<String> listener, final o.a errorListener) {
		super(method, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				listener.a(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error instanceof TimeoutError) {
					errorListener.a(new s(error));
				} else if (error instanceof NoConnectionError) {
					errorListener.a(new com.a.a.l(error));
				} else {
					errorListener.a(new t(error));
				}
			}
		});
	}
}
