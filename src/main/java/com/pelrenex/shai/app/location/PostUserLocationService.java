package com.pelrenex.shai.app.location;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.operation.PostLocationOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;

/**
 * Posts one location per intent through PostLocationOperation on the IntentService worker thread.
 * Intents are handled one at a time.
 */
public class PostUserLocationService extends IntentService {

    private static final String TAG = PostUserLocationService.class.getSimpleName();

    private static final String EXTRA_LOCATION = "extra_location";

    /**
     * On O and above, a service started this way must call startForeground soon after, which
     * onCreate does.
     */
    public static final void startService(final Context context, final Location currentLocation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, PostUserLocationService.class)
                    .putExtra(EXTRA_LOCATION, currentLocation));
        } else {
            context.startService(new Intent(context, PostUserLocationService.class)
                    .putExtra(EXTRA_LOCATION, currentLocation));
        }
    }

    public PostUserLocationService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Same channel id resource as UpdateLocationService. Creating an existing channel
            // again does not fail.
            final String CHANNEL_ID = getString(R.string.background_updates_channel_id);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.background_updates_channel_title),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setShowBadge(false);

            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    channel);


            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("")
                    .setContentText("")
                    .setSound(null)
                    .build();
            // Runs before any intent is handled. Notification id 1 is also used by
            // UpdateLocationService.
            startForeground(1, notification);
        }
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        Logger.i(TAG, "Posting user location...");
        if (intent != null && intent.hasExtra(EXTRA_LOCATION)) {
            final Location currentLocation = intent.getParcelableExtra(EXTRA_LOCATION);
            // Success only when execute returns true. An exception counts as failure, is logged,
            // and is not retried.
            boolean result = true;
            try {
                result = new PostLocationOperation(getApplicationContext()).execute(currentLocation);

            } catch (final OperationException e) {
                Logger.w(TAG, "Failed posting location", e);
                result = false;
            }

            Logger.i(TAG, "Updating user location... %s", result ? "DONE" : "FAILED");
        } else {
            // Intents without the extra are logged and dropped.
            Logger.i(TAG, "Posting user location... FAILED NO LOCATION");
        }
    }
}
