/*
 * Saves a Mail as a draft through SaveToDraftOperation on the IntentService worker thread.
 * startService packs the Mail as a parcelable extra, and onHandleIntent reads it back. A saving
 * message is posted first, then a saved or failed one. Messages go through mHandler, which is
 * created on the main thread in onCreate and cleared in onDestroy.
 */
package com.pelrenex.shai.app.email.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.ToastMessage;
import com.pelrenex.shai.R;
import com.pelrenex.shai.model.Mail;
import com.pelrenex.shai.operation.SaveToDraftOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;

public class SaveAsDraftService extends IntentService {

  private static final String TAG = SaveAsDraftService.class.getSimpleName();

  private static final String EXTRA_MAIL = "extra_mail";

  private Handler mHandler;

  public static final void startService(Context context, Mail mail) {
    context.startService(new Intent(context, SaveAsDraftService.class)
        .putExtra(EXTRA_MAIL,mail));
  }

  public SaveAsDraftService() {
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
      mHandler.post(new ToastMessage(this,R.string.email_draft_saving));

      // getParcelable returns null if the extra is absent, and that null is passed to the
      // operation unchanged.
      Mail mail = intent.getExtras().getParcelable(EXTRA_MAIL);

      Logger.i(TAG, "Save as draft...");
      try {
        // A false result and an OperationException both end with the same failed message. The
        // exception text is only logged.
        boolean result = new SaveToDraftOperation(this).execute(mail);
        Logger.i(TAG, "Save as draft... DONE");
        if (result) {
          mHandler.post(new ToastMessage(this,R.string.email_draft_saved));
        } else {
          mHandler.post(new ToastMessage(this,R.string.email_draft_failed));
        }
      } catch (OperationException e) {
        Logger.w(TAG, "Failed to save as draft: %s", e.getMessage());
        Logger.i(TAG, "Save as draft... FAILED");
        mHandler.post(new ToastMessage(this,R.string.email_draft_failed));
      }
    }
  }
}
