/*
 * Runs the same push registration as InstanceTokenCreateService, but has no static starter, so it
 * is reached only by an intent naming this class. Each request is handled on the IntentService
 * worker thread. On Android O and later, the service first goes foreground under the shared silent
 * background channel.
 */
package com.pelrenex.shai.app.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.operation.PushRegisterOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;

public class InstanceTokenRefreshService extends IntentService
{
    private static final String TAG = InstanceTokenRefreshService.class.getSimpleName();

    public InstanceTokenRefreshService ()
    {
        super(TAG);
    }

    @Override
    protected void onHandleIntent (Intent intent)
    {
        Logger.i(TAG, "Refreshing instance token...");
        try
        {
            // Errors are only printed; no retry is scheduled, and the DONE log follows regardless.
            new PushRegisterOperation(this).execute(null);
        }
        catch (OperationException e)
        {
            //We will ignore this for now
            e.printStackTrace();
        }

        Logger.i(TAG, "Refreshing instance token... DONE");

    }

    @Override
    public void onCreate ()
    {
        super.onCreate();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Same channel id and settings as the create service, so whichever service runs first
            // creates the channel and the other reuses it.
            String CHANNEL_ID = getString(R.string.background_updates_channel_id);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                                                  getString(R.string.background_updates_channel_title), NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setShowBadge(false);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("")
                    .setContentText("")
                    .setSound(null)
                    .build();
            // Notification id 1 matches the create service, so the two foreground notifications
            // use the same id within the app.
            startForeground(1, notification);
        }
    }
}
