package com.pelrenex.shai.operation;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.handlers.GroupsHandler;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.network.service.results.GroupResponse;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Downloads all groups and hands them to GroupsHandler for storage. The call blocks the calling
 * thread until the response arrives.
 */
public class GroupsOperation extends ContentOperation<Void, Void> {

    private static final String TAG = GroupsOperation.class.getSimpleName();

    public GroupsOperation(Context context) {
        super(context);
    }

    @Override
    public Void execute(Void param) throws OperationException {

        Logger.i(TAG, "Fetching groups...");

        // Create instance of content service
        ContentService contentService = ContentEndpoint.getInstance(getContext()).getService();

        // Create instance of handler to parse response to model and save to data store
        GroupsHandler groupsHandler = new GroupsHandler(getContext());

        // Fetch groups from API
        final Call<List<GroupResponse>> call = contentService.getGroups();

        try {

            final Response<List<GroupResponse>> response = call.execute();

            if (!response.isSuccessful()) {
                // Response status code represents an error, handle accordingly and yield exception
                Logger.i(TAG, "Fetching groups... FAILED");
                // handleErrorStatusCode throws for every status code, so the handler below only
                // ever receives the body of a successful response.
                handleErrorStatusCode(response.code(), response.message());
            }

            // Invoke handler to parse API response and save data to storage
            groupsHandler.handleResponse(response.body());

        } catch (IOException e) {
            Logger.i(TAG, "Fetching groups... FAILED\n%s", e.getMessage());
            // Any network failure surfaces as ConnectivityException with the generic message. The
            // IOException itself is only logged.
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }

        Logger.i(TAG, "Fetching groups... DONE");

        return null;
    }
}
