/*
 * Runs a ten-second panic countdown and, when it runs out, posts a panic report carrying a chosen
 * location through PostItemService. Clients call bind(), which starts the service only when no
 * connection is recorded yet, and then bind to it; onStartCommand starts the timer. On each tick,
 * the static set of connections decides whether a status notification is shown (no clients bound)
 * or removed, and tick and finish events go to listeners registered under a lock. The device
 * location is kept current from LocationManager updates, while clients set a requested location, a
 * force flag and a call type that send() reads.
 */
package com.pelrenex.shai.app.panic;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.Objects;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.location.LocationManager;
import com.pelrenex.shai.app.sync.PostItemService;
import com.pelrenex.shai.model.CallType;
import com.pelrenex.shai.model.GeoLocation;
import com.pelrenex.shai.model.Report;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class PanicService extends Service implements LocationManager.OnLocationChangedListener
{
//-------------------------------------------------------------------------------------------------
// Constants
//-------------------------------------------------------------------------------------------------

    private static final String TAG = PanicService.class.getSimpleName();

    private static final int NOTIFICATION_ID = 10010101;

    private static final int COUNTDOWN_TIMER_TIME_SECONDS = 10;
    /**
     * 10 * 1000 = 10000 ms for the whole countdown.
     */
    private static final long COUNTDOWN_TIMER_TIME = COUNTDOWN_TIMER_TIME_SECONDS * 1000;
    /**
     * Ticks arrive about once per second.
     */
    private static final long COUNTDOWN_TIMER_INTERVAL = 1 * 1000;

    /**
     * Static, so it is shared by every instance in the process; it records client connections that
     * bound successfully and drives hasBinders().
     */
    private static Set<ServiceConnection> SERVICE_CONNECTIONS = new HashSet<>();

//-------------------------------------------------------------------------------------------------
// Static methods
//-------------------------------------------------------------------------------------------------

    public static final void bind(Context context, ServiceConnection serviceConnection)
    {
        // Binding below passes flags 0, which does not create the service, so the first client
        // must start it; that start is also what triggers onStartCommand and the timer.
        if (SERVICE_CONNECTIONS.isEmpty())
        {
            context.startService(new Intent(context, PanicService.class));
        }
        // A connection is recorded only if bindService succeeded, so unbind() later unbinds only
        // connections that were really bound.
        if (context.bindService(new Intent(context, PanicService.class), serviceConnection, 0))
        {
            SERVICE_CONNECTIONS.add(serviceConnection);
        }
    }

    public static final void unbind(Context context, ServiceConnection serviceConnection)
    {
        // Unknown or already-removed connections are skipped, because unbindService throws for a
        // connection that is not bound.
        if (SERVICE_CONNECTIONS.remove(serviceConnection))
        {
            context.unbindService(serviceConnection);
        }
    }

    private static final boolean hasBinders()
    {
        return SERVICE_CONNECTIONS.size() > 0;
    }

//-------------------------------------------------------------------------------------------------
// Inner classes, Enums
//-------------------------------------------------------------------------------------------------

    public interface OnProgressChangedListener
    {
        /**
         * total is always COUNTDOWN_TIMER_TIME; remaining is the milliseconds left, as reported by
         * the timer.
         */
        void onCountDownTick(long total, long remaining);

        void onCountDownFinished();
    }

//-------------------------------------------------------------------------------------------------
// Fields
//-------------------------------------------------------------------------------------------------

    private final Object mListenersLock = new Object();
    /**
     * Guarded by mListenersLock in add, remove and both notify loops; as a set, it holds each
     * listener once.
     */
    private final Set<OnProgressChangedListener> mProgressChangedListeners = new HashSet<>();
    private NotificationManager mNotificationManager;
    private PendingIntent mNotificationContentIntent;
    private TimerController mTimerController;
    /**
     * Its callbacks do nothing; it exists so the location manager has a connection to bind in
     * onCreate and unbind in onDestroy.
     */
    private final LocationServiceConnection mLocationServiceConnection = new LocationServiceConnection();
    private LocationManager mLocationManager;
    private boolean mForceRequestedLocation; // if the user enters a location, don't use device's
    private Location mDeviceLocation;
    private Location mRequestedLocation;
    private CallType mCallType;

//-------------------------------------------------------------------------------------------------
// Metotos de la clase
//-------------------------------------------------------------------------------------------------

    public PanicService()
    {
        super();
        mBinder = null;
        mForceRequestedLocation = false;
        mDeviceLocation = null;
        mRequestedLocation = null;
        mCallType = null;
    }

    public void addOnProgressChangedListener(OnProgressChangedListener progressChangedListener)
    {
        synchronized (mListenersLock)
        {
            if (!mProgressChangedListeners.contains(progressChangedListener))
            {
                mProgressChangedListeners.add(progressChangedListener);
            }
        }
    }

    public void removeOnProgressChangedListener(OnProgressChangedListener progressChangedListener)
    {
        synchronized (mListenersLock)
        {
            if (mProgressChangedListeners.contains(progressChangedListener))
            {
                mProgressChangedListeners.remove(progressChangedListener);
            }
        }
    }

    public void setDeviceLocation(Location deviceLocation)
    {
        mDeviceLocation = deviceLocation;
    }

    public void setRequestedLocation(Location requestedLocation)
    {
        mRequestedLocation = requestedLocation;
    }

    public void setForceRequestedLocation(boolean forceRequestedLocation)
    {
        mForceRequestedLocation = forceRequestedLocation;
    }

    public void setCallType(CallType callType)
    {
        mCallType = callType;
    }

    public Location getDeviceLocation()
    {
        return mDeviceLocation;
    }

    public Location getRequestedLocation()
    {
        return mRequestedLocation;
    }

    public boolean isForceRequestedLocation()
    {
        return mForceRequestedLocation;
    }

    public CallType getCallType()
    {
        return mCallType;
    }

    /*
    SERVICE DEFAULT BEHAVIOUR
     */

    public boolean isTimerRunning()
    {
        // Reads mTimerController, which onCreate creates and onDestroy clears.
        return mTimerController.isRunning();
    }

    public long getCountdownTime()
    {
        return COUNTDOWN_TIMER_TIME;
    }

    public long getCountdownCurrentTime()
    {
        // The last millisUntilFinished seen, or 0 before the first tick and after stop or finish.
        return mTimerController.getCurrentTime();
    }

    public void cancel()
    {
        Logger.i(TAG, "Canceling service...");
        // Stopping the timer first means no later tick or finish can reach send().
        mTimerController.stop();
        stopSelf();
        removeNotification();
    }

    public void send()
    {
        Logger.d(TAG, "Sending panic... ignoreDeviceLocation=%b, deviceLocation=%s, requestedLocation=%s, callType=%s",
                mForceRequestedLocation, mDeviceLocation, mRequestedLocation, mCallType);
        // Sends only when the location the flag selects is present: with the flag set, the
        // requested location is needed; without it, the device location is needed. Example: flag
        // false, device null, requested set: the report is not sent and the toast is shown.
        if (!Objects.areAllNull(mDeviceLocation, mRequestedLocation) &&
                !(mForceRequestedLocation && mRequestedLocation == null) &&
                !(!mForceRequestedLocation && mDeviceLocation == null))
        {
            // Both sides of this choice are non-null here, because the check above has already
            // ruled out the missing case.
            GeoLocation location = GeoLocation.fromLocation(
                    mForceRequestedLocation && mRequestedLocation != null
                            ? mRequestedLocation
                            : mDeviceLocation);
            // With no call type chosen, the report goes out as a plain panic titled as one.
            Report report = new Report(null, mCallType != null ? mCallType.name() : getString(R.string.panic_label),
                    new Date(), location, null, true, mCallType, null);
            PostItemService.postItem(this, report);
        } else
        {
            Logger.w(TAG, "location is missing, not sending");
            Toast.makeText(this, R.string.panic_error_location_missing, Toast.LENGTH_SHORT).show();
        }
        // Runs on both paths, so every send attempt ends the countdown and stops the service.
        cancel();
    }

    /*
    ANDROID SERVICE COMPONENT LIFECYCLE METHODS
    */
    private IBinder mBinder;

    /**
     * Hands bound clients in the same process the running instance, so they call its methods
     * directly.
     */
    public class LocalBinder extends Binder
    {
        PanicService getService()
        {
            return PanicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // A bound client shows progress itself, so the notification is removed.
        removeNotification();
        if (mBinder == null)
        {
            mBinder = new LocalBinder();
        }
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        // With no client watching, a still-running countdown is shown as a notification at once,
        // rather than waiting for the next tick.
        if (mTimerController.isRunning())
        {
            updateNotification();
        }
        mBinder = null;
        // Returning false means onRebind is not called; the next bind goes through onBind again.
        return false; // do nothing on rebind()
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Logger.i(TAG, "Creating service...");
        // Everything set up here is used by the other callbacks, so it must exist before the first
        // command or bind.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationContentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, PanicActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        mTimerController = new TimerController();
        mLocationManager = LocationManager.getInstance(this);
        mLocationManager.bind(mLocationServiceConnection);
        mLocationManager.addLocationChangedListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Logger.i(TAG, "Starting command...");
        // A repeated start command leaves a running countdown alone instead of restarting it.
        if (!mTimerController.isRunning())
        {
            mTimerController.start();
        }
        // If the process is killed, the service is not recreated, so no countdown resumes.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        Logger.i(TAG, "Destroying service...");
        // Cancels the timer so no tick or finish callback reaches a destroyed service.
        mTimerController.stop();
        mTimerController = null;
        mLocationManager.removeLocationChangedListener(this);
        mLocationManager.unbind(mLocationServiceConnection);
        mBinder = null;
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // Keeps the newest fix by timestamp. Example: a stored fix at time 1000 is not replaced by
        // one at 900, or by another at 1000.
        if (mDeviceLocation == null ||
                mDeviceLocation.getTime() < location.getTime())
        {
            mDeviceLocation = location;
        }
    }

    private void handleTimerTick(long tick)
    {
        // hasBinders() reads the static set, so a client bound anywhere in the process suppresses
        // the notification.
        if (hasBinders())
        {
            removeNotification();
        } else
        {
            updateNotification();
        }
        synchronized (mListenersLock)
        {
            for (OnProgressChangedListener progressChangedListener : mProgressChangedListeners)
            {
                progressChangedListener.onCountDownTick(COUNTDOWN_TIMER_TIME, tick);
            }
        }
    }

    private void handleTimerFinished()
    {
        synchronized (mListenersLock)
        {
            for (OnProgressChangedListener progressChangedListener : mProgressChangedListeners)
            {
                progressChangedListener.onCountDownFinished();
            }
        }
        // The broadcast is limited to this app's package; listeners are told before the report is
        // sent.
        sendBroadcast(new Intent("com.pelrenex.shai.intent.action.COUNTER_TIMER_FINISHED")
                .setPackage(getPackageName()));
        Logger.i(TAG, "Finishing service's timer...");
        send();
        stopSelf();
    }

    private void updateNotification()
    {
        // Integer division truncates. Example: 6400 ms left gives 6 seconds, and the bar below
        // shows 4 of 10 elapsed.
        int time_remaining_seconds = (int) (mTimerController.getCurrentTime() / 1000);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_status_panic)
                .setContentTitle(getString(R.string.panic_notification_reporting_title))
                .setContentText(getString(R.string.panic_notification_reporting_text, time_remaining_seconds))
                .setProgress(COUNTDOWN_TIMER_TIME_SECONDS,
                        COUNTDOWN_TIMER_TIME_SECONDS - time_remaining_seconds, false)
                .setContentIntent(mNotificationContentIntent);
        // Reusing one ID replaces the notification on each tick instead of stacking new ones.
        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    private void removeNotification()
    {
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    /*
    Local inner classes
     */

    private static final class LocationServiceConnection implements ServiceConnection
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            // nothing to do
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            // nothing to do
        }
    }

    /**
     * Wraps a CountDownTimer, tracking whether it runs and the last remaining time, and forwards
     * its ticks and finish to the service's handlers.
     */
    private class TimerController
    {
        private final String TAG = TimerController.class.getSimpleName();

        private long mCurrentTime = 0;
        private CountDownTimer mTimer = null;
        private boolean mIsRunning = false;

        void start()
        {
            // A new CountDownTimer is built on each start; the only caller, onStartCommand, checks
            // isRunning first.
            mCurrentTime = 0;
            mIsRunning = true;
            mTimer = new CountDownTimer(COUNTDOWN_TIMER_TIME,
                    COUNTDOWN_TIMER_INTERVAL)
            {
                @Override
                public void onTick(long millisUntilFinished)
                {
                    TimerController.this.handleTick(millisUntilFinished);
                }

                @Override
                public void onFinish()
                {
                    // Cleared before the finish handling, so listeners and send() see the
                    // countdown as stopped.
                    TimerController.this.mIsRunning = false;
                    TimerController.this.handleFinished();
                }
            }.start();
        }

        void stop()
        {
            mIsRunning = false;
            mCurrentTime = 0;
            // A null check skips cancel when start was never called or stop already ran.
            if (mTimer != null)
            {
                mTimer.cancel();
            }
            mTimer = null;
        }

        boolean isRunning()
        {
            return mIsRunning;
        }

        long getCurrentTime()
        {
            return mCurrentTime;
        }

        private void handleTick(long millisUntilFinished)
        {
            Logger.d(PanicService.TAG + "/" + TAG, ">> tick=%d", millisUntilFinished);
            // Stored before the service handles the tick, so updateNotification reads this tick's
            // value.
            mCurrentTime = millisUntilFinished;
            PanicService.this.handleTimerTick(millisUntilFinished);
        }

        private void handleFinished()
        {
            Logger.d(PanicService.TAG + "/" + TAG, ">> finished");
            // Reset to 0 before the service sends the report and stops.
            mCurrentTime = 0;
            PanicService.this.handleTimerFinished();
        }
    }
}
