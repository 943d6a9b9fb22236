/*
 * Marks messages as read by passing an ids string to the service's readMails call. It returns true
 * on a successful status and false otherwise. An IOException is logged and returns false; it is
 * not raised as a ConnectivityException.
 */
package com.pelrenex.shai.operation;

import android.content.Context;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class ReadMessageOperation extends ContentOperation<String, Boolean> {

  private static final String TAG = ReadMessageOperation.class.getSimpleName();
  private final ContentService mContentService;

  public ReadMessageOperation(Context context) {
    super(context);

    // The service is resolved once, at construction, and every execute call on this instance
    // reuses it.
    mContentService = ContentEndpoint.getInstance(getContext()).getService();
  }

  @Override
  public Boolean execute(String ids) throws OperationException {
    try {
      Call<Void> voidCall = mContentService.readMails(ids);
      Response<Void> response = voidCall.execute();
      if (response.isSuccessful()) {
        return true;
      } else {
        Logger.i(TAG, "Read message operation... FAILED");
        handleErrorStatusCode(response.code(), response.message());
        return false;
      }
    } catch (IOException e) {
      Logger.i(TAG, "Read email message... FAIL\n%s", e.getMessage());
      return false;
    }
  }
}
