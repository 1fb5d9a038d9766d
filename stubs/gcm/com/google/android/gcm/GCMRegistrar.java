/*
 * Stand-in for Google Cloud Messaging's GCMRegistrar (a push service that can't be had here): the
 * members this app calls. There is no push service, so no registration is ever made.
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

	/**
	 * This never throws, while the library's check throws when the device can't use GCM.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	/** No registration: always empty, as before a first registration. */
	public static String getRegistrationId(Context context) {
		return "";
	}

	/** There is no push service to register with. */
	public static void register(Context context, String... senderIds) {
	}

	public static boolean isRegisteredOnServer(Context context) {
		return false;
	}
}
