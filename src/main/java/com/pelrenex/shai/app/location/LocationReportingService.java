/*
 * Bound service that receives location fixes from clients through a Messenger and decides when to
 * hand them to PostUserLocationService. The first fix is always posted; later fixes are posted
 * only when enough time has passed since the last posted fix or it has moved far enough. A
 * background thread reads the stored profile, and a DRIVER role switches the time threshold to the
 * driver value. On creation, the service schedules an alarm broadcast, enables the boot receiver
 * and listens for a local shutdown broadcast. It shuts down on that broadcast, or ten seconds
 * after the last client unbinds unless a client binds again first; from then on, every message is
 * ignored.
 */
package com.pelrenex.shai.app.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.Profile;
import com.pelrenex.shai.model.Role;
import com.pelrenex.shai.utils.LocationUtils;

public class LocationReportingService extends Service {
    private static final String TAG = LocationReportingService.class.getSimpleName();

    private static final int INNER_SERVICE_PROFILE_ROLE = 1;
    /**
     * 10000 ms, logged as 10 seconds before the delayed shutdown message 1003 is sent.
     */
    private static final long DELAY_TIME_MILLIS_SHUTDOWN = 10000;

    /**
     * Starts at the default resource value and is replaced once the profile role message arrives.
     */
    private volatile long mDurationThreshold;
    private int mDistanceThreshold;
    
    /**
     * Latest fix received, and a copy of the last one posted, which serves as the baseline for the
     * threshold checks.
     */
    private Location mCurrentLocation;
    private Location mReportedLocation;
    private Bundle mTempData;
    
    /**
     * Set once by shutdownService; it makes release and stopSelf run only once and stops all
     * further message handling.
     */
    private volatile boolean mIsShuttingDown = false;
    private final IntentFilter mShutdownNowFilter = new IntentFilter("com.chabad.pas.action.locations.ACTION_SHUTDOWN_NOW");
    private InnerShutdownReceiver mInnerShutdownReceiver;
    private AlarmManager alarmManager;
    private PendingIntent alarmPendingIntent;

    /**
     * Client messages and the profile thread's message are all handled one at a time on the main
     * thread.
     */
    private final Handler mServiceHandler = new IncomingHandler(Looper.getMainLooper());
    private final Messenger mIncomingMessenger = new Messenger(mServiceHandler);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.i(TAG, "Binding...");

        Logger.d(TAG, "Disabling pending shutdown signal.");

        // Cancels a shutdown scheduled by an earlier unbind, so a new client keeps the service
        // alive.
        mServiceHandler.removeMessages(1003);

        return mIncomingMessenger.getBinder();
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.i(TAG, "Rebinding...");

        Logger.d(TAG, "Disabling pending shutdown signal.");

        mServiceHandler.removeMessages(1003);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.i(TAG, "Unbinding...");

        // Returning true asks the system to call onRebind for later clients; false is returned
        // once shutdown has begun.
        boolean hasRebind = true;

        if (!mIsShuttingDown) {
            Logger.d(TAG, "Sending shutdown signal in %d seconds.", DELAY_TIME_MILLIS_SHUTDOWN / 1000);

            // An unbind at time t schedules shutdown at t + 10 s, unless onBind or onRebind
            // removes the message before then.
            mServiceHandler.sendEmptyMessageDelayed(1003, DELAY_TIME_MILLIS_SHUTDOWN);
        }
        else {
            hasRebind = false;
        }

