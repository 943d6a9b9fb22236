/*
 * Fetches every report as a list from the content service and gives the list to a new
 * ReportsHandler. It always returns null. A non-successful status is passed to the inherited
 * handleErrorStatusCode with its code and message. An IOException is logged and rethrown as a
 * ConnectivityException with the localized connectivity message.
 */
package com.pelrenex.shai.operation;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.handlers.ReportsHandler;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.network.service.results.ReportResponse;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class ReportsOperation extends ContentOperation<Void, Void> {

  private static final String TAG = ReportsOperation.class.getSimpleName();

  public ReportsOperation(Context context) {
    super(context);
  }

  @Override
  public Void execute(Void aVoid) throws OperationException {
    Logger.i(TAG, "Fetching reports...");

    final ContentService contentService = ContentEndpoint.getInstance(getContext()).getService();

    ReportsHandler reportsHandler = new ReportsHandler(getContext());

    try {
      // The request takes no arguments. The single-report variant in ReportOperation takes an id
      // instead.
      final Response<List<ReportResponse>> response = contentService.getReports().execute();

      if (!response.isSuccessful()) {
        Logger.i(TAG, "Fetching reports... FAILED");
        handleErrorStatusCode(response.code(), response.message());
      }

      // A List<ReportResponse> is passed here, whereas ReportOperation hands the same handler
      // method a single ReportResponse.
      reportsHandler.handleResponse(response.body());

      Logger.i(TAG, "Fetching reports... DONE");
    } catch (IOException e) {
      Logger.i(TAG, "Fetching reports... FAILED\n%s", e.getMessage());
      throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
    }
    return null;
  }
}
