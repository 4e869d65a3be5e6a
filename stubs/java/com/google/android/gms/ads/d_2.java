// Stand-in for the ad service's interstitial request (not rebuilt here): it carries nothing.
package com.google.android.gms.ads;

public class d_2 {

	/** The request's builder. */
	public static class a {

		public d_2 a() {
			return new d_2();
		}
	}
}
