/*
 * Fetches a profile for the id given at construction, using the content service's
 * getSecuredProfile call, and gives the body to a new SecuredProfileHandler. It always returns
 * null. A non-successful status is logged and passed to the inherited handleErrorStatusCode with
 * its code and message. An IOException is rethrown as a ConnectivityException with the localized
 * connectivity message.
 */
package com.pelrenex.shai.operation;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.handlers.SecuredProfileHandler;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.network.service.results.ProfileResponse;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;

import retrofit2.Response;

public class SecuredProfileOperation extends NetworkOperation<Void, Void> {

  private static final String TAG = ProfileOperation.class.getSimpleName();
  /**
   * The id is fixed when the object is created. execute ignores its Void argument, so each
   * instance fetches the profile for exactly one id.
   */
  private String mId;

  public SecuredProfileOperation(Context context, String id) {
    super(context);
    mId = id;
  }

  @Override
  public Void execute(Void aVoid) throws OperationException {
    Logger.i(TAG, "Fetching profile...");

    ContentService contentService = ContentEndpoint.getInstance(getContext()).getService();

    try {
      // The stored id is the only request parameter. A null id is passed on to the service as-is.
      Response<ProfileResponse> response = contentService.getSecuredProfile(mId).execute();

      if (!response.isSuccessful()) {
        Logger.w(TAG, "Failed fetching secured profile: %s", response.message());
        Logger.i(TAG, "Fetching secured profile... FAILED");
        handleErrorStatusCode(response.code(), response.message());
      }

      // A new handler is built on each call. Processing of the ProfileResponse happens there, not
      // here.
      SecuredProfileHandler securedProfileHandler = new SecuredProfileHandler(getContext());
      securedProfileHandler.handleResponse(response.body());

      Logger.i(TAG, "Fetching profile... DONE");
    } catch (IOException e) {
      Logger.i(TAG, "Fetching profile... FAILED");
      throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
    }

    return null;
  }
}
