/*
 * Asks ConnectivityManager for the active network on each call. It also offers an OK-only alert
 * for callers to show when that check fails.
 */
package com.elreno.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a working network connection, and shows the alert for when it has
 * none.
 */
public class NetworkManagerCheck {

	private final Context context;

	public NetworkManagerCheck(Context context) {
		this.context = context;
	}

	public boolean isConnectToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No ConnectivityManager counts as offline.
		if (connectivity == null) {
			return false;
		}
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// No active network, or one still connecting, gives false; connected means a link exists,
		// not that any server answers.
		return info != null && info.isConnected();
	}

	public static void showAlert(String message, Context context) {
		// Has a message but no title; the context must be one that can show a dialog, such as an
		// activity.
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
