/*
 * Fetches one event by its resource id with a synchronous call and passes the reply body to an
 * EventsHandler. A non-success status is passed to handleErrorStatusCode. An IOException from the
 * call becomes a ConnectivityException carrying the localized connectivity error text; the
 * returned value is always null.
 */
package com.pelrenex.shai.operation;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.handlers.EventsHandler;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.network.service.results.EventResponse;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;

import retrofit2.Response;

public class EventOperation extends ContentOperation<String, Void> {
    private static final String TAG = EventOperation.class.getSimpleName();

    public EventOperation(Context context) {
        super(context);
    }

    @Override
    public Void execute(String resId) throws OperationException {
        Logger.i(TAG, "Fetching event...");

        ContentService contentService = ContentEndpoint.getInstance(getContext()).getService();
        // A new handler is created on each call, so no handler state carries over between runs.
        EventsHandler eventsHandler = new EventsHandler(getContext());

        try {
            // execute() blocks the calling thread until the response arrives.
            final Response<EventResponse> response = contentService.getEvent(resId).execute();

            if (!response.isSuccessful()) {
                Logger.i(TAG, "Fetching event... FAILED");
                // handle error status
                handleErrorStatusCode(response.code(), response.message());
            }

            eventsHandler.handleResponse(response.body());
            Logger.i(TAG, "Fetching event... DONE");
        } catch (IOException e) {
            Logger.i(TAG, "Fetching event... FAILED\n%s", e.getMessage());

            // handle i/o error
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }

        return null;
    }
}
