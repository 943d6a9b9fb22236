/*
 * Fetches a single report by id from the content service and gives the body to a new
 * ReportsHandler. It always returns null. A non-successful status is passed to the inherited
 * handleErrorStatusCode with its code and message. An IOException is logged with its message and
 * rethrown as a ConnectivityException with the localized connectivity message.
 */
package com.pelrenex.shai.operation;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.handlers.ReportsHandler;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.network.service.results.ReportResponse;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;

import retrofit2.Response;

public class ReportOperation extends ContentOperation<String, Void> {

  private static final String TAG = ReportOperation.class.getSimpleName();

  public ReportOperation(Context context) {
    super(context);
  }

  @Override
  public Void execute(@NonNull String id) throws OperationException {
    Logger.i(TAG, "Fetching report...");

    final ContentService contentService = ContentEndpoint.getInstance(getContext()).getService();

    ReportsHandler reportsHandler = new ReportsHandler(getContext());

    try {
      final Response<ReportResponse> response = contentService.getReport(id).execute();

      if (!response.isSuccessful()) {
        Logger.i(TAG, "Fetching report... FAILED");
        handleErrorStatusCode(response.code(), response.message());
      }

      // This passes one ReportResponse, while ReportsOperation passes a List of them to the same
      // method name, so ReportsHandler accepts both forms.
      reportsHandler.handleResponse(response.body());

      Logger.i(TAG, "Fetching report... DONE");
    } catch (IOException e) {
      Logger.i(TAG, "Fetching report... FAILED\n%s", e.getMessage());
      throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
    }
    return null;
  }
}