        return hasRebind;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mDurationThreshold = getResources().getInteger(R.integer.foreground_location_time_threshold);
        mDistanceThreshold = getResources().getInteger(R.integer.foreground_location_distance_threshold);

        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        alarmPendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);

        // From Android M, a single exact alarm at the current time; on older versions, a repeating
        // alarm every fifteen minutes starting now.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), alarmPendingIntent);
        }
        else {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarmPendingIntent);
        }

        ComponentName bootReceiver = new ComponentName(this, DeviceBootReceiver.class);
        PackageManager pm = getPackageManager();

        // Enables the boot receiver component without killing the app.
        pm.setComponentEnabledSetting(bootReceiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        mInnerShutdownReceiver = new InnerShutdownReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mInnerShutdownReceiver, mShutdownNowFilter);

        // The profile query runs off the main thread, and its result comes back through
        // mServiceHandler.
        new Thread(new ProfileRoleTask()).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky: the system does not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }

    private void release() {
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mInnerShutdownReceiver);
    }

    private void shutdownService() {
        if (!mIsShuttingDown) {
            mIsShuttingDown = true;

            release();

            stopSelf();
        }
    }

    private void reportLocationWrapper() {
        // With no baseline yet, the fix is posted unconditionally.
        if (mReportedLocation != null) {
            if (shouldReportLocation()) {
                reportLocation();
            }
        }
        else {
            Logger.w(TAG, "posting location first time");

            reportLocation();
        }
    }

    private boolean shouldReportLocation() {
        // Elapsed time comes from the fixes' own timestamps, not the clock. For example, with
        // thresholds of 60000 and 100, a fix 30000 ms later at distance 150 is posted because of
        // distance, and one 60000 ms later at distance 10 is posted because of time.
        long timeSinceLastLocation = mCurrentLocation.getTime() - mReportedLocation.getTime();
        double distanceLastLocation = LocationUtils.distance(
                mReportedLocation.getLatitude(),
                mReportedLocation.getLongitude(),
                mCurrentLocation.getLatitude(),
                mCurrentLocation.getLongitude()
        );

        Logger.d(TAG, "Checking reporting location: timeSinceLastLocation=%1$d, distanceLastLocation=%2$.2f, timeThreshold=%3$d, distanceThreshold=%4$d", timeSinceLastLocation, distanceLastLocation, mDurationThreshold, mDistanceThreshold);
        // The time check uses >= and the distance check uses >, so a distance exactly at the
        // threshold is not enough on its own.
        return timeSinceLastLocation >= mDurationThreshold || distanceLastLocation > mDistanceThreshold;
    }

    private void reportLocation() {
        PostUserLocationService.startService(this, mCurrentLocation);
        // The stored copy becomes the baseline for the next shouldReportLocation call.
        mReportedLocation = new Location(mCurrentLocation);
    }

    private class InnerShutdownReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is compared ignoring case, using the same string as mShutdownNowFilter.
            if ("com.chabad.pas.action.locations.ACTION_SHUTDOWN_NOW".equalsIgnoreCase(action)) {
                shutdownService();
            }
        }
    }

    private class ProfileRoleTask implements Runnable {
        @Override
        public void run() {
            Cursor cursor = null;
            Profile profile;

            // The cursor is closed in finally even if Profile.create throws; a null profile sends
            // no message.
            try {
                cursor = getContentResolver().query(ContentContract.Profile.CONTENT_URI,
                        Profile.getConstructingProjection(),
                        null,
                        null,
                        null
                );
                profile = Profile.create(cursor);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            if (profile != null) {
                Message profileMsg = Message.obtain();
                profileMsg.what = INNER_SERVICE_PROFILE_ROLE;
                // The role travels as the message object and is read by the
                // INNER_SERVICE_PROFILE_ROLE case.
                profileMsg.obj = profile.role;
                mServiceHandler.sendMessage(profileMsg);
            }
        }
    }

    private class IncomingHandler extends Handler {
        public IncomingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once shutdown has begun, location, shutdown and role messages are all dropped.
            if (!mIsShuttingDown) {
                switch (msg.what) {
                    case 1002:
                        Logger.d(TAG, "Receiving location.");

                        mTempData = msg.getData();

                        // A location message without the extra clears mCurrentLocation, and
                        // nothing is posted.
                        if (mTempData != null && mTempData.containsKey("message_extra_location")) {
                            mCurrentLocation = mTempData.getParcelable("message_extra_location");
                        }
                        else {
                            mCurrentLocation = null;
                        }
                        if (mCurrentLocation != null) {
                            reportLocationWrapper();
                        }
                        break;
                    case 1003:
                        Logger.d(TAG, "Receiving shutdown signal - disconnecting.");

                        shutdownService();
                        break;
                    case INNER_SERVICE_PROFILE_ROLE:
                        Role profileRole = null;
                        if (msg.obj != null) {
                            profileRole = (Role) msg.obj;
                        }
                        // Only a DRIVER role selects the driver threshold; a null or any other
                        // role falls back to the default value.
                        mDurationThreshold = getResources().getInteger((profileRole != null && profileRole.equals(Role.DRIVER))
                                ? R.integer.foreground_location_time_threshold_driver
                                : R.integer.foreground_location_time_threshold);
                        break;
                }
            }
        }
    }
}
