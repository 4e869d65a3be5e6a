// Stand-in for the ad service's banner size (not rebuilt here): the given width in dp, 50 dp high.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

	final int width, height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** An adaptive banner size for the given width in dp. */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		// The height is fixed at 50 dp, whereas the real method works out an adaptive height from
		// the width and the device.
		return new AdSize(width, 50);
	}
}
