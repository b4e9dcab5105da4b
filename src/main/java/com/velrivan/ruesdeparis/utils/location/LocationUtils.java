/*
 * Computes the great-circle (haversine) distance in kilometres between two SimplifiedLocation
 * points. It uses that distance to decide whether a point lies within a fixed radius of a fixed
 * centre. Both radii are in kilometres, so the result compares directly with them.
 */
package com.velrivan.ruesdeparis.utils.location;

public class LocationUtils {

	private static final int RADIUS_PARIS = 10;
	private static final int RADIUS_EARTH = 6371;
	private static final SimplifiedLocation CENTER_OF_PARIS = new SimplifiedLocation(48.853116, 2.349891);

	/**
	 * Compute Haversine distance in kilometers between two points expressed in Lat/Long Degrees
	 * distance(latA, longA, latB, longB) = distance(latB, longB, latA, longA)
	 */
	public static double haversine(SimplifiedLocation locationA, SimplifiedLocation locationB) {
		double latA = locationA.getLatitude();
		double longA = locationA.getLongitude();
		double latB = locationB.getLatitude();
		double longB = locationB.getLongitude();
		double deltaLat = Math.toRadians(latB - latA);
		double deltaLong = Math.toRadians(longB - longA);
		double a = Math.sin(deltaLat / 2) * Math.sin(deltaLat / 2) +
				Math.cos(Math.toRadians(latA)) * Math.cos(Math.toRadians(latB)) *
						Math.sin(deltaLong / 2) * Math.sin(deltaLong / 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		return RADIUS_EARTH * c;
	}

	public static boolean isInParis(SimplifiedLocation simplifiedLocation) {
		// The comparison is strict, so a point exactly 10 km away counts as outside. A point 0.1°
		// of latitude north of the centre is 0.001745 rad away, giving 6371 × 0.001745 ≈ 11.1 km,
		// so it is also outside.
		return haversine(simplifiedLocation, CENTER_OF_PARIS) < RADIUS_PARIS;
	}

}
