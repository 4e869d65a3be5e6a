// Stand-in for the ad service's ad listener (not rebuilt here): the app overrides what it needs.
package com.google.android.gms.ads;

/**
 * A concrete class here, while the real AdListener is abstract.
 */
public class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
