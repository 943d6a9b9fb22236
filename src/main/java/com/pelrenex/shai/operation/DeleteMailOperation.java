/*
 * Deletes one mail on the server with a synchronous call and reports the outcome as a Boolean.
 */
package com.pelrenex.shai.operation;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;

import retrofit2.Response;

public class DeleteMailOperation extends ContentOperation<String, Boolean> {

    private static final String TAG = DeleteMailOperation.class.getSimpleName();

    public DeleteMailOperation(Context context) {
        super(context);
    }

    @Override
    public Boolean execute(String mailId) throws OperationException {
        Logger.i(TAG, "Deleting mail...");

        // A null id returns null without any request, unlike the true or false of the other paths.
        if (mailId == null) {
            return null;
        }

        final ContentService contentService = ContentEndpoint.getInstance(getContext()).getService();
        // Stays false unless the response is successful; a non-success status still reaches
        // handleErrorStatusCode.
        Boolean result = false;

        try {
            final Response<Void> response = contentService.deleteMail(mailId).execute();
            if (response.isSuccessful()) {
                result = true;
            } else {
                Logger.i(TAG, "Delete mail operation... FAILED");
                // handle error status
                handleErrorStatusCode(response.code(), response.message());
            }
        } catch (IOException e) {
            // An I/O failure is only logged, so the caller gets false instead of an exception.
            Logger.i(TAG, "Delete mail operation... FAIL\n%s", e.getMessage());
        }

        return result;
    }
}
