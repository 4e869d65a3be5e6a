/*
 * Reports whether the device has a connected active network, through the ConnectivityManager of
 * the context it was built with.
 */
package com.belvedex.photoframes.birthday;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionHelper {

	Context context;

	public ConnectionHelper(Context mContext) {
		context = mContext;
	}

	// Online when the active network is connected.
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which counts as offline.
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
