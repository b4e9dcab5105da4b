/*
 * An immutable latitude/longitude pair in degrees, built from an Android Location or from raw
 * values. It can travel in Serializable bundles and is compared by exact coordinate value.
 */
package com.velrivan.ruesdeparis.utils.location;

import android.location.Location;

import java.io.Serializable;

public class SimplifiedLocation implements Serializable {

	private final double latitude;
	private final double longitude;

	public SimplifiedLocation(Location location) {
		this(location.getLatitude(), location.getLongitude());
	}

	public SimplifiedLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public String toString() {
		// Produces "lat,long" with no space, e.g. "48.853116,2.349891".
		return latitude + "," + longitude;
	}

	@Override
	public int hashCode() {
		return Double.valueOf(latitude).hashCode() * Double.valueOf(longitude).hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SimplifiedLocation)) {
			return false;
		}
		if (o == this) {
			return true;
		}

		SimplifiedLocation simplifiedLocation = (SimplifiedLocation) o;
		// Uses exact double comparison, so coordinates that differ only in the last digit count as
		// different points.
		return latitude == simplifiedLocation.latitude && longitude == simplifiedLocation.longitude;
	}

}
