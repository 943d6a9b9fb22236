/*
 * Fetches the full event list in one synchronous call and passes the whole list to an
 * EventsHandler at once, unlike the single EventResponse passed when one event is fetched. A
 * non-success status goes to handleErrorStatusCode and an IOException becomes a
 * ConnectivityException.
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
import java.util.List;

import retrofit2.Response;

public class EventsOperation extends ContentOperation<Void, Void> {
    private static final String TAG = EventsOperation.class.getSimpleName();

    public EventsOperation(Context context) {
        super(context);
    }

    @Override
    public Void execute(Void input) throws OperationException {
        Logger.i(TAG, "Fetching events...");

        ContentService contentService = ContentEndpoint.getInstance(getContext()).getService();
        EventsHandler eventsHandler = new EventsHandler(getContext());

        try {
            // The input is ignored; the request takes no parameters and blocks the calling thread
            // until it completes.
            Response<List<EventResponse>> response = contentService.getEvents().execute();

            if (!response.isSuccessful()) {
                Logger.i(TAG, "Fetching events... FAILED");
                // handle error status
                handleErrorStatusCode(response.code(), response.message());
            }

            eventsHandler.handleResponse(response.body());

            Logger.i(TAG, "Fetching events... DONE");
        } catch (IOException e) {
            Logger.i(TAG, "Fetching events... FAILED\n%s", e.getMessage());

            // handle i/o error
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }

        return null;
    }
}
