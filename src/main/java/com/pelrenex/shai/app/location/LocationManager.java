/*
 * Keeps one process-wide object that starts and binds two location services while at least one
 * client is bound, and talks to them through Messenger messages. When LocationService connects it
 * is sent MESSAGE_REQUEST_LOCATIONS_UPDATES with a reply Messenger. Location messages then arrive
 * on the main-thread IncomingHandler, which stores the newest Location, forwards a copy to
 * LocationReportingService when it is connected, and calls each registered listener. Connections
 * passed to bind and unbind only count users: the first bind starts both services and the last
 * unbind unbinds them.
 */
package com.pelrenex.shai.app.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.gms.location.LocationRequest;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.utils.Environments;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * A singleton-safe manager for interacting with {@link LocationService} or {@link
 * LocationReportingService} in order to retrieve last registered or instant location.
 * As a precondition for using this class, verify permission for {@code android.permission.ACCESS_COARSE_LOCATION}
 * or {@code android.permission.ACCESS_FINE_LOCATION}.
 * </p>
 *
 * @see LocationService
 */
public class LocationManager {

    private static final String TAG = LocationManager.class.getSimpleName();

    /**
     * Intervals in milliseconds for createForegroundLocationRequest: updates are asked for every
     * 500 ms and accepted as often as every 250 ms.
     */
    public static final long LOCATION_PROVIDER_UPDATE_INTERVAL          = 500L;
    public static final long LOCATION_PROVIDER_UPDATE_FASTEST_INTERVAL  = 250L;

    static final String MESSAGE_EXTRA_LOCATION              = "message_extra_location";
    static final String ACTION_SHUTDOWN_NOW                 = "com.chabad.pas.action.locations.ACTION_SHUTDOWN_NOW";
    static final String LOCATION_PROVIDER_NAME              = "stored_location";

    /**
     * These what codes are package-private. IncomingHandler acts only on 1002, and 1000 and 1001
     * are sent when each service connects.
     */
    static final int MESSAGE_REQUEST_LOCATIONS_UPDATES      = 1000;
    static final int MESSAGE_REQUEST_LOCATIONS_POST         = 1001;
    static final int MESSAGE_LOCATION                       = 1002;
    static final int MESSAGE_SHUTDOWN_SERVICE               = 1003;

    private static LocationManager sINSTANCE = null;
    /**
     * The same lock guards instance creation, the client set and the messenger assignments in the
     * connection callbacks.
     */
    private static final Object sInstanceLock = new Object();

    /**
     * Holds client connections only to count users. A HashSet ignores a second bind with the same
     * connection, so a single unbind then releases it.
     */
    private final Set<ServiceConnection> SERVICE_CONNECTIONS = new HashSet<>();

    private Context mContext;
    private ServiceConnection mServiceConnection;
    private ServiceConnection mReportingServiceConnection;
    /**
     * Bound to the main looper, so locations are stored and listeners are called on the main
     * thread.
     */
    private Handler mIncomingHandler = new IncomingHandler(Looper.getMainLooper());
    private Messenger mIncomingMessenger = null;
    private Messenger mOutcomingMessenger = null;
    private Messenger mOutcomingReportingMessenger = null;
    private Location mLastKnownLocation = null;
    /**
     * A HashSet, so adding a listener twice registers it once, and the call order is unspecified.
     * Listeners must not add or remove listeners from inside onLocationChanged, because the set is
     * being iterated at that moment.
     */
    private final Set<OnLocationChangedListener> mLocationChangedListeners =
            new HashSet<>();

    public interface OnLocationChangedListener{
        public void onLocationChanged(Location location);
    }

    /**
     * Returns the singleton instance obtained from {@code applicationContext}
     */
    public static LocationManager getInstance(Context applicationContext) {
        // The test outside the lock skips locking once the instance exists. The second test inside
        // the lock stops two threads that both saw null from each creating one. Only the
        // application context is kept, so passing an activity does not hold that activity.
        if(sINSTANCE == null)
            synchronized (sInstanceLock) {
                if(sINSTANCE == null)
                    sINSTANCE = new LocationManager(applicationContext.getApplicationContext());
            }
        return sINSTANCE;
    }

    private LocationManager(Context applicationContext) {
        mContext = applicationContext;
        mServiceConnection = new InnerServiceConnection();
        mReportingServiceConnection = new InnerReportingServiceConnection();
        mIncomingMessenger = new Messenger(mIncomingHandler);
    }

    public final void bind(ServiceConnection connection) {
        synchronized (sInstanceLock) {
            Logger.i(TAG, "Requesting to bind...");
            // Only the first client starts and binds the two services. Because they are also
            // started with startService, unbinding alone does not stop them.
            if(SERVICE_CONNECTIONS.isEmpty()) {
                mContext.startService(new Intent(mContext, LocationService.class));
                mContext.bindService(new Intent(mContext, LocationService.class), mServiceConnection,
                        Context.BIND_AUTO_CREATE);

                mContext.startService(new Intent(mContext, LocationReportingService.class));
                mContext.bindService(new Intent(mContext, LocationReportingService.class),
                        mReportingServiceConnection,
                        Context.BIND_AUTO_CREATE);
            }
            SERVICE_CONNECTIONS.add(connection);
        }
    }

