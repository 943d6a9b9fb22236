/*
 * Stands in for the device geocoder by reading the shipped address file afresh on every look-up
 * and filtering it in memory. A point look-up keeps addresses within the radius, sorted nearest
 * first. A name look-up does a case-insensitive substring match on the joined address lines,
 * optionally limited to a latitude/longitude box. The listener forms call the list forms and hand
 * the result to the listener at once, on the calling thread.
 */
package com.pelrenex.shai;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoder: answers address look-ups from the addresses the run ships
 * (addresses.txt on the test class path). A name matches the addresses whose lines contain it,
 * within the bounds when they are given; a place matches the addresses within a kilometre,
 * nearest first.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    /**
     * Radius in metres, the unit Location.distanceBetween gives, so an address exactly 1000 m away
     * still matches.
     */
    private static final float NEAR_METERS = 1000f;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        final List<Address> near = new ArrayList<>();
        for (Address address : addresses()) {
            if (distance(address, latitude, longitude) <= NEAR_METERS) {
                near.add(address);
            }
        }
        // Distances are computed again inside the comparator; ties keep file order because the
        // sort is stable.
        Collections.sort(near, new Comparator<Address>() {
            @Override
            public int compare(Address a, Address b) {
                return Float.compare(distance(a, latitude, longitude), distance(b, latitude, longitude));
            }
        });
        // Truncates to maxResults after sorting, so the nearest addresses are kept; zero gives an
        // empty list and a negative count makes subList throw.
        return near.subList(0, Math.min(maxResults, near.size()));
    }

    @Implementation
    protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener)
            throws IOException {
        listener.onGeocode(getFromLocation(latitude, longitude, maxResults));
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) throws IOException {
        // All-zero bounds are how the six-argument form learns that no box was given.
        return getFromLocationName(name, maxResults, 0, 0, 0, 0);
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults, double lowerLeftLatitude,
                                                double lowerLeftLongitude, double upperRightLatitude,
                                                double upperRightLongitude) throws IOException {
        // A box applies when any corner coordinate is non-zero, and the box test includes its
        // edges.
        final boolean bounded = lowerLeftLatitude != 0 || lowerLeftLongitude != 0
                || upperRightLatitude != 0 || upperRightLongitude != 0;
        final List<Address> found = new ArrayList<>();
        for (Address address : addresses()) {
            final StringBuilder lines = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                lines.append(address.getAddressLine(i)).append(", ");
            }
            // Matches are taken in file order, not by distance, and stop once maxResults are
            // found. A blank name trims to empty and so matches every address.
            if (found.size() < maxResults
                    && lines.toString().toLowerCase(Locale.ROOT).contains(name.trim().toLowerCase(Locale.ROOT))
                    && (!bounded || (address.getLatitude() >= lowerLeftLatitude && address.getLatitude() <= upperRightLatitude
                    && address.getLongitude() >= lowerLeftLongitude && address.getLongitude() <= upperRightLongitude))) {
                found.add(address);
            }
        }
        return found;
    }

    @Implementation
    protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) throws IOException {
        listener.onGeocode(getFromLocationName(name, maxResults));
    }

    @Implementation
    protected void getFromLocationName(String name, int maxResults, double lowerLeftLatitude, double lowerLeftLongitude,
                                       double upperRightLatitude, double upperRightLongitude,
                                       Geocoder.GeocodeListener listener) throws IOException {
        listener.onGeocode(getFromLocationName(name, maxResults, lowerLeftLatitude, lowerLeftLongitude,
                                               upperRightLatitude, upperRightLongitude));
    }

    private static float distance(Address address, double latitude, double longitude) {
        final float[] results = new float[1];
        // The distance in metres goes into results[0]; a one-slot array asks for no bearings.
        Location.distanceBetween(latitude, longitude, address.getLatitude(), address.getLongitude(), results);
        return results[0];
    }

    private static List<Address> addresses() throws IOException {
        final List<Address> addresses = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                DeviceGeocoder.class.getResourceAsStream("/addresses.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                // Lines starting with # and blank lines are skipped.
                if (line.startsWith("#") || line.trim().isEmpty()) {
                    continue;
                }
                final String[] fields = line.split(";");
                final Address address = new Address(Locale.UK);
                address.setLatitude(Double.parseDouble(fields[0]));
                address.setLongitude(Double.parseDouble(fields[1]));
                for (int i = 2; i < fields.length; i++) {
                    address.setAddressLine(i - 2, fields[i]);
                }
                address.setThoroughfare(fields[2]);
                address.setCountryName(fields[fields.length - 1]);
                addresses.add(address);
            }
        }
        return addresses;
    }
}
