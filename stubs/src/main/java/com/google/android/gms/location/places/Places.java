// Stand-in for Google Play services' Places: suggestions handed on to android.location.Geocoder.
package com.google.android.gms.location.places;

import android.annotation.TargetApi;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The places service of a {@link GoogleApiClient} built with {@link #GEO_DATA_API}. Suggestions
 * are the addresses the framework's {@link Geocoder} finds for the query, looked up off the main
 * thread.
 */
public final class Places {
    private static final int MAX_RESULTS = 5;

    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = new Api<>("Places.GEO_DATA_API");

    public static final GeoDataApi GeoDataApi = new GeocoderDataApi();

    private Places() {
    }

    private static final class GeocoderDataApi implements GeoDataApi {
        @Override
        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
                final GoogleApiClient client, final String query, final LatLngBounds bounds,
                AutocompleteFilter filter) {
            final BasePendingResult<AutocompletePredictionBuffer> result = new BasePendingResult<>();
            if (TextUtils.isEmpty(query)) {
                result.setResult(success(query, Collections.<Address>emptyList()));
            } else if (!Geocoder.isPresent()) {
                result.setResult(failure("No geocoder on this device"));
            } else if (Build.VERSION.SDK_INT >= 33) {
                lookUp(new Geocoder(client.getContext()), query, bounds, result);
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        result.setResult(lookUpBlocking(new Geocoder(client.getContext()), query,
                                bounds));
                    }
                }, "Places-autocomplete").start();
            }
            return result;
        }

        @TargetApi(33)
        private void lookUp(Geocoder geocoder, final String query, LatLngBounds bounds,
                            final BasePendingResult<AutocompletePredictionBuffer> result) {
            Geocoder.GeocodeListener listener = new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    result.setResult(success(query, addresses));
                }

                @Override
                public void onError(String errorMessage) {
                    result.setResult(failure(errorMessage));
                }
            };
            // Both lookups hand the bounds to the Geocoder as the box to search in, whereas the
            // library's getAutocompletePredictions uses them only to bias the results.
            if (bounds == null) {
                geocoder.getFromLocationName(query, MAX_RESULTS, listener);
            } else {
                geocoder.getFromLocationName(query, MAX_RESULTS, bounds.southwest.latitude,
                        bounds.southwest.longitude, bounds.northeast.latitude,
                        bounds.northeast.longitude, listener);
            }
        }

        @SuppressWarnings("deprecation")
        private AutocompletePredictionBuffer lookUpBlocking(Geocoder geocoder, String query,
                                                            LatLngBounds bounds) {
            try {
                return success(query, bounds == null
                        ? geocoder.getFromLocationName(query, MAX_RESULTS)
                        : geocoder.getFromLocationName(query, MAX_RESULTS,
                        bounds.southwest.latitude, bounds.southwest.longitude,
                        bounds.northeast.latitude, bounds.northeast.longitude));
            } catch (IOException e) {
                return failure(e.getMessage());
            }
        }

        private static AutocompletePredictionBuffer success(String query, List<Address> addresses) {
            List<AutocompletePrediction> predictions = new ArrayList<>();
            if (addresses != null) {
                for (Address address : addresses) {
                    predictions.add(new AutocompletePrediction(query, address));
                }
            }
            return new AutocompletePredictionBuffer(new Status(CommonStatusCodes.SUCCESS),
                    predictions);
        }

        private static AutocompletePredictionBuffer failure(String message) {
            return new AutocompletePredictionBuffer(new Status(CommonStatusCodes.ERROR, message),
                    Collections.<AutocompletePrediction>emptyList());
        }
    }
}
