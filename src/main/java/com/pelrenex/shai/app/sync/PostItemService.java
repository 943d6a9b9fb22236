/*
 * Runs item create, edit and delete requests on a background worker. Three static starters put the
 * item in an extra and set the action, and onHandleIntent picks the matching operation and shows
 * toasts through a main-thread handler. When the item has attachments, it also shows a progress
 * notification that a local broadcast receiver updates while the operation runs. The receiver is
 * registered before the operation and unregistered after it whatever the outcome, and the
 * notification is then cancelled. Fields set up in onCreate are shared by onHandleIntent, the
 * notification helper and the receiver.
 */
package com.pelrenex.shai.app.sync;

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
import android.text.TextUtils;

import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.ToastMessage;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentActionProgressReceiver;
import com.pelrenex.shai.app.dashboard.DashboardActivity;
import com.pelrenex.shai.content.OperationErrorConverter;
import com.pelrenex.shai.model.Item;
import com.pelrenex.shai.operation.DeleteItemOperation;
import com.pelrenex.shai.operation.EditItemOperation;
import com.pelrenex.shai.operation.PostItemOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;

public class PostItemService extends IntentService {

    private static final String TAG = PostItemService.class.getSimpleName();

    /**
     * All three starters write this key and onHandleIntent reads it back.
     */
    private static final String EXTRA_ITEM = "extra_item";

    /**
     * A single fixed id, so each progress update replaces the same notification and one cancel
     * removes it.
     */
    private static final int NOTIFICATION_ID = 11011011;

    /**
     * Built in onCreate on the main thread, so toasts posted from the worker thread run there.
     */
    private Handler mMainHandler;
    private NotificationManager mNotificationManager;
    private String mNotificationContentTitle;
    /**
     * Built once in onCreate and reused by every progress update.
     */
    private PendingIntent mNotificationContentIntent;

    private LocalBroadcastManager mLocalBroadcastManager;

    // Receives the progress broadcasts
    private BroadcastReceiver mProgressReceiver = null;

    /**
     * ACTION_INSERT selects PostItemOperation; onHandleIntent also treats a missing action as an
     * insert.
     */
    public static final void postItem(Context context, Item item) {
        Intent intent = new Intent(context, PostItemService.class)
                .setAction(Intent.ACTION_INSERT)
                .putExtra(EXTRA_ITEM, item);
        context.startService(intent);
    }

    public static final void updateItem(Context context, Item item) {
        Intent intent = new Intent(context, PostItemService.class)
                .setAction(Intent.ACTION_EDIT)
                .putExtra(EXTRA_ITEM, item);
        context.startService(intent);
    }

    public static final void deleteItem(Context context, Item item) {
        Intent intent = new Intent(context, PostItemService.class)
                .setAction(Intent.ACTION_DELETE)
                .putExtra(EXTRA_ITEM, item);
        context.startService(intent);
    }

    public PostItemService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.i(TAG, "Creating service...");

        mNotificationContentTitle = getString(R.string.report_notification_reporting_title);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Opens the dashboard when the progress notification is tapped
        Intent launchIntent = new Intent(this, DashboardActivity.class);
        // SINGLE_TOP with CLEAR_TOP brings an existing dashboard to the front instead of stacking
        // a new one.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the pending intent be sent only once.
        mNotificationContentIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_ONE_SHOT);

        mMainHandler = new Handler();
        mProgressReceiver = new SendingProgressReceiver();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "Destroying service...");

        // Only the reference is dropped here; onHandleIntent already unregisters the receiver
        // after each item.
        mProgressReceiver = null;
        mMainHandler = null;

        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {

            String action = intent.getAction();
            Item item = intent.getParcelableExtra(EXTRA_ITEM);

            // An item that can't be read gets a failure toast and a cancel of any leftover
            // notification, and no operation runs.
            if (item == null) {
                Logger.w(TAG, "missing item!");

                mMainHandler.post(new ToastMessage(this, R.string.item_create_sending_failed_something_wrong));
                mNotificationManager.cancel(NOTIFICATION_ID);
            }
            else {

                Logger.i(TAG, "Sending item...");
                mMainHandler.post(new ToastMessage(this, R.string.item_create_sending));

                // Items without attachments finish with toasts only and never show a progress
                // notification.
                if (Lists2.isNotEmpty(item.attachments)) {
                    startListeningProgress();

                    // Posting 0% before the operation makes the notification appear at once rather
                    // than at the first broadcast.
                    updateNotification(0);
                }

                try {

                    // Actions match case-insensitively; an action matching none of the three runs
                    // no operation and still reaches the success toast below.
                    if (TextUtils.isEmpty(action) || Intent.ACTION_INSERT.equalsIgnoreCase(action)) {
                        new PostItemOperation(this).execute(item);
                    }
                    else if (Intent.ACTION_EDIT.equalsIgnoreCase(action)) {
                        new EditItemOperation(this).execute(item);
                    }
                    else if (Intent.ACTION_DELETE.equalsIgnoreCase(action)) {
                        new DeleteItemOperation(this).execute(item);
                    }

                    mMainHandler.post(new ToastMessage(this, R.string.item_create_sending_success));

                    Logger.i(TAG, "Sending item... DONE");
                }
                catch (OperationException e) {
                    // The converted error only feeds the log line; the user sees the same failure
                    // toast for every error.
                    com.pelrenex.shai.content.Error reportError = OperationErrorConverter.convert(e);

                    mMainHandler.post(new ToastMessage(this, R.string.item_create_sending_failed));

                    Logger.w(TAG, "Failed sending: %s", reportError.message);
                    Logger.i(TAG, "Sending item... FAILED");
                }

                // Repeats the check made before the operation, so this unregister pairs with the
                // earlier register.
                if (Lists2.isNotEmpty(item.attachments)) {
                    stopListeningProgress();

                    // remove progress notification
                    mNotificationManager.cancel(NOTIFICATION_ID);
                }
            }
        }
    }

    /**
     * Registered with the local broadcast manager, so only broadcasts sent within this app's
     * process reach the receiver.
     */
    private void startListeningProgress() {
        mLocalBroadcastManager.registerReceiver(mProgressReceiver,
                new IntentFilter("com.pelrenex.shai.ACTION_ITEM_POST"));
    }

    private void stopListeningProgress() {
        mLocalBroadcastManager.unregisterReceiver(mProgressReceiver);
    }

    /**
     * progress is a percentage against a maximum of 100: for example 40 draws the bar 40% full and
     * is also formatted into the text.
     */
    private void updateNotification(int progress) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_report_24dp)
                .setContentTitle(mNotificationContentTitle)
                .setContentText(getString(R.string.report_notification_reporting_text, progress))
                .setProgress(100, progress, false)
                .setContentIntent(mNotificationContentIntent);

        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * A broadcast without a "progress" extra reads as -1 and is ignored, so only real values reach
     * updateNotification.
     */
    private class SendingProgressReceiver extends ContentActionProgressReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The filter already limits the action; this repeats the check case-insensitively.
            if ("com.pelrenex.shai.ACTION_ITEM_POST".equalsIgnoreCase(action)) {
                int progress = intent.getIntExtra("progress", -1);

                if (progress != -1) {
                    Logger.d(TAG, "Sending report progress %d%%", progress);

                    updateNotification(progress);
                }
            }
        }
    }
}
