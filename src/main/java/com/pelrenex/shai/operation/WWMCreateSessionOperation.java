/*
 * Starts a WWM session on the content service at the device's last known location and returns the
 * new session's id. execute looks up the location, turns it into a latitude/longitude map with
 * createBody, and sends it through the Retrofit ContentService call synchronously. A missing
 * location stops the operation before any request, with an OperationException. An IOException
 * during the call becomes a ConnectivityException with a localized message.
 */
package com.pelrenex.shai.operation;

import android.content.Context;
import android.location.Location;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.location.LocationManager;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.network.service.results.WalkWithMeResponse;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * Start new WWM session operation
 * <p/>
 * On complete, returns the id of the session that was created
 */

public class WWMCreateSessionOperation extends NetworkOperation<Void, String> {
    private static final String TAG = WWMCreateSessionOperation.class.getSimpleName();
    /**
     * Holds the body of the most recent request; only execute writes it.
     */
    private Map<String, Object> mLocationBody;
    /**
     * Used for the LocationManager lookup; it is the same context that is passed to the
     * superclass.
     */
    private Context mContext;

    public WWMCreateSessionOperation(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public String execute(Void params) throws OperationException {
        Logger.i(TAG, "Creating WWM Session...");
        final ContentService service = ContentEndpoint.getInstance(getContext()).getService();
        try {
            Location lastKnownLocation = LocationManager.getInstance(mContext).getLastKnownLocation();
            // Needs a last known location, without which no session starts. The field is replaced
            // on every call, so nothing carries over between executions.
            if (lastKnownLocation == null) {
                throw new OperationException(getContext().getString(R.string.panic_error_location_missing));
            }
            mLocationBody = createBody(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
            // Calling execute on the Retrofit call runs the request synchronously on the calling
            // thread.
            final Response<WalkWithMeResponse> response = service.wwmStartSession(mLocationBody).execute();
            if (!response.isSuccessful()) {
                Logger.i(TAG, "Creating WWM Session... FAILED");
                // Non-success responses go to the shared handler along with their status code and
                // HTTP message.
                handleErrorStatusCode(response.code(), response.message());
            }
            Logger.i(TAG, "Creating WWM Session... DONE");
            // The session id is taken from the parsed WalkWithMeResponse body.
            return response.body().id;
        } catch (IOException e) {
            Logger.i(TAG, "Creating WWM Session... FAILED\n%s", e.getMessage());
            // Only IOException is caught here, so the OperationException for a missing location
            // passes through unchanged.
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }
    }

    /**
     * Builds a two-key map, "latitude" and "longitude", with boxed double values; the map is
     * passed as-is to the service call.
     */
    private Map<String, Object> createBody(double latitude, double longitude) {
        Map<String, Object> map = new HashMap<>();
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        return map;
    }
}
