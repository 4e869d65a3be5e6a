// Stand-in for the ad service's interstitial (not rebuilt here): it shows nothing. It counts as
// loaded once a request is made, is spent once shown, and closes on the main thread after show(),
// so that the close reaches the listener that is set right after show().
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private boolean loaded;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		// Marks the ad ready at once and never calls onAdLoaded, unlike the real one, which loads
		// over the network first.
		loaded = true;
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	/** Whether an ad is loaded and not yet shown. */
	public boolean isLoaded() {
		return loaded;
	}

	/** Shows the ad, which closes at once. */
	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		// The real ad stays on screen until the user closes it; here onAdClosed is only posted,
		// and the listener is read when the post runs.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdClosed();
				}
			}
		});
	}
}
