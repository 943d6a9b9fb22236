/*
 * Syncs content for a set of content URIs in the background. startService stores any URIs in the
 * intent and, from Android O on, starts the service in the foreground. onCreate matches that by
 * creating a quiet notification channel and calling startForeground. onHandleIntent turns the
 * parcelable array back into URIs and runs UnifiedOperation on them. Connectivity or communication
 * failures show a toast through a main-looper handler, and other operation failures are only
 * logged.
 */
package com.pelrenex.shai.app.sync;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.operation.UnifiedOperation;
import com.pelrenex.shai.operation.exceptions.CommunicationException;
import com.pelrenex.shai.operation.exceptions.ConnectivityException;
import com.pelrenex.shai.operation.exceptions.OperationException;

public class SyncContentService extends IntentService {

    private static final String TAG = SyncContentService.class.getSimpleName();

    private static final String EXTRA_CONTENT_URIS = "extra_content_uris";

    /**
     * Bound to the main looper in the constructor, so it posts to the main thread from the worker
     * without depending on onCreate.
     */
    private final Handler mHandler;

    public static void startService(Context context, Uri... contentUris) {

        Intent intent = new Intent(context, SyncContentService.class);

        // With no URIs the extra is left out, and onHandleIntent then passes null to the
        // operation.
        if (Lists2.isNotEmpty(contentUris)) {
            intent.putExtra(EXTRA_CONTENT_URIS, contentUris);
        }

        // From Android O a service started this way must call startForeground soon after, which
        // onCreate does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        }
        else {
            context.startService(intent);
        }
    }

    public SyncContentService() {
        super(TAG);

        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String CHANNEL_ID = getString(R.string.background_updates_channel_id);

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.background_updates_channel_title),
                    NotificationManager.IMPORTANCE_DEFAULT);

            // Vibration, sound and badge are turned off to keep the required foreground
            // notification quiet.
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setShowBadge(false);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("")
                    .setContentText("").setSound(null).build();

            // Needed on Android O and later after startForegroundService; otherwise the system
            // raises an error when the service doesn't go foreground in time.
            startForeground(1, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.i(TAG, "Starting content service...");

        // Null when no URIs were stored, and convertToUris then returns null.
        Parcelable[] parcelables = intent.getParcelableArrayExtra(EXTRA_CONTENT_URIS);
        Uri[] contentUris = convertToUris(parcelables);

        try {
            new UnifiedOperation(getApplicationContext())
                    .execute(contentUris);
            Logger.i(TAG, "Starting content service... DONE");
        }
        catch (OperationException e) {

            // Only these two failure kinds reach the user; the message is copied into a final
            // local so the runnable can use it.
            if (e instanceof ConnectivityException || e instanceof CommunicationException) {
                Logger.w(TAG, "Unable to sync content: ", e);

                final String message = e.getMessage();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(SyncContentService.this,
                                getString(R.string.error_sync_content_failed, message),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }

            Logger.w(TAG, "Starting content service... FAILED\n%s", e.getMessage());
        }
    }

    /**
     * The array read back is typed Parcelable[], so each element is cast to Uri on its own; three
     * parcelables give a three-element Uri[]. When Lists2.isNotEmpty rejects the input, the result
     * is null rather than an empty array.
     */
    private Uri[] convertToUris(Parcelable[] parcelables) {

        Uri[] uris = null;
        if (Lists2.isNotEmpty(parcelables)) {
            int SIZE = parcelables.length;
            uris = new Uri[SIZE];
            for (int i = 0; i < SIZE; i++) {
                uris[i] = (Uri) parcelables[i];
            }
        }

        return uris;
    }
}
