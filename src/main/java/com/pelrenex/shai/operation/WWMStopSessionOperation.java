/*
 * Stops an existing WWM session, identified by the id given to execute, and reports the device's
 * last known location at the moment of stopping. execute reads the location from LocationManager,
 * builds a latitude/longitude map with createBody, and sends it with the session id through the
 * Retrofit ContentService call synchronously. Non-success status codes go to the shared error
 * handler, and an IOException becomes a ConnectivityException; nothing is returned.
 */
package com.pelrenex.shai.operation;

import android.content.Context;
import android.location.Location;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.location.LocationManager;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * Stop WWM session
 */

public class WWMStopSessionOperation extends NetworkOperation<String, Void> {
    private static final String TAG = WWMStopSessionOperation.class.getSimpleName();
    /**
     * Replaced on each execute; only that call reads it.
     */
    private Map<String, Object> mLocationBody;
    private Context mContext;

    public WWMStopSessionOperation(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public Void execute(String wwmId) throws OperationException {
        Logger.i(TAG, "Creating WWWStopSessionOperation...");
        final ContentService service = ContentEndpoint.getInstance(getContext()).getService();
        try {
            Location lastKnownLocation = LocationManager.getInstance(mContext).getLastKnownLocation();
            // The location is fetched fresh for this stop request.
            mLocationBody = createBody(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
            // Synchronous call carrying the session id and the location map; it blocks until the
            // server answers.
            final Response<Void> response = service.wwmStopSession(wwmId, mLocationBody).execute();
            if (!response.isSuccessful()) {
                Logger.i(TAG, "WWWStopSessionOperation... FAILED");
                // The status code and HTTP message go to the shared error handler.
                handleErrorStatusCode(response.code(), response.message());
            }
            Logger.i(TAG, "WWWStopSessionOperation... DONE");
            return null;
        } catch (IOException e) {
            Logger.i(TAG, "WWWStopSessionOperation... FAILED\n%s", e.getMessage());
            // Only IOException is turned into a ConnectivityException; other exceptions propagate
            // unchanged.
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }
    }

    /**
     * Builds the "latitude"/"longitude" map of boxed doubles that is sent with the stop request.
     */
    private Map<String, Object> createBody(double latitude, double longitude) {
        Map<String, Object> map = new HashMap<>();
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        return map;
    }
}
