package com.pelrenex.shai.operation;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.handlers.NewsItemsHandler;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.network.service.results.NewsItemResponse;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the full news item list and stores it through NewsItemsHandler. The call blocks the
 * calling thread until the response arrives.
 */
public class NewsItemsOperation extends ContentOperation<Void, Void> {

    private static final String TAG = NewsItemsOperation.class.getSimpleName();

    public NewsItemsOperation(Context context) {
        super(context);
    }

    @Override
    public Void execute(Void param) throws OperationException {

        Logger.i(TAG, "Fetching news items...");

        // Create instance of content service
        ContentService contentService = ContentEndpoint.getInstance(getContext()).getService();

        // Create instance of handler to parse response to model and save to data store
        NewsItemsHandler newsHandler = new NewsItemsHandler(getContext());

        // Fetch news from API
        final Call<List<NewsItemResponse>> call = contentService.getNewsItems();

        try {

            final Response<List<NewsItemResponse>> response = call.execute();

            if (!response.isSuccessful()) {
                // Response status code represents an error, handle accordingly and yield exception
                Logger.i(TAG, "Fetching news items... FAILED");
                // This throws for every status code, so the handler below only sees a successful
                // body.
                handleErrorStatusCode(response.code(), response.message());
            }

            // Invoke handler to parse API response and save data to storage
            newsHandler.handleResponse(response.body());

        } catch (IOException e) {
            Logger.i(TAG, "Fetching news items... FAILED\n%s", e.getMessage());
            // Network failures become ConnectivityException with the generic message. The
            // IOException is only logged.
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }

        Logger.i(TAG, "Fetching news items... DONE");

        return null;
    }
}
