/*
 * Resolves free-text address input into coordinates with the platform Geocoder in the default
 * locale. Up to five matches are requested but only the first is used; its latitude and longitude
 * go into a new GeoLocation together with the original query. No match or an IOException from the
 * lookup gives null.
 */
package com.pelrenex.shai.operation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.model.GeoLocation;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GetLocationOperation extends Operation<String, GeoLocation> {
    /**
     * Upper bound passed to getFromLocationName; matches after the first are fetched but not read.
     */
    private static final int ADDRESS_MAX_RESULTS = 5;

    private static final String TAG = GetLocationOperation.class.getSimpleName();

    public GetLocationOperation(Context context) {
        super(context);
    }

    @Override
    public GeoLocation execute(String query) throws OperationException {
        Logger.i(TAG, "Getting location from address... %s", query);

        final Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
        GeoLocation result = null;

        final List<Address> addresses;
        try {
            addresses = geocoder.getFromLocationName(query, ADDRESS_MAX_RESULTS);

            // no results.
            if (Lists2.isEmpty(addresses)) {
                Logger.d(TAG, "no addresses available.");
                Logger.i(TAG, "Getting location from address... FAILED");
            } else {
                final Address address = addresses.get(0);
                final double latitude = address.getLatitude();
                final double longitude = address.getLongitude();

                // The query string itself, not the geocoder's address lines, is passed as the
                // third GeoLocation argument.
                result = new GeoLocation(address.getLatitude(), address.getLongitude(), query);

                Logger.d(TAG, "found location=%s", result);
                Logger.i(TAG, "Getting location from address... DONE");
            }
        } catch (IOException e) {
            // The IOException is only logged, so an empty result and a failed lookup both return
            // null and cannot be told apart by the caller.
            Logger.d(TAG, "failed getting location: %s", e);
            Logger.i(TAG, "Getting location from address... FAILED");
        }

        return result;
    }
}
