// Stand-in for the ad service's ad listener (not rebuilt here): the app overrides what it needs.
package com.google.android.gms.ads;

public class b_2 {

	/** The ad was loaded. */
	public void a() {
	}

	/** The ad was closed. */
	public void c() {
	}
}
