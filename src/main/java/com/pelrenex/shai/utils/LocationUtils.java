/*
 * Wraps Location.distanceBetween for callers that want only the distance, as a double.
 */
package com.pelrenex.shai.utils;

import android.location.Location;

public class LocationUtils {

    /**
     * The distance in metres between two points, on the WGS84 ellipsoid.
     */
    public static double distance(double latitude1, double longitude1, double latitude2, double longitude2) {
        // A one-element array asks distanceBetween for the distance alone, leaving out the
        // bearings.
        float[] results = new float[1];
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
        return results[0];
    }
}
