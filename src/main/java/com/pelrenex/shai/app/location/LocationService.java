package com.pelrenex.shai.app.location;

import static android.text.format.DateUtils.SECOND_IN_MILLIS;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.content.ContentValuesBuilder;
import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.content.ContentContract;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bound service that keeps the newest location, sends it every half second to the Messenger
 * registered by message 1000, and writes it every 30 s to one provider row so the next start can
 * load it. It stops itself 10 s after the last unbind unless a client binds again.
 */
public class LocationService extends Service implements LocationListener {

    private static final String TAG = LocationService.class.getSimpleName();

    private static final boolean LOG_VERBOSE = false;

    /**
     * Grace period between the last unbind and the delayed 1003 message that stops the service. A
     * bind within it cancels the stop.
     */
    private static final long DELAY_TIME_MILLIS_SHUTDOWN = 10 * SECOND_IN_MILLIS;

    private static final long PERIOD_STORE_LOCATION = 30 * SECOND_IN_MILLIS;

    /**
     * 1000 / 2 = 500 ms between sends.
     */
    private static final long PERIOD_SEND_LOCATION = SECOND_IN_MILLIS / 2;

    private static final int INNER_SERVICE_MESSAGE_GOOGLE_INIT = 1;

    /**
     * Both the startup read and the periodic insert use this id "0" row, so only one stored
     * location exists.
     */
    private static final Uri sLAST_STORED_LOCATION = ContentUrisHelper.withAppendedId(
            ContentContract.DeviceLocation.CONTENT_URI,
            "0");

    private InnerShutdownReceiver mInnerShutdownReceiver;

    private final IntentFilter mShutdownNowFilter =
            new IntentFilter("com.chabad.pas.action.locations.ACTION_SHUTDOWN_NOW");

    /**
     * Volatile because the executor, timer and location threads read it and the main thread sets
     * it. Each background step checks it again so work ends once stopping has begun.
     */
    private volatile boolean mIsShuttingDown = false;

    private HandlerThread mLocationsThread = null;

    private GoogleApiClient mGoogleApiClient = null;

    private Timer mLocationsSyncTimer = null;

    private final Object mCurrentLocationLock = new Object();
    private Location mCurrentLocation = null;

    /**
     * A single thread runs tasks in submission order, so the stored location is read before the
     * Google client starts connecting.
     */
    private final ExecutorService mServiceExecutor = Executors.newFixedThreadPool(1);

    /**
     * Uses the main looper, so handleMessage, onGoogleApiClientReady and the delayed shutdown run
     * on the main thread.
     */
    private final Handler mServiceHandler = new IncomingHandler(Looper.getMainLooper());
    private final Object mMessengersLock = new Object();
    private final Messenger mIncomingMessenger = new Messenger(mServiceHandler);
    /**
     * Set only by message 1000 from msg.replyTo and cleared after a failed send. Guarded by
     * mMessengersLock.
     */
    private Messenger mOutcomingMessenger = null;

    public LocationService() {
    }

    @Nullable
    @Override
    public IBinder onBind(final Intent intent) {
        Logger.i(TAG, "Binding...");

        Logger.d(TAG, "Disabling pending shutdown signal.");
        // Cancels a stop queued by onUnbind, so a client binding within the grace period keeps the
        // service alive.
        mServiceHandler.removeMessages(1003);

        return mIncomingMessenger.getBinder();
    }

    @Override
    public void onRebind(final Intent intent) {
        Logger.i(TAG, "Rebinding...");

        Logger.d(TAG, "Disabling pending shutdown signal.");
        mServiceHandler.removeMessages(1003);
    }

    /**
     * Returning true asks for onRebind on the next bind. Once stopping, it returns false and
     * queues no delayed stop.
     */
    @Override
    public boolean onUnbind(final Intent intent) {
        Logger.i(TAG, "Unbinding...");

        boolean rebindAvailable;

        if (!mIsShuttingDown) {
            rebindAvailable = true;

            Logger.d(TAG,
                    "Sending shutdown signal in %d seconds.",
                    DELAY_TIME_MILLIS_SHUTDOWN / SECOND_IN_MILLIS);
            // If nothing rebinds within 10 s, the handler calls shutdownService.
            mServiceHandler.sendEmptyMessageDelayed(1003,
                    DELAY_TIME_MILLIS_SHUTDOWN);
        } else {
            rebindAvailable = false;
        }

        return rebindAvailable;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.i(TAG, "Creating service.");

        mInnerShutdownReceiver = new InnerShutdownReceiver();
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(mInnerShutdownReceiver,
                        mShutdownNowFilter);

        mLocationsThread = new HandlerThread("location-updates");
        mLocationsThread.start();

        mServiceExecutor.execute(getLastKnownLocationTask());
        mServiceExecutor.execute(getGoogleClientInitTask());

        mLocationsSyncTimer = new Timer("locations-timer");
        // Both tasks share the Timer's single thread, so a slow provider insert delays the
        // half-second sends.
        mLocationsSyncTimer.schedule(new SendLocationTask(),
                PERIOD_SEND_LOCATION,
                PERIOD_SEND_LOCATION);

        mLocationsSyncTimer.schedule(new StoringLocationTask(),
                PERIOD_STORE_LOCATION,
                PERIOD_STORE_LOCATION);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        return START_NOT_STICKY;
    }

