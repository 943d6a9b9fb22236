/*
 * Fetches the user's profile synchronously from the content service and gives the response body to
 * a new ProfileHandler. It always returns null. An IOException becomes a ConnectivityException
 * with the localized connectivity message. A non-successful status is passed to the inherited
 * handleErrorStatusCode with its code and message.
 */
package com.pelrenex.shai.operation;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.handlers.ProfileHandler;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.network.service.results.ProfileResponse;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;

import retrofit2.Response;

public class ProfileOperation extends NetworkOperation<Void, Void> {

  private static final String TAG = ProfileOperation.class.getSimpleName();

  public ProfileOperation(Context context) {
    super(context);
  }

  @Override
  public Void execute(Void aVoid) throws OperationException {
    Logger.i(TAG, "Fetching profile...");

    ContentService contentService = ContentEndpoint.getInstance(getContext()).getService();

    try {
      // Retrofit's execute() blocks until the response arrives or an IOException is thrown, so the
      // caller must already be off the main thread.
      Response<ProfileResponse> response = contentService.getProfile().execute();

      if (!response.isSuccessful()) {
        Logger.w(TAG, "Failed fetching profile: %s", response.message());
        Logger.i(TAG, "Fetching profile... FAILED");
        handleErrorStatusCode(response.code(), response.message());
      }

      // A new handler is built from the operation's context on every call. All processing of the
      // ProfileResponse happens there, not in this class.
      ProfileHandler profileHandler = new ProfileHandler(getContext());
      profileHandler.handleResponse(response.body());

      Logger.i(TAG, "Fetching profile... DONE");
    } catch (IOException e) {
      Logger.i(TAG, "Fetching profile... FAILED");
      throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
    }

    return null;
  }
}
