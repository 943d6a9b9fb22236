/*
 * Fetches the whole alert list and passes it to AlertsHandler, the handler AlertOperation also
 * uses, so handleResponse must accept both a list and a single AlertResponse. The request blocks
 * the calling thread; error statuses go to handleErrorStatusCode and network failures become a
 * ConnectivityException with the localized message.
 */
package com.pelrenex.shai.operation;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.handlers.AlertsHandler;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.network.service.results.AlertResponse;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class AlertsOperation extends ContentOperation<Void, Void> {
    private static final String TAG = AlertsOperation.class.getSimpleName();




    public AlertsOperation(Context context) {
        super(context);
    }


    @Override
    public Void execute(Void aVoid) throws OperationException {
        Logger.i(TAG, "Fetching alerts...");
        final ContentService contentService = ContentEndpoint.getInstance(getContext()).getService();
        final AlertsHandler responseHandler = new AlertsHandler(getContext());

        try {
            // Blocking request; IOException covers network failures, while HTTP errors arrive as
            // unsuccessful responses.
            Response<List<AlertResponse>> response = contentService.getAlerts().execute();

            if (!response.isSuccessful()) {
                Logger.i(TAG, "Fetching alerts... FAILED");
                handleErrorStatusCode(response.code(), response.message());
            }

            responseHandler.handleResponse(response.body());
        } catch (IOException e) {
            Logger.i(TAG, "Fetching alerts... FAILED\n%s", e.getMessage());
            // The exception detail is logged only; the thrown message is the localized
            // connectivity text.
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }

        Logger.i(TAG, "Fetching alerts... DONE");
        return null;
    }
}
