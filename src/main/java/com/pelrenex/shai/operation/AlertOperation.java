/*
 * Fetches a single alert by id and hands the body to an AlertsHandler. The Retrofit call is
 * synchronous, so execute blocks the calling thread until the reply arrives. A non-success status
 * goes to handleErrorStatusCode from ContentOperation, and an IOException is turned into a
 * ConnectivityException carrying the localized connectivity message.
 */
package com.pelrenex.shai.operation;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.handlers.AlertsHandler;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.network.service.results.AlertResponse;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;

import retrofit2.Response;

public class AlertOperation extends ContentOperation<String, Void> {
    private static final String TAG = AlertOperation.class.getSimpleName();




    public AlertOperation(Context context) {
        super(context);
    }


    @Override
    public Void execute(@NonNull String alertId) throws OperationException {
        Logger.i(TAG, "Fetching alert...");
        final ContentService contentService = ContentEndpoint.getInstance(getContext()).getService();
        final AlertsHandler responseHandler = new AlertsHandler(getContext());

        try {
            // Retrofit raises IOException only for transport failures; HTTP error codes come back
            // as a response whose isSuccessful is false.
            Response<AlertResponse> response = contentService.getAlert(alertId).execute();

            if (!response.isSuccessful()) {
                Logger.i(TAG, "Fetching alert... FAILED");
                handleErrorStatusCode(response.code(), response.message());
            }

            // Runs once the status check has not thrown, passing the decoded body on for storage
            // or display.
            responseHandler.handleResponse(response.body());
        } catch (IOException e) {
            Logger.i(TAG, "Fetching alert... FAILED\n%s", e.getMessage());
            // The IOException detail reaches only the log; callers see the localized message.
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }

        Logger.i(TAG, "Fetching alert... DONE");
        // The result type is Void, so null is the only return; the handled data is the real
        // outcome.
        return null;
    }
}
