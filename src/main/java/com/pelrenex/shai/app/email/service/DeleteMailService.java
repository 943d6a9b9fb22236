/*
 * Deletes one mail on the server through DeleteMailOperation, then mirrors the result in the local
 * mail provider. Callers queue the work with startService, which passes the mail id as an extra.
 * IntentService hands each intent to onHandleIntent on its worker thread, one at a time. Progress
 * and outcome go out as ToastMessage runnables posted to mHandler. Any local change depends on the
 * folder that getFolder reads after the remote call succeeds.
 */
package com.pelrenex.shai.app.email.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.content.ContentValuesBuilder;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.core.utils.ToastMessage;
import com.pelrenex.shai.R;
import com.pelrenex.shai.content.EmailContract;
import com.pelrenex.shai.operation.DeleteMailOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;

public class DeleteMailService extends IntentService {

  private static final String TAG = DeleteMailService.class.getSimpleName();

  private static final String EXTRA_MAIL_ID = "extra_mail_id";

  /**
   * Created in onCreate, which runs on the main thread, so posted messages leave the worker
   * thread. It is cleared again in onDestroy.
   */
  private Handler mHandler;

  public static final void startService(Context context, String mailId) {
    context.startService(new Intent(context, DeleteMailService.class)
        .putExtra(EXTRA_MAIL_ID,mailId));
  }

  public DeleteMailService() {
    super(TAG);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Logger.i(TAG,"Creating service...");
    mHandler = new Handler();
  }

  @Override
  public void onDestroy() {
    Logger.i(TAG,"Destroying service...");
    mHandler = null;
    super.onDestroy();
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    // An intent without extras is dropped with no message at all.
    if (intent != null && intent.getExtras() != null) {
      mHandler.post(new ToastMessage(this,R.string.email_delete_sending));

      String mailId = intent.getExtras().getString(EXTRA_MAIL_ID);

      Logger.i(TAG, "Deleting mail...");
      try {
        boolean result = new DeleteMailOperation(this).execute(mailId);
        Logger.i(TAG, "Deleting mail... DONE");
        if (result) {
          mHandler.post(new ToastMessage(this,R.string.email_delete_sent));

          Uri uri = ContentUrisHelper.withAppendedId(EmailContract.Mail.CONTENT_URI, mailId);

          // Mail in the inbox is moved to trash, anything else is removed
          String folder = getFolder(mailId);
          // Only a non-empty folder leads to a local change and a change notification. A row with
          // no folder, or no matching row, stays untouched.
          if(TextUtils2.isNotEmpty(folder)){
            // The comparison is case sensitive. "INBOX" gets its folder set to TRASH, while
            // "inbox" or "SENT" has its row removed.
            if(folder.equals("INBOX")){
              ContentValues values = new ContentValuesBuilder()
                  .put("folder","TRASH")
                  .build();
              getContentResolver().update(uri,values,null,null);
            }else {
              getContentResolver().delete(uri, null, null);
            }

            // Notifies on the collection URI, not only the row URI, so list observers refresh
            // after either the update or the delete.
            getContentResolver().notifyChange(EmailContract.Mail.CONTENT_URI, null);
          }
        } else {
          mHandler.post(new ToastMessage(this,R.string.email_delete_failed));
        }
      } catch (OperationException e) {
        Logger.w(TAG, "Failed to delete mail: %s", e.getMessage());
        Logger.i(TAG, "Deleting mail... FAILED");
        mHandler.post(new ToastMessage(this,R.string.email_delete_failed));
      }
    }
  }

  /**
   * Reads the folder column of the row at CONTENT_URI plus mailId. It returns null when the query
   * gives no cursor or no rows, and it closes any cursor it got.
   */
  private String getFolder(String mailId){
    String retVal = null;
    Uri uri = ContentUrisHelper.withAppendedId(EmailContract.Mail.CONTENT_URI, mailId);

    Cursor cursor = getContentResolver().query(uri,
        new String[]{"folder"},
        null,null,null);

    if(cursor != null && cursor.moveToFirst()){
      retVal = cursor.getString(0);
    }

    if(cursor != null){
      cursor.close();
    }

    return retVal;
  }

}
