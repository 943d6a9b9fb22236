/*
 * Fetches the question list from the content service and gives it to
 * CrowdWisdomHandler.handleQuestionsResult, but only when the response is successful. Other
 * statuses go to the inherited handleErrorStatusCode. An IOException is logged and rethrown as a
 * ConnectivityException with the localized connectivity message. It always returns null.
 */
package com.pelrenex.shai.operation;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.handlers.CrowdWisdomHandler;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.network.service.results.QuestionResponse;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class QuestionsOperation extends ContentOperation<Void, Void> {

  private static final String TAG = QuestionsOperation.class.getSimpleName();

  public QuestionsOperation(Context context) {
    super(context);
  }

  @Override
  public Void execute(Void aVoid) throws OperationException {
    Logger.i(TAG, "Fetching questions...");

    ContentService contentService = ContentEndpoint.getInstance(getContext()).getService();
    // The handler is created before the request, using the operation's context, but the successful
    // branch below is the only place it is used.
    CrowdWisdomHandler crowsWisdomHandler = new CrowdWisdomHandler(getContext());

    try {
      Response<List<QuestionResponse>> response = contentService.getQuestions().execute();
      // The handler sits inside the success branch, so it only ever sees a body from a successful
      // response.
      if (response.isSuccessful()) {
        crowsWisdomHandler.handleQuestionsResult(response.body());

        Logger.i(TAG, "Fetching questions... DONE");
      } else {
        Logger.i(TAG, "Fetching questions... FAILED");
        handleErrorStatusCode(response.code(), response.message());
      }
    } catch (IOException e) {
      Logger.i(TAG, "Fetching questions... FAIL\n%s", e.getMessage());
      throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
    }

    return null;
  }
}
