/*
 * Turns coordinates into one line of address text using the platform Geocoder with the device's
 * default locale. It asks for a single result and joins its first three address lines with commas.
 * No result, or an IOException from the lookup, yields null instead of an error.
 */
package com.pelrenex.shai.operation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.common.base.Joiner;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.model.GeoLocation;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GetAddressOperation extends Operation<GeoLocation, String> {
    private static final String TAG = GetAddressOperation.class.getSimpleName();

    public GetAddressOperation(Context context) {
        super(context);
    }

    @Override
    public String execute(GeoLocation location) throws OperationException {
        Logger.i(TAG, "Getting address for location...");

        String result = null;

        final Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
        final List<Address> addresses;
        try {
            // One result is requested because only addresses.get(0) is read.
            addresses =
                    geocoder.getFromLocation(location.latitude, location.longitude, 1);

            // no results.
            if (Lists2.isEmpty(addresses)) {
                Logger.d(TAG, "no addresses available.");
                Logger.i(TAG, "Getting address for location... FAILED");
            } else {
                final Address address = addresses.get(0);
                // getAddressLine returns null past the last line and skipNulls drops those: lines
                // "A" and "B" with no third give "A, B", and an address with no lines gives an
                // empty string.
                final String firstLine = address.getAddressLine(0);
                final String secondLine = address.getAddressLine(1);
                final String countryName = address.getAddressLine(2);
                result = Joiner.on(", ").skipNulls().join(
                        Arrays.asList(firstLine, secondLine, countryName));

                Logger.d(TAG, "found address=%s", result);
                Logger.i(TAG, "Getting address for location... DONE");
            }
        } catch (IOException e) {
            Logger.d(TAG, "failed getting address.");
            Logger.i(TAG, "Getting address for location... FAILED");
        }

        return result;
    }
}
