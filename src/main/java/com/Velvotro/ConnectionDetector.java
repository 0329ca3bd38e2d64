/*
 * Reports whether the device's active network is present and connected, asking ConnectivityManager
 * through the Context passed to the constructor.
 */
package com.Velvotro;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager conMgr = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		// No active network yields null, which counts as not connected.
		return (activeNetwork != null && activeNetwork.isConnected());
	}
}
