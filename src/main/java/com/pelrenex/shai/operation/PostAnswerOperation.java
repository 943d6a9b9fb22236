/*
 * Posts each crowd wisdom answer to the content service one request at a time, building each body
 * with CrowdWisdomHandler. The result is true when every request succeeds. A failing status or I/O
 * error stops the loop at that answer by throwing, and answers sent before it stay posted.
 */
package com.pelrenex.shai.operation;

import android.content.Context;

import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.model.Answer;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.handlers.CrowdWisdomHandler;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class PostAnswerOperation extends ContentOperation<ArrayList<Answer>, Boolean> {

    private static final String TAG = PostAnswerOperation.class.getSimpleName();

    public PostAnswerOperation(Context context) {
        super(context);
    }

    @Override
    public Boolean execute(ArrayList<Answer> answers) throws OperationException {

        Logger.i(TAG, "Posting crowd wisdom answers...");

        // Empty input returns null rather than a Boolean, after the log line above has already
        // been written, so callers must handle a null result.
        if (Lists2.isEmpty(answers)) {
            return null;
        }

        // Create instance of content service
        ContentService catalogueService = ContentEndpoint.getInstance(getContext()).getService();

        // Create instance of handler to parse request items to body
        CrowdWisdomHandler handler = new CrowdWisdomHandler(getContext());

        // Requests are sequential: with three answers where the second fails, the first is already
        // stored at the server, the second raises, and the third is never sent.
        for (Answer answer : answers) {

            // Create instance of model object and parse request items
            final Map<String, Object> body = handler.createRequestItem(answer);

            // Perform call to service API
            final Call<Map<String, Object>> resultCall = catalogueService.postAnswer(body);

            try {

                // The response body is not read; only the status decides success.
                Response<Map<String, Object>> resultWrapper = resultCall.execute();

                if (!resultWrapper.isSuccessful()) {
                    // Response status code represents an error, handle accordingly and yield exception
                    Logger.i(TAG, "Posting crowd wisdom answers... FAILED");
                    handleErrorStatusCode(resultWrapper.code(), resultWrapper.message());
                    return false;
                }
            } catch (IOException e) {
                Logger.i(TAG, "Posting crowd wisdom answers... FAIL\n%s", e.getMessage());
                throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
            }
        }

        Logger.i(TAG, "Posting crowd wisdom answers... DONE");

        return true;
    }
}
