/*
 * Takes the location once, in the constructor: from the network provider, or from GPS if that
 * gives nothing. It never asks for fresh updates. The getters read that fixed location, and the
 * address getters ask the Geocoder about it each time they are called.
 */
package com.elreno.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import java.util.List;
import java.util.Locale;

/**
 * The device's last known location (network first, then GPS) and the address the Geocoder gives
 * for it.
 */
public class GPSTracker {

	private final Context context;
	private Location location;

	public GPSTracker(Context context) {
		this.context = context;
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Without location permission the lookup throws SecurityException, which is logged, and
		// location stays null.
		try {
			for (String provider : new String[] { LocationManager.NETWORK_PROVIDER,
					LocationManager.GPS_PROVIDER }) {
				// Only enabled providers are asked, and once one gives a location the rest are
				// skipped; a provider with no cached fix returns null, and the next one is tried.
				if (location == null && locationManager.isProviderEnabled(provider)) {
					location = locationManager.getLastKnownLocation(provider);
				}
			}
		} catch (SecurityException e) {
			Log.e("GPSTracker", "no location permission", e);
		}
	}

	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		// With no location both coordinates read 0, which is a real point, so check canGetLocation
		// first.
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}

	private Address getAddress(Context context) {
		if (location == null) {
			return null;
		}
		try {
			// Asks for at most one result. The Geocoder may need the network and can throw an
			// IOException, which gives null here just as an empty list does.
			List<Address> addresses = new Geocoder(context, Locale.getDefault())
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
		} catch (Exception e) {
			Log.e("GPSTracker", "no address", e);
			return null;
		}
	}

	/**
	 * Each of the three address getters runs its own Geocoder lookup, and returns null when there
	 * is no location or no address.
	 */
	public String getCountryName(Context context) {
		Address address = getAddress(context);
		return address == null ? null : address.getCountryName();
	}

	public String getLocality(Context context) {
		Address address = getAddress(context);
		return address == null ? null : address.getLocality();
	}

	public String getAddressLine(Context context) {
		Address address = getAddress(context);
		return address == null ? null : address.getAddressLine(0);
	}

	/** Asks the user to turn location on, and opens the location settings if they agree. */
	public void showSettingsAlert() {
		new AlertDialog.Builder(context).setTitle("GPS settings")
				.setMessage("GPS is not enabled. Do you want to go to settings menu?")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Started from the stored context. Turning location on there doesn't
						// update this object, so a new GPSTracker is needed to read the location
						// afterwards.
						context.startActivity(new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}
}
