/*
 * Delivers one device location to a callback. It first asks the fused provider for its last known
 * fix and passes that on if it is recent enough. Otherwise it asks the platform LocationManager
 * for a single fine-accuracy update. The callback fires once from whichever branch runs, and
 * nothing fires if the last-location task fails, since only a success listener is attached.
 */
package com.velrivan.ruesdeparis.utils.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velrivan.ruesdeparis.utils.Constants;

public class OneTimeLocationService {

	public interface OnReceiveLocationCallback {
		void onReceiveLocation(Location location);
	}

	public static void requestSingleUpdate(final Context context, final OnReceiveLocationCallback locationObserver) {
		FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
		fusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
			@Override
			public void onSuccess(Location location) {
				// A null last location, or one at least the configured maximum age old, falls
				// through to a fresh request.
				if (location != null && getLocationAge(location) < Constants.LOCATION_MAX_AGE_CACHED_LOCATION_IN_SECONDS) {
					locationObserver.onReceiveLocation(location);
				} else {
					final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
					Criteria criteria = new Criteria();
					criteria.setAccuracy(Criteria.ACCURACY_FINE);
					locationManager.requestSingleUpdate(criteria, new LocationListener() {
						public void onLocationChanged(Location location) {
							locationObserver.onReceiveLocation(location);
						}

						public void onStatusChanged(String provider, int status, Bundle extras) {
						}

						public void onProviderEnabled(String provider) {
						}

						public void onProviderDisabled(String provider) {
						}
					}, null);
				}
			}
		});
	}

	private static Double getLocationAge(Location location) {
		if (location == null) {
			return null;
		}
		// Both timestamps come from the same time-since-boot clock, so wall-clock changes do not
		// affect the age. Dividing by 1e9 turns nanoseconds into seconds, e.g. 30,000,000,000 ns
		// gives 30.0.
		return (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1000000000d;
	}

}
