/*
 * Passes isConnectingToInternet straight to NetworkManagerCheck.isConnectToInternet, so both give
 * the same answer for the same context.
 */
package com.elreno.dating;

import android.content.Context;

import com.elreno.utils.NetworkManagerCheck;

/**
 * The network check under the name that SignUp and the feed call.
 */
public class ConnectionDetector extends NetworkManagerCheck {

	public ConnectionDetector(Context context) {
		super(context);
	}

	public boolean isConnectingToInternet() {
		return isConnectToInternet();
	}
}
