/*
 * Shows map items from six content sources as clustered markers on a Google map, together with
 * user-location tracking and a map type that is saved between sessions. onCreate pairs each loader
 * id with its adapter. onStart reads a preference flag, and when it is set it clears the markers
 * and starts one loader per enabled preference key. Each finished cursor goes through updateMap,
 * which swaps that source's markers in the cluster manager and records them in mMapMarkers by
 * content Uri. The cluster manager only exists after the map callback in onCreateView has fired,
 * so any code touching it must allow for null.
 */
package com.pelrenex.shai.app.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.util.SparseArrayCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.google.maps.android.ui.SquareTextView;
import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.app.alerts.MapAlertsAdapter;
import com.pelrenex.shai.app.events.MapEventsAdapter;
import com.pelrenex.shai.app.landmarks.MapLandmarksAdapter;
import com.pelrenex.shai.app.members.MapMembersAdapter;
import com.pelrenex.shai.app.news.MapNewsItemsAdapter;
import com.pelrenex.shai.app.reports.MapReportsAdapter;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.databinding.FragmentMapBinding;
import com.pelrenex.shai.widget.adapters.MapItemsCursorAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapFragment extends BaseFragment implements
        ClusterManager.OnClusterItemClickListener<MapItemsCursorAdapter.ClusterItemMarker>,
        MapTypeController.OnMapTypeChangeListener {

    private static final String TAG = MapFragment.class.getSimpleName();

    /**
     * Bundle keys that carry the location state machine's requested location and its user-decision
     * flag across recreation.
     */
    private static final String INSTANCE_STATE_REQUESTED_LOCATION =
            "instance_state_requested_location";
    private static final String INSTANCE_STATE_IS_USER_DECISION =
            "instance_state_is_user_decision";

    /**
     * Loader ids double as keys into mMapAdapters, so a preference key reaches its adapter as key,
     * then getLoaderId, then onCreateLoader's lookup.
     */
    private static final int LOADER_ID_LOCATION_ALERTS = 10001;
    private static final int LOADER_ID_LOCATION_REPORTS = 10002;
    private static final int LOADER_ID_LOCATION_NEWS_ITEMS = 10003;
    private static final int LOADER_ID_LOCATION_EVENTS = 10004;
    private static final int LOADER_ID_LOCATION_LANDMARKS = 10005;
    private static final int LOADER_ID_LOCATION_USERS = 10006;

    /**
     * Markers currently held by the cluster manager, grouped by each adapter's content Uri;
     * updateMap replaces a whole group, so the stored list is what must be removed before new
     * items are added.
     */
    private Map<Uri, List<MapItemsCursorAdapter.ClusterItemMarker>> mMapMarkers;

    private final LocationsLoaderCallbacks mLocationsLoaderCallbacks = new LocationsLoaderCallbacks();

    private SparseArrayCompat<MapItemsCursorAdapter> mMapAdapters;

    /**
     * Default set of preference keys, used when "map_settings_adapters" has not been stored; every
     * entry must match a case in getLoaderId, otherwise setFilters and onStop throw.
     */
    private final Set<String> mAdapters = new HashSet<>();

    private FragmentMapBinding mBinding;

    private GoogleMap mGoogleMap;
    private SharedPreferences mSharedPreferences;
    private ClusterManager<MapItemsCursorAdapter.ClusterItemMarker> mClusterManager;
    private LocateUserStateMachine mLocateStateMachine;
    private SupportMapFragment mMapFragment;
    private MapTypeController mMapTypeController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPreferences = getContext().getSharedPreferences("app_preferences",
                Context.MODE_PRIVATE);
        mMapAdapters = new SparseArrayCompat<>();

        mMapAdapters.append(LOADER_ID_LOCATION_ALERTS, new MapAlertsAdapter(getContext()));
        mMapAdapters.append(LOADER_ID_LOCATION_REPORTS, new MapReportsAdapter(getContext()));
        mMapAdapters.append(LOADER_ID_LOCATION_NEWS_ITEMS, new MapNewsItemsAdapter(getContext()));
        mMapAdapters.append(LOADER_ID_LOCATION_EVENTS, new MapEventsAdapter(getContext()));
        mMapAdapters.append(LOADER_ID_LOCATION_LANDMARKS, new MapLandmarksAdapter(getContext()));
        mMapAdapters.append(LOADER_ID_LOCATION_USERS, new MapMembersAdapter(getContext()));

        // These strings must match getLoaderId's case labels character for character, spaces
        // included.
        mAdapters.add("map_settings_adapter alerts");
        mAdapters.add("map_settings_adapter_reports");
        mAdapters.add("map_settings_adapter_landmarks");
        mAdapters.add("map_settings_adapter_news");
        mAdapters.add("map_settings_adapter_users");
        mAdapters.add("map_settings_adapter_events");

        // Sized for one entry per adapter, since there is at most one marker list per content Uri.
        mMapMarkers = new HashMap<>(mMapAdapters.size());
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_map, container, false);
        // A new state machine is made for each view, so it is wired to this view's locate button
        // and touch wrapper.
        mLocateStateMachine = new LocateUserStateMachine(getContext());
        mLocateStateMachine.setLocateButton(mBinding.buttonLocate);
        mLocateStateMachine.setTouchInterceptor(mBinding.touchWrapperView);

        mMapTypeController = new MapTypeController(mBinding.layoutMapTypePane);
        mMapTypeController.setOnMapTypeChangeListener(this);

        // The map fragment comes from the inflated layout; its getMapAsync callback runs later, so
        // mGoogleMap and mClusterManager stay null until then.
        mMapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_map);

        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                mGoogleMap = googleMap;
                // Clears any markers a reused map instance still shows, before the new cluster
                // manager takes over.
                mGoogleMap.clear();

                mLocateStateMachine.setGoogleMap(mGoogleMap);

                mClusterManager = new ClusterManager<>(getContext(), mGoogleMap);
                mClusterManager
                        .setRenderer(
                                new ClusterItemsMarkerRenderer(getContext(), mGoogleMap, mClusterManager));
                mClusterManager.setOnClusterItemClickListener(MapFragment.this);

                // The cluster manager receives camera, marker and info-window events, so it
                // reclusters on zoom and routes marker taps to onClusterItemClick.
                mGoogleMap.setOnCameraChangeListener(mClusterManager);
                mGoogleMap.setOnMarkerClickListener(mClusterManager);

                mGoogleMap.setOnInfoWindowClickListener(mClusterManager);
                mGoogleMap.setTrafficEnabled(true);

                // Applies the saved map type now that a map exists; onMapTypeChanged cannot do
                // this before the map is ready.
                setInitMapTypeControllerState();

                // Location updates also start in onStart; this call covers a map that becomes
                // ready after onStart has run.
                mLocateStateMachine.startLocationUpdates();
            }
        });

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation, the state saved in onSaveInstanceState is pushed back into the fresh
        // state machine made in onCreateView.
        if (savedInstanceState != null) {
            Location requestedLocation = savedInstanceState.getParcelable(INSTANCE_STATE_REQUESTED_LOCATION);
            boolean isUserDecision = savedInstanceState.getBoolean(INSTANCE_STATE_IS_USER_DECISION);
            if (requestedLocation != null) {
                mLocateStateMachine.setRequestedLocation(requestedLocation);
            }
            mLocateStateMachine.setIsLocationUserDecision(isUserDecision);
        } else {
            // On a fresh creation the flag is forced to true, so the following onStart clears the
            // markers and starts the loaders.
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean("map_settings_is_filter_change", true);
            editor.apply();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.i(TAG, "Starting fragment...");

        mLocateStateMachine.startLocationUpdates();

        // Defaults to true, so a missing preference also triggers a full reload.
        boolean isFilterChange = mSharedPreferences
                .getBoolean("map_settings_is_filter_change", true);
        if (isFilterChange) {
            // On the first start the map may not be ready yet; a null cluster manager means there
            // are no markers to remove.
            if (mClusterManager != null) {
                clearMarkers();
            }
            setFilters();
        }
    }

    @Override
    public void onStop() {
        Logger.i(TAG, "Stopping fragment...");
        mLocateStateMachine.stopLocationUpdates();

        // The loaders destroyed are those for the keys enabled now, read with the same default as
        // setFilters.
        LoaderManager loaderManager = getLoaderManager();
        Set<String> adapters = mSharedPreferences
                .getStringSet("map_settings_adapters", mAdapters);
        for (String adapter : adapters) {
            loaderManager.destroyLoader(getLoaderId(adapter));
        }

        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Location requestedLocation = mLocateStateMachine.getRequestedLocation();
        boolean isUserDecision = mLocateStateMachine.isLocationUserDecision();
        if (requestedLocation != null) {
            outState.putParcelable(INSTANCE_STATE_REQUESTED_LOCATION, requestedLocation);
        }
        outState.putBoolean(INSTANCE_STATE_IS_USER_DECISION, isUserDecision);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        mLocateStateMachine.release();
        super.onDestroy();
    }

    @Override
    public boolean onClusterItemClick(MapItemsCursorAdapter.ClusterItemMarker clusterItemMarker) {
        getNavigationManager().onEvent(Uri.parse(clusterItemMarker.uri),
                Intent.ACTION_VIEW, null, null);
        return true;
    }

    @Override
    public void onMapTypeChanged(int mapType) {
        // If the map is not ready, the choice is still stored and setInitMapTypeControllerState
        // applies it later. A value of 1 means normal and any other value means satellite.
        if (mGoogleMap != null) {
            mGoogleMap.setMapType(
                    mapType == 1 ? GoogleMap.MAP_TYPE_NORMAL :
                            GoogleMap.MAP_TYPE_SATELLITE);
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("map_type", mapType);
        editor.apply();
    }

    /**
     * initLoader creates a loader through onCreateLoader only for an id with no live loader; an id
     * that already has one gets its existing loader back instead.
     */
    private void setFilters() {
        LoaderManager loaderManager = getLoaderManager();

        Set<String> adapters = mSharedPreferences
                .getStringSet("map_settings_adapters", mAdapters);

        for (String adapter : adapters) {
            Logger.d(TAG, "adapter to run...%s", adapter);
            loaderManager.initLoader(getLoaderId(adapter), null, mLocationsLoaderCallbacks);
        }
    }

    /**
     * The caller must ensure mClusterManager is set. cluster() is needed so the removals show on
     * the map, and clearing the map afterwards stops updateMap from removing the same items again.
     */
    private void clearMarkers() {
        ClusterManager<MapItemsCursorAdapter.ClusterItemMarker> clusterManager = mClusterManager;
        Set<Uri> uris = mMapMarkers.keySet();
        for (Uri uri : uris) {
            List<MapItemsCursorAdapter.ClusterItemMarker> markers = mMapMarkers.get(uri);
            if (markers == null)
                continue;
            for (MapItemsCursorAdapter.ClusterItemMarker clusterItem : markers) {
                clusterManager.removeItem(clusterItem);
            }
        }
        clusterManager.cluster();

        mMapMarkers.clear();
    }

    /**
     * Maps a preference key to its loader id; an unknown key throws IllegalStateException, so a
     * stray stored key makes onStart or onStop fail.
     */
    private int getLoaderId(String adapter) {
        switch (adapter) {
            case "map_settings_adapter alerts":
                return MapFragment.LOADER_ID_LOCATION_ALERTS;
            case "map_settings_adapter_reports":
                return MapFragment.LOADER_ID_LOCATION_REPORTS;
            case "map_settings_adapter_news":
                return MapFragment.LOADER_ID_LOCATION_NEWS_ITEMS;
            case "map_settings_adapter_events":
                return MapFragment.LOADER_ID_LOCATION_EVENTS;
            case "map_settings_adapter_landmarks":
                return MapFragment.LOADER_ID_LOCATION_LANDMARKS;
            case "map_settings_adapter_users":
                return MapFragment.LOADER_ID_LOCATION_USERS;
            default:
                throw new IllegalStateException("not valid adapter " + adapter);
        }
    }

    /**
     * Defaults to 1 (normal), and sets the controller and the map together so they match.
     */
    private void setInitMapTypeControllerState() {
        int mapType = mSharedPreferences
                .getInt("map_type", 1);
        mMapTypeController.setMapType(mapType);
        mGoogleMap.setMapType(mapType == 1 ? GoogleMap.MAP_TYPE_NORMAL :
                GoogleMap.MAP_TYPE_SATELLITE);
    }

    /**
     * Waits for the map before touching markers. An empty or closed cursor fails the check, which
     * leaves that source's previous markers in place.
     */
    private void updateMap(MapItemsCursorAdapter adapter, Cursor data) {
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                if (confirmDrawingMarkers() && data != null && !data.isClosed() && data.moveToFirst()) {
                    ClusterManager<MapItemsCursorAdapter.ClusterItemMarker> clusterManager = mClusterManager;
                    // The new list is stored before the old items are removed. For example, if
                    // alerts had 3 markers and the cursor yields 5, the 3 are removed, the 5 are
                    // added, and one cluster() call redraws the map.
                    List<MapItemsCursorAdapter.ClusterItemMarker> oldMarkers =
                            mMapMarkers.get(adapter.getContentUri());
                    List<MapItemsCursorAdapter.ClusterItemMarker> newMarkers = adapter.convertItems(data);
                    mMapMarkers.put(adapter.getContentUri(), newMarkers);
                    if (oldMarkers != null) {
                        for (MapItemsCursorAdapter.ClusterItemMarker item : oldMarkers) {
                            clusterManager.removeItem(item);
                        }
                    }
                    if (Lists2.isNotEmpty(newMarkers)) {
                        clusterManager.addItems(newMarkers);
                    }
                    clusterManager.cluster();
                }
            }
        });
    }

    /**
     * True only while the hosting activity exists, is not finishing and the fragment is still
     * attached; both the loader and map callbacks can arrive after that has changed.
     */
    private boolean confirmDrawingMarkers() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing() && !isDetached();
    }

    @VisibleForTesting
    public boolean isMarkerExists(Uri uri) {
        boolean result = false;
        Uri contentUri = ContentUrisHelper.withoutLastSegment(uri);
        String uriString = ContentUrisHelper.parseStringId(uri);
        List<MapItemsCursorAdapter.ClusterItemMarker> markers = mMapMarkers.get(contentUri);
        for (MapItemsCursorAdapter.ClusterItemMarker marker : markers) {
            if (marker.uri.equals(uriString))
                result = true;
        }

        return result;
    }

    @VisibleForTesting
    public boolean areAllMarkerTypesExist() {
        // These calls only start the camera animations; the result below is taken from
        // mMapMarkers, not from what is visible.
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomOut());
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomOut());
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomOut());
        boolean result = true;
        List<Uri> URIS = new ArrayList<Uri>();
        URIS.add(ContentContract.Alert.CONTENT_URI);
        URIS.add(ContentContract.Report.CONTENT_URI);
        URIS.add(ContentContract.Landmark.CONTENT_URI);
        URIS.add(ContentContract.User.CONTENT_URI);
        URIS.add(ContentContract.Event.CONTENT_URI);
        URIS.add(ContentContract.NewsItem.CONTENT_URI);

        // Returns false if any of the six content Uris has no list or an empty list.
        for (Uri uri : URIS) {
            List<MapItemsCursorAdapter.ClusterItemMarker> markers = mMapMarkers.get(uri);
            if (Lists2.isEmpty(markers))
                result = false;
        }
        return result;
    }

    private class LocationsLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The loader id picks the adapter, which supplies the query's Uri, projection,
            // selection, arguments and sort order.
            MapItemsCursorAdapter mapAdapter = mMapAdapters.get(id);
            if (mapAdapter != null) {
                return new CursorLoader(getContext(), mapAdapter.getContentUri(), mapAdapter.getProjection(),
                        mapAdapter.getFilteredSelection(), mapAdapter.getSelectionArgs(), mapAdapter.getSortOrder());
            } else {
                throw new UnsupportedOperationException("Operation not supported for loader with id:" + id);
            }
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Results arriving after the fragment has left its activity are dropped and no markers
            // are drawn.
            if (!confirmDrawingMarkers()) {
                return;
            }

            int id = loader.getId();
            MapItemsCursorAdapter mapAdapter = mMapAdapters.get(id);

            if (mapAdapter == null)
                throw new UnsupportedOperationException("Operation not supported for loader with id:" + id);

            if (confirmDrawingMarkers()) {
                updateMap(mapAdapter, data);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Do nothing
        }
    }

    /**
     * Draws single items with the icon each one carries and draws groups as a translucent round
     * badge showing the library's bucketed count.
     */
    private static class ClusterItemsMarkerRenderer extends
            DefaultClusterRenderer<MapItemsCursorAdapter.ClusterItemMarker> {

        private final IconGenerator mIconGenerator;
        private final TextView mIconTextView;
        private final float mDensity;

        public ClusterItemsMarkerRenderer(Context context, GoogleMap map,
                                          ClusterManager<MapItemsCursorAdapter.ClusterItemMarker> clusterManager) {
            super(context, map, clusterManager);
            mDensity = context.getResources().getDisplayMetrics().density;
            mIconTextView = makeSquareTextView(context);
            mIconGenerator = new IconGenerator(context);
            mIconGenerator.setContentView(mIconTextView);
            mIconGenerator.setBackground(makeClusterBackground(context));
        }

        @Override
        protected void onBeforeClusterItemRendered(MapItemsCursorAdapter.ClusterItemMarker clusterItemMarker,
                                                   MarkerOptions markerOptions) {
            markerOptions.position(clusterItemMarker.position);
            markerOptions.icon(clusterItemMarker.icon);
            markerOptions.title(clusterItemMarker.uri);
            markerOptions.flat(false);
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<MapItemsCursorAdapter.ClusterItemMarker> cluster,
                                               MarkerOptions markerOptions) {
            // Uses the library's bucket rounding, so a cluster of 15 items falls in bucket 10 and
            // shows "10+".
            int bucket = getBucket(cluster);
            String text = getClusterText(bucket);
            mIconTextView.setText(text);

            // One text view is shared by all clusters, so makeIcon must run right after setText to
            // capture this cluster's label.
            Bitmap icon = mIconGenerator.makeIcon();
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(icon);
            markerOptions.icon(bitmapDescriptor);
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster<MapItemsCursorAdapter.ClusterItemMarker> cluster) {
            // Groups of fewer than 10 items are drawn as individual markers.
            return cluster.getSize() >= 10;
        }

        /**
         * Layer 0 is a half-transparent white oval, and layer 1 is the colored oval inset by 3dp
         * on each side, which leaves a translucent ring; at density 2 the inset is 6px.
         */
        private LayerDrawable makeClusterBackground(Context context) {
            ShapeDrawable outline = new ShapeDrawable(new OvalShape());
            outline.getPaint().setColor(context.getResources().getColor(R.color.map_cluster_background_color));
            ShapeDrawable background = new ShapeDrawable(new OvalShape());
            background.getPaint().setColor(0x80ffffff);
            LayerDrawable icon = new LayerDrawable(new Drawable[]{background, outline});
            int strokeWidth = (int) (mDensity * 3);
            icon.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth);
            return icon;
        }

        private SquareTextView makeSquareTextView(Context context) {
            SquareTextView squareTextView = new SquareTextView(context, null, R.style.TextAppearance_MapCluster);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            squareTextView.setLayoutParams(layoutParams);
            // Padding is 12dp converted to pixels, for example 36px at density 3.
            int fourDp = (int) (12 * mDensity);
            squareTextView.setPadding(fourDp, fourDp, fourDp, fourDp);
            return squareTextView;
        }
    }
}
