// Stand-in for Google Play services' LocationServices: location updates and settings checks, handed on to android.location.LocationManager.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The location services of a {@link GoogleApiClient} built with {@link #API}. Updates come from
 * the framework's {@link LocationManager}: a high accuracy request uses the GPS provider, a
 * balanced or low power one the network provider, a no power one the passive provider.
 */
public final class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FrameworkLocationApi();

    public static final SettingsApi SettingsApi = new FrameworkSettingsApi();

    private LocationServices() {
    }

    private static LocationManager getLocationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The framework provider that serves {@code priority}: the wanted one, or the passive provider
     * when the device lacks it.
     */
    private static String getProvider(LocationManager locationManager, int priority) {
        String provider;
        switch (priority) {
            case LocationRequest.PRIORITY_HIGH_ACCURACY:
                provider = LocationManager.GPS_PROVIDER;
                break;
            case LocationRequest.PRIORITY_NO_POWER:
                provider = LocationManager.PASSIVE_PROVIDER;
                break;
            default:
                provider = LocationManager.NETWORK_PROVIDER;
                break;
        }
        return locationManager.getAllProviders().contains(provider) ? provider
                : LocationManager.PASSIVE_PROVIDER;
    }

    private static final class FrameworkLocationApi implements FusedLocationProviderApi {
        private final Map<LocationListener, android.location.LocationListener> mListeners =
                new HashMap<>();

        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client,
                                                            LocationRequest request,
                                                            final LocationListener listener,
                                                            Looper looper) {
            LocationManager locationManager = getLocationManager(client);
            android.location.LocationListener frameworkListener;
            synchronized (mListeners) {
                frameworkListener = mListeners.get(listener);
                if (frameworkListener == null) {
                    frameworkListener = new ForwardingListener(listener);
                    mListeners.put(listener, frameworkListener);
                } else {
                    locationManager.removeUpdates(frameworkListener);
                }
            }
            // Only the request's priority and fastest interval reach the LocationManager, the
            // fastest interval as its minimum time with no minimum distance; unlike the fused
            // provider, the interval, smallest displacement, expiration and number of updates are
            // ignored.
            locationManager.requestLocationUpdates(
                    getProvider(locationManager, request.getPriority()),
                    request.getFastestInterval(), 0f, frameworkListener, looper);
            return new BasePendingResult<>(new Status(CommonStatusCodes.SUCCESS));
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client,
                                                           LocationListener listener) {
            android.location.LocationListener frameworkListener;
            synchronized (mListeners) {
                frameworkListener = mListeners.remove(listener);
            }
            if (frameworkListener != null) {
                getLocationManager(client).removeUpdates(frameworkListener);
            }
            return new BasePendingResult<>(new Status(CommonStatusCodes.SUCCESS));
        }
    }

    private static final class ForwardingListener implements android.location.LocationListener {
        private final LocationListener mListener;

        ForwardingListener(LocationListener listener) {
            mListener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            mListener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, android.os.Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    /**
     * Settings suffice when the provider of every request is enabled; otherwise the resolution
     * opens the system's location settings.
     */
    private static final class FrameworkSettingsApi implements SettingsApi {
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                           LocationSettingsRequest request) {
            LocationManager locationManager = getLocationManager(client);
            boolean satisfied = true;
            for (LocationRequest locationRequest : request.getLocationRequests()) {
                String provider = getProvider(locationManager, locationRequest.getPriority());
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)
                        && !locationManager.isProviderEnabled(provider)) {
                    satisfied = false;
                }
            }

            Status status;
            if (satisfied) {
                status = new Status(LocationSettingsStatusCodes.SUCCESS);
            } else {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
                PendingIntent resolution =
                        PendingIntent.getActivity(client.getContext(), 0, intent, flags);
                status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                        "Location settings are off", resolution);
            }
            return new BasePendingResult<>(new LocationSettingsResult(status));
        }
    }
}
