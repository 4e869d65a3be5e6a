// Stand-in for the ad service's interstitial (not rebuilt here): it shows nothing. It counts as
// loaded once a request is made, is spent once shown, and closes on the main thread after b(), so
// that the close reaches the listener that is set right after b().
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i {

	private boolean loaded;
	private b_2 listener;

	public i(Context context) {
	}

	/** Sets the ad unit id. */
	public void a(String adUnitId) {
	}

	/** Loads an ad. */
	public void a(d_2 request) {
		loaded = true;
	}

	/** Sets the listener. */
	public void a(b_2 adListener) {
		listener = adListener;
	}

	/** Whether an ad is loaded and not yet shown. */
	public boolean a() {
		return loaded;
	}

	/** Shows the ad, which closes at once. */
	public void b() {
		if (!loaded) {
			return;
		}
		loaded = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.c();
				}
			}
		});
	}
}
