package com.torberex.gma.client.controllers.functioncalls.mobile;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.torberex.gma.Log;
import com.torberex.gma.client.controllers.functioncalls.AbstractFunctionCall;

/**
 * Front function for geolocation
 *
 */

public class GetGeolocation extends AbstractFunctionCall implements LocationListener {

	/**
	 * 10 * 1000 ms = 10 s. Each provider is asked for updates at most this often, and the same
	 * delay is used as the timeout before giving up.
	 */
	private static final long MIN_SEARCH_TIME = 10 * 1000;
	/**
	 * Minimum movement, in metres, between two updates from a provider.
	 */
	private static final float DISTANCE_IN_M = 10;
	private static final String OK = "ok";
	private static final String NOK = "location services not enabled";
	private Handler mHandler = new Handler();

	/**
	 * Basic function call routine: listen to the location providers (GPS /
	 * Network provider), and return the position when a location is found. A
	 * runnable is also fired after MIN_SEARCH_TIME: if no location was found
	 * before, the "not enabled" status is returned. The same status is
	 * returned at once if no provider is available.
	 * 
	 * No argument is expected for this function call.
	 * 
	 */

	@Override
	public void invoke(Object[] args) throws IllegalArgumentException {
		if (args.length != 0) {
			throw new IllegalArgumentException("getgeolocation expects no arguments");
		}
		// Each provider is registered separately. requestLocationUpdates throws
		// IllegalArgumentException for a provider the device lacks, so a missing GPS still lets
		// the network provider run.
		LocationManager lManager = getLocationManager();
		int locationProvidersListeningCount = 0;
		try {
			lManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_SEARCH_TIME,
					DISTANCE_IN_M, this);
			locationProvidersListeningCount++;
		} catch (IllegalArgumentException e) {
			Log.w("GPS not available");
		}
		try {
			lManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_SEARCH_TIME,
					DISTANCE_IN_M, this);
			locationProvidersListeningCount++;
		} catch (IllegalArgumentException e) {
			Log.w("Network location not available");
		}

		// The timeout is armed only when at least one listener was registered. With none, the
		// error status is returned at once and nothing is left pending.
		if (locationProvidersListeningCount != 0) {
			mHandler.postDelayed(mTimedOutCode, MIN_SEARCH_TIME);
		} else {
			returnValues(NOK, null, null);
		}
	}

	private Runnable mTimedOutCode = new Runnable() {

		@Override
		public void run() {
			// Both providers share this listener, so one removeUpdates stops them both.
			getLocationManager().removeUpdates(GetGeolocation.this);
			// Cleared so that onLocationChanged skips removeCallbacks after the timeout has fired.
			mTimedOutCode = null;
			returnValues(NOK, null, null);
		}
	};

	private LocationManager getLocationManager() {
		return (LocationManager) getCurrentActivity().getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public void onLocationChanged(Location location) {
		// we detected a new location, unregister the listener, remove the
		// timeout and return the detected position
		getLocationManager().removeUpdates(GetGeolocation.this);
		// The first fix from either provider wins. Both providers are unregistered and the pending
		// timeout is cancelled so that only one result is returned.
		if (mTimedOutCode != null) {
			mHandler.removeCallbacks(mTimedOutCode);
		}
		returnValues(OK, location.getLatitude(), location.getLongitude());
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.i(provider);
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.i(provider);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.i(provider + " : " + String.valueOf(status));
	}
}
