/*
 * Sends a Mail through SendEmailOperation and, when the mail has attachments, shows upload
 * progress in a notification. For such mails, onHandleIntent registers SendingProgressReceiver
 * with the local broadcast manager before the send and unregisters it afterwards. Each broadcast
 * carrying a progress extra redraws the single notification under NOTIFICATION_ID. Results are
 * posted as ToastMessage runnables to mMainHandler, which is built on the main thread in onCreate.
 * Mails without attachments get messages but no notification.
 */
package com.pelrenex.shai.app.email.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.ToastMessage;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentActionProgressReceiver;
import com.pelrenex.shai.app.dashboard.DashboardActivity;
import com.pelrenex.shai.content.OperationErrorConverter;
import com.pelrenex.shai.model.Mail;
import com.pelrenex.shai.operation.SendEmailOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;

public class SendMailService extends IntentService {

  private static final String TAG = SendMailService.class.getSimpleName();

  private static final String EXTRA_ITEM = "extra_item";

  /**
   * The id is fixed, so every updateNotification call replaces the same notification and cancel
   * removes it.
   */
  private static final int NOTIFICATION_ID = 11011011;

  private Handler mMainHandler;


  private String mNotificationContentTitle;

  /**
   * Opens DashboardActivity. FLAG_ONE_SHOT lets this PendingIntent fire only once.
   */
  private PendingIntent mNotificationContentIntent;

  private NotificationManager mNotificationManager;

  private BroadcastReceiver mProgressReceiver = null;

  private LocalBroadcastManager mLocalBroadcastManager;

  private class SendingProgressReceiver extends ContentActionProgressReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // -1 marks a broadcast without a progress extra. Such broadcasts are ignored, so only real
      // values reach the notification.
      int progress = intent.getIntExtra("progress", -1);

      if (progress != -1) {
        Logger.d(TAG, "Sending MAIL progress %d%%", progress);
        updateNotification(progress);
      }
    }
  }

  public static final void startService(Context context, Mail mail) {
    context.startService(new Intent(context, SendMailService.class)
        .putExtra(EXTRA_ITEM, mail));
  }

  public SendMailService() {
    super(TAG);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Logger.i(TAG, "Creating service...");
    mNotificationContentTitle = getString(R.string.email_notification_reporting_title);
    mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

    Intent intent = new Intent(this, DashboardActivity.class);
    // With both flags, an existing DashboardActivity is brought to the top and receives the
    // intent, instead of a new instance being stacked.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
        Intent.FLAG_ACTIVITY_SINGLE_TOP);
    mNotificationContentIntent = PendingIntent.getActivity(this, 0, intent,
        PendingIntent.FLAG_ONE_SHOT);

    mMainHandler = new Handler();
    mProgressReceiver = new SendingProgressReceiver();

    mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
  }

  @Override
  public void onDestroy() {
    Logger.i(TAG, "Destroying service...");
    mProgressReceiver = null;
    mMainHandler = null;
    super.onDestroy();
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    if (intent != null) {

      Mail mail = intent.getParcelableExtra(EXTRA_ITEM);

      // A missing extra ends with a failure message and clears any leftover notification. Nothing
      // is sent.
      if (mail == null) {
        Logger.w(TAG, "missing mail!");
        mMainHandler.post(new ToastMessage(this, R.string.item_create_sending_failed_something_wrong));
        mNotificationManager.cancel(NOTIFICATION_ID);
      } else {
        Logger.i(TAG, "Sending mail...");
        mMainHandler.post(new ToastMessage(this, R.string.item_create_sending));

        //send the item using operation
        if (Lists2.isNotEmpty(mail.attachments)) {
          startListeningProgress();
          updateNotification(0);
        }
        try {
          boolean isSuccess = new SendEmailOperation(this).execute(mail);
          if (isSuccess) {
            mMainHandler.post(new ToastMessage(this, R.string.item_create_sending_success));
            Logger.i(TAG, "Sending item... DONE");
          } else {
            mMainHandler.post(new ToastMessage(this, R.string.item_create_sending_failed));
            Logger.i(TAG, "Sending MAIL... FAILED");
          }

        } catch (OperationException e) {
          com.pelrenex.shai.content.Error error = OperationErrorConverter.convert(e);
          mMainHandler.post(new ToastMessage(this, R.string.item_create_sending_failed));
          Logger.w(TAG, "Failed sending: %s", error.message);
          Logger.i(TAG, "Sending MAIL... FAILED");
        }
        // This is reached after success, a false result or an OperationException alike. In each of
        // those cases the receiver is unregistered and the notification removed.
        if (Lists2.isNotEmpty(mail.attachments)) {
          stopListeningProgress();
          mNotificationManager.cancel(NOTIFICATION_ID);
        }
      }
    }
  }

  /**
   * Only intents with the ACTION_ITEM_POST action reach the receiver. Registration goes through
   * the local manager, so only in-process broadcasts arrive.
   */
  private void startListeningProgress() {
    mLocalBroadcastManager.registerReceiver(
        mProgressReceiver,
        new IntentFilter("com.pelrenex.shai.ACTION_ITEM_POST"));
  }

  private void stopListeningProgress() {
    mLocalBroadcastManager.unregisterReceiver(mProgressReceiver);
  }

  /**
   * The maximum is 100 and indeterminate is false, so progress is a percent. For example, 45 fills
   * the bar to 45% and is also formatted into the content text.
   */
  private void updateNotification(int progress) {
    NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setSmallIcon(R.drawable.ic_report_24dp)
        .setContentTitle(mNotificationContentTitle)
        .setContentText(getString(R.string.email_notification_reporting_text, progress))
        .setProgress(100, progress, false)

        .setContentIntent(mNotificationContentIntent);

    mNotificationManager.notify(NOTIFICATION_ID, builder.build());
  }

}