    public final void unbind(ServiceConnection connection) {
        synchronized (sInstanceLock) {
            Logger.i(TAG, "Requesting to unbind...");
            // Call only with a connection passed to bind. The services are unbound when the last
            // such connection is removed.
            SERVICE_CONNECTIONS.remove(connection);
            if(SERVICE_CONNECTIONS.isEmpty()) {
                mContext.unbindService(mServiceConnection);
                mContext.unbindService(mReportingServiceConnection);
                // Drops any location messages still queued on the handler once the last client has
                // unbound.
                mIncomingHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Null until the first location message arrives, and set back to null by a location message
     * with no location extra.
     */
    public final Location getLastKnownLocation() {
        return mLastKnownLocation;
    }

    public void addLocationChangedListener(OnLocationChangedListener listener) {
        mLocationChangedListeners.add(listener);
    }

    public void removeLocationChangedListener(OnLocationChangedListener listener) {
        mLocationChangedListeners.remove(listener);
    }

    public final void shutdownNow() {
        // Sent as an explicit broadcast to ShutDownReceiver in this package. It does not change
        // the bindings or the client count.
        mContext.sendBroadcast(new Intent(ACTION_SHUTDOWN_NOW)
                .setPackage(mContext.getPackageName())
                .setClass(
                        mContext.getApplicationContext(),
                        ShutDownReceiver.class
                )
        );
    }

    /**
     * Verifies that we have permission to request location updates from {@link LocationManager}.
     */
    public static boolean canRequestLocations(Context context) {
        // Passes both the coarse and the fine permission to Environments.atLeastPermitted.
        return Environments.atLeastPermitted(context,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private class InnerServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder rawService) {
            synchronized (sInstanceLock) {
                // The binder is wrapped so requests can be sent. replyTo below gives the service
                // the Messenger it uses to send MESSAGE_LOCATION back to IncomingHandler.
                mOutcomingMessenger = new Messenger(rawService);
            }
            Message request = Message.obtain(null, MESSAGE_REQUEST_LOCATIONS_UPDATES);
            request.replyTo = mIncomingMessenger;
            try {
                mOutcomingMessenger.send(request);
            } catch (RemoteException e) {
                Logger.e(TAG, "Unable to request location updates!", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (sInstanceLock) {
                // Only the messenger is cleared; the binding stays registered, and if the
                // framework reconnects, onServiceConnected sends the request again.
                mOutcomingMessenger = null;
            }
        }
    }

    private class InnerReportingServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder rawService) {
            synchronized (sInstanceLock) {
                mOutcomingReportingMessenger = new Messenger(rawService);
            }
            // Same pattern as the location connection, but asks the reporting service with
            // MESSAGE_REQUEST_LOCATIONS_POST.
            Message request = Message.obtain(null, MESSAGE_REQUEST_LOCATIONS_POST);
            request.replyTo = mIncomingMessenger;
            try {
                mOutcomingReportingMessenger.send(request);
            } catch (RemoteException e) {
                Logger.e(TAG, "Unable to request location updates!", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (sInstanceLock) {
                // While this is null, IncomingHandler skips forwarding and only stores the
                // location and calls the listeners.
                mOutcomingReportingMessenger = null;
            }
        }
    }

    private class IncomingHandler extends Handler {

        private Bundle mTempData;

        public IncomingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MESSAGE_LOCATION:
                    // Only MESSAGE_LOCATION is handled; other codes match no case and are ignored.
                    // A message with a Location under MESSAGE_EXTRA_LOCATION updates
                    // mLastKnownLocation, goes to the reporting service if one is connected, and
                    // then goes to each listener. A message without that key stores null, and the
                    // listeners receive null.
                    mTempData = message.getData();
                    mLastKnownLocation = (mTempData == null ||
                            !mTempData.containsKey(MESSAGE_EXTRA_LOCATION))
                            ? null
                            : (Location) mTempData.getParcelable(MESSAGE_EXTRA_LOCATION);
                    // A copy of the Message is forwarded to the reporting service when one is
                    // connected: the one being handled is still in use.
                    if(mOutcomingReportingMessenger != null) {
                        // an interrupted thread skips both reporting and listeners
                        if(Thread.currentThread().isInterrupted())
                            break;
                        try {
                            if(mOutcomingReportingMessenger != null)
                                mOutcomingReportingMessenger.send(Message.obtain(message));
                        } catch (RemoteException e) {
                            Logger.e(TAG, "Failed sending current location!", e);
                            // After a failed send, forwarding stops until the reporting service
                            // connects again and sets a new messenger; the listeners below are
                            // still called.
                            mOutcomingReportingMessenger = null;
                        }
                    }
                    for(OnLocationChangedListener listener : mLocationChangedListeners)
                        listener.onLocationChanged(mLastKnownLocation);
                    break;
            }
        }
    }

    /**
     * Example: with only the coarse permission granted, this gives BALANCED_POWER_ACCURACY with
     * the 500 ms interval and the 250 ms fastest interval.
     */
    static LocationRequest createForegroundLocationRequest(Context context) {
        return LocationRequest.create()
                .setPriority(determineHighestLocationPriority(context))
                .setInterval(LOCATION_PROVIDER_UPDATE_INTERVAL)
                .setFastestInterval(LOCATION_PROVIDER_UPDATE_FASTEST_INTERVAL);
    }

    @Deprecated
    public static int determineHighestLocationPriority(Context context) {
        // Picks the best priority the granted permissions allow. Fine gives HIGH_ACCURACY, coarse
        // alone gives BALANCED_POWER_ACCURACY, and neither gives NO_POWER, which only receives
        // locations that other apps request.
        return Environments.isPermitted(context, android.Manifest.permission.ACCESS_FINE_LOCATION) ?
                LocationRequest.PRIORITY_HIGH_ACCURACY :
                Environments.isPermitted(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) ?
                        LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY :
                        LocationRequest.PRIORITY_NO_POWER;
    }
}
