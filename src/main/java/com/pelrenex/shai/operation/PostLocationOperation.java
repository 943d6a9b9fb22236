/*
 * Sends a Location's latitude and longitude to the content service as a two-key map, and reports
 * the outcome as a Boolean. A null location is logged and returns false without any request. An
 * I/O failure becomes a ConnectivityException that carries the localized connectivity message. A
 * non-successful HTTP status is passed to the inherited handleErrorStatusCode along with its code
 * and message.
 */
package com.pelrenex.shai.operation;

import android.content.Context;
import android.location.Location;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class PostLocationOperation extends NetworkOperation<Location, Boolean> {

  private static final String TAG = PostLocationOperation.class.getSimpleName();

  public PostLocationOperation(Context context) {
    super(context);
  }

  @Override
  public Boolean execute(Location location) throws OperationException {
    Logger.i(TAG, "Posting user's location... %s", location);
    // The method ends here with false before it looks up the service or builds a request.
    if (location == null) {
      Logger.w(TAG, "Posting user's location... MISSING LOCATION");
      return false;
    }
    ContentService contentService = ContentEndpoint.getInstance(getContext()).getService();
    try {
      // Retrofit's Call.execute() runs synchronously on the calling thread, so this operation
      // cannot run on Android's main thread.
      Response<Void> response = contentService.updateUserLocation(convertLocation(location)).execute();
      if (!response.isSuccessful()) {
        Logger.i(TAG, "Posting user's location... FAILED");
        handleErrorStatusCode(response.code(), response.message());
      }
      Logger.i(TAG, "Posting user's location... DONE");
      return true;
    } catch (IOException e) {
      Logger.i(TAG, "Posting user's location... FAIL\n%s", e.getMessage());
      throw new ConnectivityException(getContext().getString(R.string.error_connectivity));
    }
  }

  /**
   * Only latitude and longitude are sent, as boxed doubles under those two keys. Accuracy,
   * altitude and time stay behind.
   */
  private Map<String, Object> convertLocation(Location location) {
    Map<String, Object> map = new HashMap<>();
    map.put("latitude", location.getLatitude());
    map.put("longitude", location.getLongitude());
    return map;
  }
}
