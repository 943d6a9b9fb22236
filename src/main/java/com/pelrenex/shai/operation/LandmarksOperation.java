/*
 * Fetches the landmark list from the content service and hands it to LandmarksHandler, but only
 * for a user whose stored profile role is team leader, head of security or desk. The permission
 * check runs first, so a refused user causes no network traffic. The call then runs synchronously:
 * error statuses are turned into exceptions by the inherited handleErrorStatusCode, and I/O
 * failures become a ConnectivityException carrying a localized message.
 */
package com.pelrenex.shai.operation;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.content.MapStorage;
import com.pelrenex.shai.model.Profile;
import com.pelrenex.shai.model.Role;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.handlers.LandmarksHandler;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.network.service.results.LandmarkResponse;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;
import com.pelrenex.shai.operation.exceptions.PermissionOperationException;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class LandmarksOperation extends ContentOperation<Void, Void> {

    private static final String TAG = LandmarksOperation.class.getSimpleName();

    public LandmarksOperation(Context context) {
        super(context);
    }

    @Override
    public Void execute(Void param) throws OperationException {

        Logger.i(TAG, "Fetching landmarks...");

        final MapStorage storage = MapStorage.getInstance(getContext());
        // The profile is looked up in MapStorage under the string form of the profile content URI;
        // a missing entry gives null, which the check below treats as not permitted.
        Profile profile = (Profile) storage.get(ContentContract.Profile.CONTENT_URI.toString());
        boolean isPermitted = profile != null &&
                (profile.role == Role.TEAM_LEADER ||
                        profile.role == Role.HEAD_OF_SECURITY ||
                        profile.role == Role.DESK);
        if (!isPermitted) {
            Logger.i(TAG, "Fetching landmarks... FAILED NOT PERMITTED");
            // Thrown before the service and handler are created, so nothing is fetched or stored
            // for any other role.
            throw new PermissionOperationException("User is not permitted!");
        }

        // Create instance of content service
        ContentService contentService = ContentEndpoint.getInstance(getContext()).getService();

        // Create instance of handler to parse response to model and save to data store
        LandmarksHandler landmarksHandler = new LandmarksHandler(getContext());

        // Fetch landmarks from API
        final Call<List<LandmarkResponse>> call = contentService.getLandmarks();

        try {

            final Response<List<LandmarkResponse>> response = call.execute();

            if (!response.isSuccessful()) {
                // Response status code represents an error, handle accordingly and yield exception
                Logger.i(TAG, "Fetching landmarks... FAILED");
                // In NetworkOperation every branch of this handler throws, so the handler call
                // below runs only for a successful response.
                handleErrorStatusCode(response.code(), response.message());
            }

            // Invoke handler to parse API response and save data to storage
            landmarksHandler.handleResponse(response.body());

        } catch (IOException e) {
            Logger.i(TAG, "Fetching landmarks... FAILED\n%s", e.getMessage());
            // The caller sees the localized error_connectivity text; the raw exception message
            // goes only to the log above.
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }

        Logger.i(TAG, "Fetching landmarks... DONE");

        return null;
    }
}
