/*
 * Stand-in for the Facebook SDK's Facebook class (a sign-in service that can't be had here): the
 * members this app calls. There is no Facebook app on the device, so authorize completes at once
 * with an access token of its own; the Graph requests it opens go to the host the JVM is pointed at.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class Facebook {

	private static final long SESSION_LENGTH = 60L * 24 * 60 * 60 * 1000;

	private final String appId;
	private String accessToken;
	private long accessExpires;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	public Facebook(String appId) {
		this.appId = appId;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		// The activity and permissions are not used. No permission is asked for or refused, unlike
		// the SDK, where the user grants them while signing in.
		accessToken = appId + "-" + UUID.randomUUID();
		accessExpires = System.currentTimeMillis() + SESSION_LENGTH;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", String.valueOf(SESSION_LENGTH / 1000));
		listener.onComplete(values);
	}

	/** Nothing to hand on: authorize never leaves for another activity. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	/** There is no dialog to show: the user is taken to have closed it. */
	public void dialog(Context context, String action, DialogListener listener) {
		listener.onCancel();
	}

	public boolean isSessionValid() {
		return accessToken != null
				&& (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	void clearSession() {
		accessToken = null;
		accessExpires = 0;
	}
}
