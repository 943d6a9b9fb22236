/*
 * Marks a mail read locally, then tells the server when a network is available. The row URI
 * arrives as the intent data, and its last path segment is the id passed to ReadMessageOperation.
 */
package com.pelrenex.shai.app.email.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.pelrenex.core.content.ContentValuesBuilder;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.operation.ReadMessageOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;

public class ReadMessageService extends IntentService {
  private static final String TAG = ReadMessageService.class.getSimpleName();

  public ReadMessageService() {
    super(TAG);
  }

  @Override protected void onHandleIntent(Intent intent) {

    if (intent != null && intent.getData() != null) {
      Uri uri = intent.getData();

      ContentValues values = new ContentValuesBuilder()
          .put("is_read", 1)
          .put("sync_status", 0).build();
      // The local update runs first and is kept whatever the remote call returns, so when offline
      // the mail still shows as read.
      getContentResolver().update(uri, values, null, null);

      if (isConnected()) {
        try {
          boolean isSuccess = new ReadMessageOperation(this).execute(uri.getLastPathSegment());
          // A false result or an OperationException is only logged, and nothing here retries the
          // call.
          if (!isSuccess) {
            Logger.i(TAG, "Read email service... FAILED");
            //already updated to read locally
          }
        } catch (OperationException e) {
          Logger.i(TAG, "Read email service... FAIL\n%s", e.getMessage());
          //already updated to read locally
        }
      }
    }

  }

  /**
   * Returns true when an active network exists and is connected or still connecting.
   * getActiveNetworkInfo returns null when there is no network, which yields false.
   */
  public boolean isConnected() {
    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
      return true;
    }
    return false;
  }
}
