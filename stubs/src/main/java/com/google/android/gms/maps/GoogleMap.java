// Stand-in for Google Maps' GoogleMap: keeps its markers, camera and settings and calls its listeners; drawing is left to MapView.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A map: its markers, its camera, its map type and layers, and its listeners. Camera changes and
 * the end of camera animations are reported on the main thread. Must be used on the main thread.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> mMarkers = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private final Observer mObserver;

    private CameraPosition mCameraPosition;
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mTrafficEnabled;
    private boolean mMyLocationEnabled;
    private boolean mCameraChangePending;

    private OnCameraChangeListener mOnCameraChangeListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;

    private final Marker.Owner mMarkerOwner = new Marker.Owner() {
        @Override
        public void onMarkerChanged(Marker marker) {
            mObserver.onMapChanged();
        }

        @Override
        public void onMarkerRemoved(Marker marker) {
            if (mMarkers.remove(marker)) {
                mObserver.onMapChanged();
            }
        }
    };

    GoogleMap(CameraPosition cameraPosition, Observer observer) {
        mCameraPosition = cameraPosition != null ? cameraPosition
                : new CameraPosition(new LatLng(0d, 0d), MIN_ZOOM, 0f, 0f);
        mObserver = observer;
    }

    List<Marker> getMarkers() {
        return mMarkers;
    }

    /**
     * Removes every marker.
     */
    public void clear() {
        mMarkers.clear();
        mObserver.onMapChanged();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mMarkerOwner);
        mMarkers.add(marker);
        mObserver.onMapChanged();
        return marker;
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        mCameraPosition = update.apply(mCameraPosition, MIN_ZOOM, MAX_ZOOM);
        mObserver.onMapChanged();
        dispatchCameraChange();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Moves the camera; {@code callback}, if any, is told on the main thread when the move is done.
     */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        // The move is instant and durationMs is unused; onFinish is posted after it and onCancel
        // is never called, whereas the library animates over the duration and calls onCancel when
        // another move interrupts.
        moveCamera(update);
        if (callback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    private void dispatchCameraChange() {
        if (mCameraChangePending) {
            return;
        }
        mCameraChangePending = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mCameraChangePending = false;
                if (mOnCameraChangeListener != null) {
                    mOnCameraChangeListener.onCameraChange(mCameraPosition);
                }
            }
        });
    }

    /**
     * A tap on {@code marker}: its listener first; when that does not consume the tap, the camera
     * centres on the marker.
     */
    void onMarkerTapped(Marker marker) {
        if (mOnMarkerClickListener == null || !mOnMarkerClickListener.onMarkerClick(marker)) {
            moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMapType(int type) {
        mMapType = type;
        mObserver.onMapChanged();
    }

    public int getMapType() {
        return mMapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        // Only stored and nothing is drawn, unlike the library, which shows the traffic layer.
        mTrafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return mTrafficEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stored: no location dot is drawn and no location permission is checked, unlike the
        // library, which throws SecurityException without one.
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        // Stored but never called, since no info window is ever shown, unlike the library, which
        // calls it on a tap on a marker's info window.
        mOnInfoWindowClickListener = listener;
    }

    /**
     * Told of every change that alters how the map looks.
     */
    interface Observer {
        void onMapChanged();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