    /**
     * Stores the client before the stop check so onDestroy can still disconnect it. Updates arrive
     * on mLocationsThread's looper, not the main thread.
     */
    private void onGoogleApiClientReady(final GoogleApiClient googleClient) {
        mGoogleApiClient = googleClient;
        if (!mIsShuttingDown) {
            Logger.i(TAG, "Connection succeed to Google API.");

            // Without permission no updates are requested, and the service only has the stored
            // location, if one exists.
            if (LocationManager.canRequestLocations(this)) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                        LocationManager.createForegroundLocationRequest(this),
                        this,
                        mLocationsThread.getLooper());
            } else {
                Logger.w(TAG, "Fetching device location... NOT PERMITTED");
            }
        }
    }

    /**
     * Keeps only the newest fix by getTime(). A fix with an older or equal time is dropped, for
     * example a stored one loaded after a live fix. Called from both the location thread and the
     * executor.
     */
    @Override
    public void onLocationChanged(final Location location) {
        synchronized (mCurrentLocationLock) {
            if (mCurrentLocation == null ||
                    mCurrentLocation.getTime() < location.getTime()) {
                mCurrentLocation = location;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.i(TAG, "Destroying service.");

        // Interrupts the executor thread. Its tasks check isInterrupted between steps.
        mServiceExecutor.shutdownNow();

        // The client is null if the connection failed or has not finished.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }

        mLocationsSyncTimer.purge();
        // Stops future runs. A task that is already running still completes.
        mLocationsSyncTimer.cancel();
        mLocationsSyncTimer = null;

        mLocationsThread.quit();
        mLocationsThread.interrupt();
        mLocationsThread = null;

        // Drops a pending delayed 1003 and any queued Google init message.
        mServiceHandler.removeCallbacksAndMessages(null);

        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(mInnerShutdownReceiver);
        mInnerShutdownReceiver = null;
    }

    /**
     * Runs only once, so the broadcast and the delayed message can both call it.
     */
    private void shutdownService() {
        if (!mIsShuttingDown) {
            mIsShuttingDown = true;
            stopSelf();
        }
    }

    /**
     * Seeds mCurrentLocation from the stored row so clients get a location before the first live
     * fix. Nothing happens if the row is missing or the service is stopping.
     */
    private Runnable getLastKnownLocationTask() {
        return new Runnable() {
            @Override
            public void run() {
                if (!mIsShuttingDown && !Thread.currentThread().isInterrupted()) {
                    Cursor cursor = null;
                    Location lastLocation = null;
                    try {
                        cursor = LocationService.this.getContentResolver()
                                .query(sLAST_STORED_LOCATION,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null);

                        // The query may be slow, so the stop check runs again before the result is
                        // used.
                        if (!mIsShuttingDown && !Thread.currentThread().isInterrupted()) {
                            if (cursor != null && cursor.moveToFirst()) {
                                lastLocation = new Location("stored_location");
                                lastLocation.setLatitude(cursor.getDouble(cursor.getColumnIndex(
                                        "latitude")));
                                lastLocation.setLongitude(cursor.getDouble(cursor.getColumnIndex(
                                        "longitude")));
                                lastLocation.setTime(cursor.getLong(cursor.getColumnIndex(
                                        "location_time")));
                            }
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    if (!mIsShuttingDown && !Thread.currentThread().isInterrupted() &&
                            lastLocation != null) {
                        // Goes through onLocationChanged so a newer live fix is not overwritten.
                        LocationService.this.onLocationChanged(lastLocation);
                    }
                }
            }
        };
    }

    /**
     * blockingConnect blocks the executor thread, and the connected client is passed to the main
     * thread through the handler. If the service begins stopping after the connection, the client
     * is disconnected here because it is never passed on. A failed connection is not retried.
     */
    public Runnable getGoogleClientInitTask() {
        return new Runnable() {
            @Override
            public void run() {
                if (!mIsShuttingDown && !Thread.currentThread().isInterrupted()) {
                    final GoogleApiClient googleClient =
                            new GoogleApiClient.Builder(getApplicationContext()).addApi(
                                    LocationServices.API).build();
                    if (!mIsShuttingDown && !Thread.currentThread().isInterrupted()) {
                        final ConnectionResult result = googleClient.blockingConnect();
                        if (result.isSuccess()) {
                            if (!mIsShuttingDown && !Thread.currentThread().isInterrupted()) {
                                final Message message = Message.obtain();
                                message.what = INNER_SERVICE_MESSAGE_GOOGLE_INIT;
                                message.obj = googleClient;

                                mServiceHandler.sendMessage(message);
                            } else {
                                googleClient.disconnect();
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Sends nothing until both a client Messenger and a location exist. The location is attached
     * under its lock as message 1002.
     */
    private class SendLocationTask extends TimerTask {

        @Override
        public void run() {
            if (!mIsShuttingDown && !Thread.currentThread().isInterrupted()) {
                synchronized (mMessengersLock) {
                    if (mOutcomingMessenger == null) {
                        return;
                    }
                }

                Message message;
                synchronized (mCurrentLocationLock) {
                    if (mCurrentLocation == null) {
                        return;
                    }

                    message = Message.obtain(null,
                            1002);
                    message.setData(new BundleBuilder().putParcelable(
                            "message_extra_location",
                            mCurrentLocation).build());
                }

                if (!mIsShuttingDown && !Thread.currentThread().isInterrupted() &&
                        mOutcomingMessenger != null) {
                    synchronized (mMessengersLock) {
                        if (!mIsShuttingDown && !Thread.currentThread().isInterrupted()) {
                            try {
                                if (mOutcomingMessenger != null) {
                                    mOutcomingMessenger.send(message);
                                }
                            } catch (final RemoteException e) {
                                Logger.e(TAG, "Failed sending current location!", e);
                                // The receiving side is gone, so sends stop until message 1000
                                // registers a new Messenger.
                                mOutcomingMessenger = null;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the location lock during the provider insert, so onLocationChanged waits for it to
     * finish.
     */
    private class StoringLocationTask extends TimerTask {

        @Override
        public void run() {
            if (!mIsShuttingDown && !Thread.currentThread().isInterrupted()) {
                Logger.d(TAG, "Storing current location...");
                synchronized (mCurrentLocationLock) {
                    if (!mIsShuttingDown && !Thread.currentThread().isInterrupted()) {
                        if (mCurrentLocation != null) {
                            getContentResolver().insert(sLAST_STORED_LOCATION,
                                    new ContentValuesBuilder().put(
                                            "content_id",
                                            "0").put(
                                            "latitude",
                                            Double.valueOf(mCurrentLocation.getLatitude())).put(
                                            "longitude",
                                            Double.valueOf(mCurrentLocation.getLongitude())).put(
                                            "location_time",
                                            Long.valueOf(mCurrentLocation.getTime())).build());

                            Logger.d(TAG, "Storing current location... DONE");
                        } else {
                            Logger.d(TAG, "Storing current location... NO LOCATION FOUND");
                        }
                    }
                }
            }
        }
    }

    /**
     * Registered with LocalBroadcastManager, so only broadcasts from this process reach it. The
     * action match ignores case.
     */
    private class InnerShutdownReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();

            if ("com.chabad.pas.action.locations.ACTION_SHUTDOWN_NOW".equalsIgnoreCase(action)) {
                shutdownService();
            }
        }
    }

    /**
     * Message 1000 makes msg.replyTo the location receiver. A later 1000 replaces the earlier one,
     * and one without replyTo clears it. Once stopping, every message is ignored.
     */
    private class IncomingHandler extends Handler {

        public IncomingHandler(final Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            if (!mIsShuttingDown) {
                switch (msg.what) {
                    case INNER_SERVICE_MESSAGE_GOOGLE_INIT:
                        Logger.d(TAG,
                                "Receiving Google API client connected.");
                        onGoogleApiClientReady((GoogleApiClient) msg.obj);
                        break;

                    case 1000:
                        Logger.d(TAG,
                                "Receiving location updates requests.");
                        synchronized (mMessengersLock) {
                            mOutcomingMessenger = msg.replyTo;
                        }
                        break;

                    case 1003:
                        Logger.d(TAG,
                                "Receiving shutdown signal - disconnecting.");
                        shutdownService();
                        break;

                    default:
                        break;
                }
            }
        }
    }
}
