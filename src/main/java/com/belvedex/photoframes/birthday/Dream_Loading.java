package com.belvedex.photoframes.birthday;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.i;

// The launcher: loads the interstitial that the editor shows on saving, then opens the home screen.
public class Dream_Loading extends Activity {

	public static i interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (new ConnectionHelper(this).isNetworkAvailable()) {
			interstitialAd = new i(this);
			interstitialAd.a(getString(R.string.Dream_Save));
			interstitialAd.a(new d_2.a().a());
		}
		startActivity(new Intent(this, Dream_Starts.class));
		finish();
	}
}
