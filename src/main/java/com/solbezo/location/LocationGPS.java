/*
 * Finds a device location from the GPS and network providers and saves its latitude and longitude
 * through DataStorage. startRecording registers a listener on every provider and starts a Timer
 * that, at once and then every two minutes, asks getBestLocation for the preferred last known fix.
 * Both paths end in doLocationUpdate, which writes the coordinates. canGetLocation separately
 * reports whether the GPS provider is on, and onBind returns no binder.
 */
package com.solbezo.location;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.solbezo.sauniversidadpr.DataStorage;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocationGPS extends Service {
	// Service Variables
	final String TAG = "GPS";

	Activity act;

	boolean canGetLocation = false;

	DataStorage data;

	/**
	 * Two minutes in milliseconds: the update interval for the listeners and the Timer, and the
	 * age after which getBestLocation treats a fix as old.
	 */
	final long TWO_MINUTES = 1000 * 60 * 2;
	/**
	 * Minimum movement in meters between listener updates.
	 */
	final long MIN_DISTANCE = 10;

	private Context mContext;

	final long MAX_AGE = 0; // maximum Age of location (in ms)
	final long GOOD_ACCURACY = 0; // considered a "good" accuracy (in meters).
	final long ACCEPTED_ACCURACY = 0; // acceptable accuracy.

	Timer gpsTimer; // timer handling location updates

	LocationManager locationManager;
	Location lastLocation;

	public LocationGPS(Context context, Activity a) {
		this.mContext = context;
		this.act = a;

	}

	/**
	 * Return the current location, regarding provider and age.
	 */

	private Location getBestLocation() {
		// Example: a GPS fix five minutes old and a network fix three minutes old are both old, so
		// the network fix wins as the newer one. The canGetLocation field records only whether any
		// GPS fix existed.
		Location gpslocation = getLocationByProvider(LocationManager.GPS_PROVIDER);
		Location networkLocation = getLocationByProvider(LocationManager.NETWORK_PROVIDER);

		// if we have only one location available, the choice is easy
		if (gpslocation == null) {
			Log.d(TAG, "No GPS Location available.");
			canGetLocation = false;
			return networkLocation;
		}
		canGetLocation = true;

		if (networkLocation == null) {
			Log.d(TAG, "No Network Location available");
			return gpslocation;
		}
		// a locationupdate is considered 'old' if its older than two minutes
		long old = System.currentTimeMillis() - TWO_MINUTES;
		boolean gpsIsOld = (gpslocation.getTime() < old);
		boolean networkIsOld = (networkLocation.getTime() < old);

		// a current GPS location is preferred
		if (!gpsIsOld) {
			Log.d(TAG, "Returning current GPS Location");
			return gpslocation;
		}

		if (!networkIsOld) {
			Log.d(TAG, "GPS is old, Network is current, returning network");
			return networkLocation;
		}

		// if both are old return the newer of those two
		if (gpslocation.getTime() > networkLocation.getTime()) {
			Log.d(TAG, "Both are old, returning gps(newer)");
			return gpslocation;
		}
		Log.d(TAG, "Both are old, returning network(newer)");
		return networkLocation;

	}

	/**
	 * Unlike getBestLocation, this checks only that the GPS provider is enabled, not that it has a
	 * fix, and it keeps the manager in the field.
	 */
	public boolean canGetLocation() {

		locationManager = (LocationManager) mContext

		.getSystemService(LOCATION_SERVICE);

		// getting GPS status

		boolean isGPSEnabled = locationManager

		.isProviderEnabled(LocationManager.GPS_PROVIDER);
		Log.i("Provider", Boolean.toString(isGPSEnabled));

		return isGPSEnabled;

	}

	/**
	 * get the last known location from a specific provider (network/gps)
	 */
	private Location getLocationByProvider(String provider) {
		Location location = null;

		LocationManager locationManager = (LocationManager) mContext

		.getSystemService(LOCATION_SERVICE);

		try {

			// A disabled provider, or one the manager rejects, yields null, as does a provider
			// that has no last known fix.
			if (locationManager.isProviderEnabled(provider)) {

				location = locationManager.getLastKnownLocation(provider);

			}

		} catch (IllegalArgumentException e) {

			Log.d(TAG, "Cannot acces Provider " + provider);

		}

		return location;

	}

	/**
	 * Start the recording via the location manager
	 */
	public void startRecording() {
		gpsTimer = new Timer();
		LocationManager locationManager = (LocationManager) mContext

		.getSystemService(LOCATION_SERVICE);

		// requestLocationUpdates with a listener needs a Looper on the calling thread, so this
		// must run on such a thread, for example the main thread.
		List<String> providers = locationManager.getAllProviders();

		for (String provider : providers) {

			locationManager.requestLocationUpdates(provider, TWO_MINUTES,
					MIN_DISTANCE, new LocationListener() {

						@Override
						public void onStatusChanged(String provider,
								int status, Bundle extras) {

						}

						@Override
						public void onProviderEnabled(String provider) {

						}

						@Override
						public void onProviderDisabled(String provider) {

						}

						@Override
						public void onLocationChanged(Location location) {

							// Only GPS fixes are passed on, with forced set to true; network fixes
							// reach storage only through the Timer.
							if (location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
								doLocationUpdate(location, true);

							} else if (location.getProvider().equals(null)) {

								Log.i("GPS", "Aqui toy");
							}
						}

					});

		}
		// The first run happens at once (delay 0) on the Timer's own thread, then every two
		// minutes.
		gpsTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				Location l = getBestLocation();

				doLocationUpdate(l, false);

			}
		}, 0, TWO_MINUTES);

	}

	/**
	 * Stores the received location and logs whether it differs from the
	 * former one.
	 */
	public void doLocationUpdate(Location l, boolean forced) {

		final long interval = TWO_MINUTES;

		Log.d(TAG, "update received:" + l);

		// A new DataStorage reloads the file each time, so it sees what earlier instances wrote.
		data = new DataStorage(act);

		// A null location leaves the stored coordinates as they were, so the values logged below
		// are the previous ones or DataStorage's defaults.
		if (l == null) {

			Log.d(TAG, "Aqui estoy... no tengo location");

		}

		else {

			data.setLat(Double.toString(l.getLatitude()));

			data.setLon(Double.toString(l.getLongitude()));

		}

		String lati = data.getLat();

		String longi = data.getLon();

		Log.d("Latitud 2", lati);

		Log.d("Longitud 2", longi);

		if (lastLocation != null) {
			float distance = l.distanceTo(lastLocation);
			Log.d(TAG, "Distance to last: " + distance);

			if (l.distanceTo(lastLocation) < interval && !forced) {
				Log.d(TAG, "Position didn't change");
				return;
			}
			if ((l.getAccuracy() >= lastLocation.getAccuracy())
					&& (l.distanceTo(lastLocation) < l.getAccuracy()) && !forced) {
				Log.d(TAG,
						"Accuracy got worse and we are still within the accuracy range.. Not updating");
				return;

			}

		}

	}

	/**
	 * Returning null means clients cannot bind to this service.
	 */
	public IBinder onBind(Intent intent) {

		return null;

	}

}
