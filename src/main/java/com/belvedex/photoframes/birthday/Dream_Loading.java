/*
 * Starts loading an interstitial into a static field, but only when the network is available, then
 * starts the home screen and finishes itself. Offline, the field keeps whatever it already held.
 */
package com.belvedex.photoframes.birthday;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

// The launcher: loads the interstitial that the editor shows on saving, then opens the home screen.
public class Dream_Loading extends Activity {

	public static InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (new ConnectionHelper(this).isNetworkAvailable()) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.Dream_Save));
			interstitialAd.loadAd(new AdRequest.Builder().build());
		}
		startActivity(new Intent(this, Dream_Starts.class));
		// Finishing takes the launcher off the back stack, so back from the home screen does not
		// return here.
		finish();
	}
}
