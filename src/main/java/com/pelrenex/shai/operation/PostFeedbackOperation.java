/*
 * Sends a user feedback text to the content service together with a description of the device,
 * which PostFeedbackHandler builds into a request body. A successful status returns true. An error
 * status is turned into an exception by handleErrorStatusCode, and an I/O failure becomes a
 * ConnectivityException, so the method either returns true or throws.
 */
package com.pelrenex.shai.operation;

import android.content.Context;
import android.os.Build;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.handlers.PostFeedbackHandler;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class PostFeedbackOperation extends ContentOperation<String, Boolean> {

    private static final String TAG = PostFeedbackOperation.class.getSimpleName();

    public PostFeedbackOperation(Context context) {
        super(context);
    }

    @Override
    public Boolean execute(String feedback) throws OperationException {

        // Create instance of content service
        ContentService catalogueService = ContentEndpoint.getInstance(getContext()).getService();

        // Create instance of handler to parse request items to body
        PostFeedbackHandler handler = new PostFeedbackHandler();

        // Create instance of model object and parse request items
        final Map<String, Object> body = handler.createRequestItem(
                feedback, formatSourceInfo("2.2.7"));

        // Perform call to service API
        final Call<Void> resultCall = catalogueService.postFeedback(body);

        try {
            // The response carries no body; only its status code is checked.
            Response<Void> resultWrapper = resultCall.execute();

            if (!resultWrapper.isSuccessful()) {
                // Response status code represents an error, handle accordingly and yield exception
                Logger.i(TAG, "Posting user feedback... FAILED");
                handleErrorStatusCode(resultWrapper.code(), resultWrapper.message());
            }

        } catch (IOException e) {
            // The caller sees only the localized error_connectivity text; the exception message is
            // kept for the log.
            Logger.i(TAG, "Posting user feedback... FAILED\n%s", e.getMessage());
            throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
        }

        Logger.i(TAG, "Posting user feedback... DONE");

        return true;
    }

    /**
     * Builds four lines from the given version and the device's Build fields. For example, version
     * "2.2.7" on a device reporting release 8.0 gives "App Version: 2.2.7" and then "OS Version:
     * 8.0", followed by the manufacturer and model lines.
     */
    private String formatSourceInfo(String version) {
        return TextUtils2.formatRaw(
                "App Version: %s\n" +
                        "OS Version: %s\n" +
                        "Manufacturer: %s\n" +
                        "Model: %s",
                version,
                Build.VERSION.RELEASE,
                Build.MANUFACTURER,
                Build.MODEL);
    }
}
