package com.qr.scanner.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import java.util.List;

/**
 * Utility class to get current location.
 */
public class LocationUtils {

	/**
	 * Retrieves location from location services.
	 * 
	 * @param context
	 * @param requestServices
	 * @return location. Can be null if location couldn't be retrieved. Client
	 *         must call {@link Location#getLatitude()} and
	 *         {@link Location#getLongitude()} to get latitude and longitude
	 *         respectively.
	 */
	public static Location getLocation(Context context, boolean requestServices) {
		// Gives the GPS fix first choice and falls back to network, then passive. After that, the
		// newest fix wins.
		Location bestLocation = null;
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location gpsLocation = null;
		Location networkLocation = null;
		Location passiveLocation = null;
		List<String> providers = locationManager.getProviders(true);
		// When no provider is enabled, the location settings screen is opened and null is
		// returned. This cast needs the context to be an Activity. With requestServices false, the
		// last known fixes are still read even when no provider is enabled.
		if (providers.isEmpty() && requestServices) {
			((Activity) context)
					.startActivityForResult(
                            new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
							1);
		} else {
			gpsLocation = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			bestLocation = gpsLocation;// get location from GPS
			// get location from Wifi using cell towers
			networkLocation = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (bestLocation == null) {
				bestLocation = networkLocation;
			}
			passiveLocation = locationManager
					.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
			if (bestLocation == null) {
				bestLocation = passiveLocation;
			}
		}
		// Between GPS and network, the newer fix wins and a tie goes to network. For example, GPS
		// at time 1000 and network at time 2000 gives the network fix.
		if (gpsLocation != null && networkLocation != null) {
			if (gpsLocation.getTime() > networkLocation.getTime()) {
				bestLocation = gpsLocation;
			} else {
				bestLocation = networkLocation;
			}
		}
		// A passive fix replaces the current choice only if it is strictly newer.
		if (passiveLocation != null && bestLocation != null) {
			// check whether passive location is better
			if (passiveLocation.getTime() > bestLocation.getTime()) {
				bestLocation = passiveLocation;
			}
		}
		return bestLocation;
	}
}
