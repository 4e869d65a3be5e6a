// Stand-in for the ad service's banner view (not rebuilt here): a plain grey box of the banner's
// size that loads and shows no ad. Only the members that the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

	private AdSize adSize;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.GRAY);
	}

	/**
	 * The id is ignored; the real AdView keeps it and needs it before it can load an ad.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize size) {
		adSize = size;
	}

	/**
	 * Nothing is requested or shown, unlike the real loadAd, which fetches an ad and reports
	 * through the listener.
	 */
	public void loadAd(AdRequest request) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (adSize.width * density), widthMeasureSpec),
				resolveSize((int) (adSize.height * density), heightMeasureSpec));
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
