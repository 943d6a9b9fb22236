/*
 * Runs the email operation in the background. startService copies the caller's extras into the
 * intent and, from Android O on, starts the service in the foreground. onCreate then creates the
 * quiet notification channel and calls startForeground. onHandleIntent ignores the intent's
 * contents and runs EmailOperation with a null argument. Connectivity or communication failures
 * show a toast through a main-looper handler, and each start queues one more run on the
 * IntentService worker.
 */
package com.pelrenex.shai.app.sync;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.operation.EmailOperation;
import com.pelrenex.shai.operation.exceptions.CommunicationException;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

public class SyncEmailService extends IntentService {

    private static final String TAG = SyncEmailService.class.getSimpleName();

    /**
     * Bound to the main looper in the constructor, so toasts can be posted from the worker thread.
     */
    private final Handler mHandler;

    public static void startService(Context context, Bundle extras) {

        Intent intent = new Intent(context, SyncEmailService.class);

        // A null bundle leaves the intent without extras; onHandleIntent reads none in either
        // case.
        if (extras != null) {
            intent.putExtras(extras);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        }
        else {
            context.startService(intent);
        }
    }

    public SyncEmailService() {
        super(TAG);

        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Pairs with startForegroundService in startService; on earlier versions the service stays
        // in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String CHANNEL_ID = getString(R.string.background_updates_channel_id);

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.background_updates_channel_title),
                    NotificationManager.IMPORTANCE_DEFAULT);

            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setShowBadge(false);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("")
                    .setContentText("").setSound(null).build();

            startForeground(1, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.i(TAG, "Starting email service...");

        try {
            // The operation receives null, so it takes no input from the intent.
            new EmailOperation(this)
                    .execute(null);
            Logger.i(TAG, "Starting email service... DONE");
        }
        catch (OperationException e) {

            // Other OperationException subtypes are only logged, with nothing shown to the user.
            if (e instanceof ConnectivityException || e instanceof CommunicationException) {
                Logger.w(TAG, "Unable to sync email: ", e);

                final String message = e.getMessage();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(SyncEmailService.this,
                                getString(R.string.error_sync_content_failed, message),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }

            Logger.w(TAG, "Starting content service... FAILED\n%s", e.getMessage());
        }
    }

}
