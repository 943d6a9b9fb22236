// Stand-in for Google Maps' MapView: holds a GoogleMap and shows its markers as tappable images placed by a Web Mercator projection; no map tiles.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A view showing a {@link GoogleMap}. The map exists from {@link #onCreate(Bundle)} to
 * {@link #onDestroy()}; {@link #getMapAsync(OnMapReadyCallback)} hands it over on the main thread
 * once it exists. No tiles are drawn: the background tells the map type, and each marker is an
 * image at its projected place, which passes taps to the map.
 */
public class MapView extends FrameLayout {
    private static final String STATE_LATITUDE = "com.google.android.gms.maps.MapView.latitude";
    private static final String STATE_LONGITUDE = "com.google.android.gms.maps.MapView.longitude";
    private static final String STATE_ZOOM = "com.google.android.gms.maps.MapView.zoom";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> mPendingCallbacks = new ArrayList<>();
    private final Map<Marker, ImageView> mMarkerViews = new HashMap<>();
    private GoogleMap mMap;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (mMap != null) {
            return;
        }
        CameraPosition camera = null;
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ZOOM)) {
            camera = new CameraPosition(new LatLng(savedInstanceState.getDouble(STATE_LATITUDE),
                    savedInstanceState.getDouble(STATE_LONGITUDE)),
                    savedInstanceState.getFloat(STATE_ZOOM), 0f, 0f);
        }
        mMap = new GoogleMap(camera, new GoogleMap.Observer() {
            @Override
            public void onMapChanged() {
                syncMarkerViews();
            }
        });
        syncMarkerViews();
        for (OnMapReadyCallback callback : mPendingCallbacks) {
            deliver(callback);
        }
        mPendingCallbacks.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (mMap != null) {
            deliver(callback);
        } else {
            mPendingCallbacks.add(callback);
        }
    }

    private void deliver(final OnMapReadyCallback callback) {
        final GoogleMap map = mMap;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMap == map) {
                    callback.onMapReady(map);
                }
            }
        });
    }

    /**
     * Empty, as are onPause and onLowMemory: nothing here is started or stopped, while the
     * library's view needs these calls to run its map.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        mMap = null;
        mPendingCallbacks.clear();
        syncMarkerViews();
    }

    /**
     * Only target and zoom are saved, so a restored map comes back with tilt and bearing at zero.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (mMap != null) {
            CameraPosition camera = mMap.getCameraPosition();
            outState.putDouble(STATE_LATITUDE, camera.target.latitude);
            outState.putDouble(STATE_LONGITUDE, camera.target.longitude);
            outState.putFloat(STATE_ZOOM, camera.zoom);
        }
    }

    /**
     * Makes the marker images match the map's markers.
     */
    private void syncMarkerViews() {
        List<Marker> markers = mMap != null ? mMap.getMarkers() : new ArrayList<Marker>();
        for (Iterator<Map.Entry<Marker, ImageView>> it = mMarkerViews.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Marker, ImageView> entry = it.next();
            if (!markers.contains(entry.getKey())) {
                removeView(entry.getValue());
                it.remove();
            }
        }
        for (final Marker marker : markers) {
            ImageView view = mMarkerViews.get(marker);
            if (view == null) {
                view = new ImageView(getContext());
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mMap != null) {
                            mMap.onMarkerTapped(marker);
                        }
                    }
                });
                mMarkerViews.put(marker, view);
                addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            BitmapDescriptor icon = marker.getIcon();
            if (icon != null) {
                icon.showIn(view);
            } else {
                // A marker with no icon gets the framework's star image, where the library draws
                // its default pin.
                view.setImageResource(android.R.drawable.star_on);
            }
            view.setContentDescription(marker.getTitle());
        }
        if (mMap != null) {
            setBackgroundColor(mMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL
                    ? Color.rgb(0xe8, 0xe4, 0xd8) : Color.rgb(0x3b, 0x4a, 0x34));
        }
        requestLayout();
    }

    /**
     * Places each marker image with its bottom centre on the marker's projected point.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mMap == null) {
            return;
        }
        // The camera's tilt and bearing are not applied to the layout, unlike the library, which
        // rotates and tilts the map by them.
        CameraPosition camera = mMap.getCameraPosition();
        double scale = 256d * Math.pow(2d, camera.zoom)
                * getResources().getDisplayMetrics().density;
        double centreX = projectX(camera.target) * scale;
        double centreY = projectY(camera.target) * scale;
        int width = right - left;
        int height = bottom - top;
        for (Map.Entry<Marker, ImageView> entry : mMarkerViews.entrySet()) {
            LatLng position = entry.getKey().getPosition();
            if (position == null) {
                continue;
            }
            ImageView view = entry.getValue();
            int x = (int) Math.round(projectX(position) * scale - centreX) + width / 2;
            int y = (int) Math.round(projectY(position) * scale - centreY) + height / 2;
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            view.layout(x - w / 2, y - h, x - w / 2 + w, y);
        }
    }

    /**
     * Web Mercator x in [0, 1).
     */
    static double projectX(LatLng position) {
        return position.longitude / 360d + 0.5d;
    }

    /**
     * Web Mercator y in [0, 1], growing southwards.
     */
    static double projectY(LatLng position) {
        double sin = Math.sin(Math.toRadians(position.latitude));
        sin = Math.max(-0.9999d, Math.min(0.9999d, sin));
        return 0.5d - Math.log((1d + sin) / (1d - sin)) / (4d * Math.PI);
    }
}
