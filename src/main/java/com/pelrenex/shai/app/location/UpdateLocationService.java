package com.pelrenex.shai.app.location;

import static android.text.format.DateUtils.SECOND_IN_MILLIS;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.utils.LocationUtils;

/**
 * Each intent binds LocationManager, waits 5 s, reads the last known location, and starts
 * PostUserLocationService if this is the first report or the location moved or aged past the
 * thresholds. mReportedLocation lives only as long as this instance, so a new instance reports
 * again.
 */
public class UpdateLocationService extends IntentService {

    private static final String TAG = UpdateLocationService.class.getSimpleName();

    private LocationManager mLocationManager;

    private Location mCurrentLocation;

    private Location mReportedLocation;

    private LocationServiceConnection mLocationServiceConnection =
            new LocationServiceConnection();

    public UpdateLocationService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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
            startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unbinds only if onHandleIntent ran and bound.
        if (mLocationManager != null && mLocationServiceConnection != null) {
            mLocationManager.unbind(mLocationServiceConnection);
        }
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        mLocationManager = LocationManager.getInstance(this);
        mLocationManager.bind(mLocationServiceConnection);

        try {
            // Gives the bound location service time to connect and get a fix before the read. An
            // interrupt only shortens the wait.
            Thread.sleep(5 * SECOND_IN_MILLIS);
        } catch (InterruptedException e) {
            Logger.d(TAG, "Thread.sleep... FAILED");
        }

        mCurrentLocation = mLocationManager.getLastKnownLocation();
        reportLocationWrapper();
    }

    /**
     * Before the first report, any non-null location is posted.
     */
    private void reportLocationWrapper() {
        if (mReportedLocation != null) {
            // No fresh location means there is nothing to compare against.
            if (mCurrentLocation != null && shouldReportLocation()) {
                reportLocation();
            }
        } else {
            Logger.w(TAG, "posting location first time");
            reportLocation();
        }
    }

    /**
     * Time uses >= and distance uses strict >. For example, with a threshold of 60000, a fix taken
     * at 61000 against a report at 1000 gives a difference of 60000, so it reports.
     */
    private boolean shouldReportLocation() {
        boolean report = false;
        final double distance =
                LocationUtils.distance(mReportedLocation.getLatitude(), mReportedLocation.getLongitude(),
                        mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());

        final int timeThreshold =
                getResources().getInteger(R.integer.offline_location_time_threshold);
        final int distanceThreshold =
                getResources().getInteger(R.integer.offline_location_distance_threshold);

        if (mCurrentLocation.getTime() - mReportedLocation.getTime() >= timeThreshold ||
                distance > distanceThreshold) {
            Logger.w(TAG, "distance... %s", String.valueOf(distance));
            Logger.w(TAG,
                    "time delta... %s",
                    mCurrentLocation.getTime() - mReportedLocation.getTime());
            Logger.w(TAG, "distance threshold... %s", String.valueOf(distanceThreshold));
            Logger.w(TAG, "time threshold... %s", String.valueOf(timeThreshold));
            report = true;
        }
        return report;
    }

    private void reportLocation() {
        if (mCurrentLocation != null) {
            PostUserLocationService.startService(this, mCurrentLocation);
            // A copy, so the comparison baseline is independent of mCurrentLocation.
            mReportedLocation = new Location(mCurrentLocation);
        }
    }

    /**
     * Empty callbacks: binding only keeps LocationService running, and the location is read
     * through LocationManager, not from the binder.
     */
    private static final class LocationServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) { }

        @Override
        public void onServiceDisconnected(final ComponentName name) { }
    }
}
