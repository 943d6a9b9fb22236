/*
 * Fetches the hierarchy list from the content service, logged as communities, and hands it to a
 * CommunitiesHandler. It follows the same steps as the alert operations: a blocking Retrofit call,
 * a status check through handleErrorStatusCode, then the handler. Network failure becomes a
 * ConnectivityException with the localized message.
 */
package com.pelrenex.shai.operation;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.handlers.CommunitiesHandler;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.network.service.results.HierarchyResponse;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class CommunitiesOperation extends ContentOperation<Void, Void> {
    private static final String TAG = CommunitiesOperation.class.getSimpleName();




    public CommunitiesOperation(Context context) {
        super(context);
    }


    @Override
    public Void execute(Void aVoid) throws OperationException {
        Logger.i(TAG, "Fetching communities...");
        final ContentService contentService = ContentEndpoint.getInstance(getContext()).getService();
        final CommunitiesHandler responseHandler = new CommunitiesHandler(getContext());

        try {
            // The service method is getHierarchies, even though this operation and its handler
            // speak of communities.
            Response<List<HierarchyResponse>> response = contentService.getHierarchies().execute();

            if (!response.isSuccessful()) {
                Logger.i(TAG, "Fetching communities... FAILED");
                handleErrorStatusCode(response.code(), response.message());
            }

            responseHandler.handleResponse(response.body());
        } catch (IOException e) {
            Logger.i(TAG, "Fetching communities... FAIL\n%s", e.getMessage());
            // Only IOException is caught here; an OperationException from the status check passes
            // straight to the caller.
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }

        Logger.i(TAG, "Fetching communities... DONE");
        // Returns null because the result type is Void; the handler has already dealt with the
        // list.
        return null;
    }
}
