/*
 * Shows one content item on a Google map, with a details pane above the map. The item's content
 * URI arrives in the arguments, and its MIME type picks two loaders: one cursor becomes a map
 * marker through a MapItemsCursorAdapter, and the other fills the data-binding pane through a
 * MapItemDetailsAdapter. Marker drawing is delayed on a Handler and checked again once the map is
 * ready. The lifecycle methods clear those callbacks and null the handler so that late callbacks
 * do nothing. A MapTypeController toggles between normal and satellite maps, and the choice is
 * stored in shared preferences and reapplied when the map loads.
 */
package com.pelrenex.shai.app.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.util.SparseArrayCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.app.alerts.MapAlertsAdapter;
import com.pelrenex.shai.app.events.MapEventsAdapter;
import com.pelrenex.shai.app.groups.MapGroupPostsAdapter;
import com.pelrenex.shai.app.landmarks.MapLandmarksAdapter;
import com.pelrenex.shai.app.location.LocationManager;
import com.pelrenex.shai.app.map.adapters.MapAlertDetailsAdapter;
import com.pelrenex.shai.app.map.adapters.MapEventDetailsAdapter;
import com.pelrenex.shai.app.map.adapters.MapItemDetailsAdapter;
import com.pelrenex.shai.app.map.adapters.MapLandmarkDetailsAdapter;
import com.pelrenex.shai.app.map.adapters.MapMemberDetailsAdapter;
import com.pelrenex.shai.app.map.adapters.MapNewsItemDetailsAdapter;
import com.pelrenex.shai.app.map.adapters.MapPostDetailsAdapter;
import com.pelrenex.shai.app.map.adapters.MapReportDetailsAdapter;
import com.pelrenex.shai.app.members.MapMembersAdapter;
import com.pelrenex.shai.app.news.MapNewsItemsAdapter;
import com.pelrenex.shai.app.reports.MapReportsAdapter;
import com.pelrenex.shai.databinding.FragmentMapItemBinding;
import com.pelrenex.shai.widget.adapters.MapItemsCursorAdapter;

/**
 * Implements the marker click listener to swallow marker taps, and the map type listener to apply
 * and persist the user's toggle choice.
 */
public class MapItemFragment extends BaseFragment implements GoogleMap.OnMarkerClickListener,
                                                             MapTypeController.OnMapTypeChangeListener {
    private static final String TAG = MapItemFragment.class.getSimpleName();

    /**
     * Milliseconds updateMap waits before drawing the marker. The fragment may stop or be
     * destroyed during this wait, so the drawing run checks again before it draws.
     */
    private static final long DRAW_MARKERS_DELAY = 750;

    /**
     * Argument key for the item URI; createInstance writes it and onCreate reads it.
     */
    private static final String EXTRA_ITEM_URI = "extra_item_uri";

    /**
     * Location loader IDs key mMapAdapters, and each has a matching details ID 10000 higher:
     * alerts use 10001 here and 20001 below. Both sets share one LoaderManager, so the two ranges
     * must not overlap.
     */
    private static final int LOADER_ID_LOCATION_ALERTS = 10001;
    private static final int LOADER_ID_LOCATION_REPORTS = 10002;
    private static final int LOADER_ID_LOCATION_NEWS_ITEMS = 10003;
    private static final int LOADER_ID_LOCATION_EVENTS = 10004;
    private static final int LOADER_ID_LOCATION_LANDMARKS = 10005;
    private static final int LOADER_ID_LOCATION_USERS = 10006;
    private static final int LOADER_ID_LOCATION_POSTS = 10007;

    /**
     * Details loader IDs key mItemAdapters. The two switch methods map the same MIME type to one
     * ID from each range.
     */
    private static final int LOADER_ID_ALERTS = 20001;
    private static final int LOADER_ID_REPORTS = 20002;
    private static final int LOADER_ID_NEWS_ITEMS = 20003;
    private static final int LOADER_ID_EVENTS = 20004;
    private static final int LOADER_ID_LANDMARKS = 20005;
    private static final int LOADER_ID_USERS = 20006;
    private static final int LOADER_ID_POSTS = 20007;

    /**
     * Bundle keys for the state machine's requested location and user-decision flag, written in
     * onSaveInstanceState and read in onActivityCreated.
     */
    private static final String INSTANCE_STATE_REQUESTED_LOCATION = "instance_state_requested_location";
    private static final String INSTANCE_STATE_IS_USER_DECISION = "instance_state_is_user_decision";

    private FragmentMapItemBinding mBinding;
    /**
     * Runs the delayed marker drawing. It is set to null in onDestroy, which makes
     * confirmDrawingMarkers return false for any callback that still arrives.
     */
    private Handler mHandler;

    private SharedPreferences mSharedPreferences;
    private LocateUserStateMachine mLocateStateMachine;
    private SupportMapFragment mMapFragment;
    /**
     * Null until the map is ready and assigned again in each onMapReady callback, so
     * onMapTypeChanged checks it before use.
     */
    private GoogleMap mGoogleMap;
    private MapTypeController mMapTypeController;
    /**
     * Content URI of the item; both loaders query it, and its MIME type chooses their IDs.
     */
    private Uri mUri;
    private SparseArrayCompat<MapItemsCursorAdapter> mMapAdapters;
    private SparseArrayCompat<MapItemDetailsAdapter> mItemAdapters;

    private final LocationsLoaderCallbacks mLocationsLoaderCallbacks = new LocationsLoaderCallbacks();
    private final ItemDetailsLoaderCallbacks mItemLoaderCallbacks = new ItemDetailsLoaderCallbacks();

    public MapItemFragment() {
        // required empty constructor for fragments
    }

    /**
     * Puts the item URI into the arguments. onCreate reads it back and calls getLastPathSegment on
     * it, so the URI must not be null.
     */
    public static MapItemFragment createInstance(Uri uri) {
        MapItemFragment mapItemFragment = new MapItemFragment();
        mapItemFragment.setArguments(new BundleBuilder()
                .putParcelable(EXTRA_ITEM_URI, uri)
                .build());
        return mapItemFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPreferences = getContext().getSharedPreferences("app_preferences",
                Context.MODE_PRIVATE);

        // Arguments must have been set through createInstance; without them getArguments returns
        // null and this line throws.
        mUri = getArguments().getParcelable(EXTRA_ITEM_URI);

        // Adapters for maps
        mMapAdapters = new SparseArrayCompat<>();
        mMapAdapters.append(LOADER_ID_LOCATION_ALERTS, new MapAlertsAdapter(getContext()));
        mMapAdapters.append(LOADER_ID_LOCATION_REPORTS, new MapReportsAdapter(getContext()));
        mMapAdapters.append(LOADER_ID_LOCATION_NEWS_ITEMS, new MapNewsItemsAdapter(getContext()));
        mMapAdapters.append(LOADER_ID_LOCATION_EVENTS, new MapEventsAdapter(getContext()));
        mMapAdapters.append(LOADER_ID_LOCATION_LANDMARKS, new MapLandmarksAdapter(getContext()));
        mMapAdapters.append(LOADER_ID_LOCATION_USERS, new MapMembersAdapter(getContext()));
        // The posts adapter also receives the URI's last path segment, so it can only be built
        // after mUri is read.
        mMapAdapters.append(LOADER_ID_LOCATION_POSTS, new MapGroupPostsAdapter(getContext(),
                mUri.getLastPathSegment()));

        // Adapters for details pane
        mItemAdapters = new SparseArrayCompat<>();
        mItemAdapters.append(LOADER_ID_ALERTS, new MapAlertDetailsAdapter(getContext()));
        mItemAdapters.append(LOADER_ID_REPORTS, new MapReportDetailsAdapter(getContext()));
        mItemAdapters.append(LOADER_ID_NEWS_ITEMS, new MapNewsItemDetailsAdapter(getContext()));
        mItemAdapters.append(LOADER_ID_EVENTS, new MapEventDetailsAdapter(getContext()));
        mItemAdapters.append(LOADER_ID_LANDMARKS, new MapLandmarkDetailsAdapter(getContext()));
        mItemAdapters.append(LOADER_ID_USERS, new MapMemberDetailsAdapter(getContext()));
        mItemAdapters.append(LOADER_ID_POSTS, new MapPostDetailsAdapter(getContext()));

        // Created in onCreate, which runs on the main thread, so the posted drawing runs on the
        // main thread too.
        mHandler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_map_item, container, false);

        // state machine for controlling state and appearance of locate button
        mLocateStateMachine = new LocateUserStateMachine(getContext());
        mLocateStateMachine.setLocateButton(mBinding.buttonLocate);
        mLocateStateMachine.setTouchInterceptor(mBinding.touchWrapperView);

        // map type controller for controlling the appearance of map type buttons
        mMapTypeController = new MapTypeController(mBinding.layoutMapTypePane);

        // listen to map type changes made by the user
        mMapTypeController.setOnMapTypeChangeListener(this);

        // The map is a child fragment declared in the inflated layout, so it is looked up through
        // the child fragment manager rather than created here.
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_map);
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // The map reference and its listeners are set only here, so code that touches
                // mGoogleMap before this callback must allow for null.
                mGoogleMap = googleMap;

                mGoogleMap.setOnMarkerClickListener(MapItemFragment.this);

                // give the reference of the map to the state machine for appropriate interactions
                mLocateStateMachine.setGoogleMap(mGoogleMap);

                mGoogleMap.setTrafficEnabled(true);

                // Runs here because setInitMapTypeControllerState uses mGoogleMap without a null
                // check, and mGoogleMap was only just assigned above.
                setInitMapTypeControllerState();
            }
        });

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // restore the state of the locate state machine
        if (savedInstanceState != null) {
            // mLocateStateMachine already exists because onCreateView runs before
            // onActivityCreated. The location is written only when it was non-null, so it may be
            // missing here. The flag is always written.
            Location requestedLocation = savedInstanceState.getParcelable
                    (INSTANCE_STATE_REQUESTED_LOCATION);
            boolean isUserDecision = savedInstanceState.getBoolean
                    (INSTANCE_STATE_IS_USER_DECISION);

            if (requestedLocation != null) {
                mLocateStateMachine.setRequestedLocation(requestedLocation);
            }

            mLocateStateMachine.setIsLocationUserDecision(isUserDecision);
        }

        // pick the loaders by the mime-type of the item uri
        LoaderManager loaderManager = getLoaderManager();
        // The provider's MIME type for mUri selects both loader IDs. It must be one of the seven
        // supported types, or the helper methods throw UnsupportedOperationException.
        String type = getActivity().getContentResolver().getType(mUri);
        int locationId = getLocationLoaderId(type);
        int itemId = getLoaderId(type);
        // initLoader reuses an existing loader with the same ID, so after recreation the loaded
        // cursors are delivered again instead of being queried anew.
        loaderManager.initLoader(locationId, null, mLocationsLoaderCallbacks);
        loaderManager.initLoader(itemId, null, mItemLoaderCallbacks);
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.i(TAG, "Starting fragment...");

        // if the user had already granted location permissions, enable showing user location
        if (LocationManager.canRequestLocations(getContext())) {
            // A second getMapAsync call: this one only turns on the my-location layer, and the
            // marker listener and traffic layer set in onCreateView's callback are left as they
            // were.
            mMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mGoogleMap = googleMap;
                    mGoogleMap.setMyLocationEnabled(true);
                }
            });
        }
    }

    @Override
    public void onStop() {
        // Stopping updates and clearing the handler here drops any marker that was posted less
        // than DRAW_MARKERS_DELAY ago.
        Logger.i(TAG, "Stopping fragment...");

        // stop the periodic requests, if there's any, upon leaving this fragment
        mLocateStateMachine.stopLocationUpdates();

        // remove possible pending marker drawing callbacks
        mHandler.removeCallbacksAndMessages(null);

        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // store the last location and the kind of request the user had
        // so that the state machine can be restored when the Activity is recreated
        Location requestedLocation = mLocateStateMachine.getRequestedLocation();
        boolean isUserDecision = mLocateStateMachine.isLocationUserDecision();
        // The location is optional but the flag is always saved, which matches the restore logic
        // in onActivityCreated.
        if (requestedLocation != null) {
            outState.putParcelable(INSTANCE_STATE_REQUESTED_LOCATION, requestedLocation);
        }
        outState.putBoolean(INSTANCE_STATE_IS_USER_DECISION, isUserDecision);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        mLocateStateMachine.release();
        // remove possible leftover callbacks
        mHandler.removeCallbacksAndMessages(null);
        // Nulling the handler after clearing it makes confirmDrawingMarkers reject any getMapAsync
        // callback that still arrives after destruction.
        mHandler = null;

        super.onDestroy();
    }

    /**
     * Returning false would let the map apply its default handling, which centres the camera on
     * the marker and opens its info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // consume the event so the default marker behaviour doesn't happen
        return true;
    }

    /**
     * NORMAL (1) gives MAP_TYPE_NORMAL, and any other value, SATELLITE (2) included, gives
     * MAP_TYPE_SATELLITE, just as the controller's default branch styles unknown values as
     * satellite. The choice is saved even if the map is not ready yet.
     */
    @Override
    public void onMapTypeChanged(int mapType) {
        if (mGoogleMap != null) {
            mGoogleMap.setMapType(mapType == MapTypeController.NORMAL
                    ? GoogleMap.MAP_TYPE_NORMAL
                    : GoogleMap.MAP_TYPE_SATELLITE);
        }

        // persist the choice
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("map_type", mapType);
        // apply writes to disk asynchronously, so the click handler does not block the UI thread.
        editor.apply();
    }

    /**
     * Called only from the first onMapReady callback. With nothing stored under map_type the
     * default is NORMAL, so a fresh install shows the normal map. The buttons and the map are set
     * together so that they agree.
     */
    private void setInitMapTypeControllerState() {
        // restore the persisted map type on both the controller and the map
        int mapType = mSharedPreferences.getInt("map_type", MapTypeController.NORMAL);
        mMapTypeController.setMapType(mapType);
        mGoogleMap.setMapType(mapType == MapTypeController.NORMAL
                ? GoogleMap.MAP_TYPE_NORMAL
                : GoogleMap.MAP_TYPE_SATELLITE);
    }

    /**
     * Fills the binding from the first row only. A null, closed or empty cursor leaves the pane
     * showing whatever it showed before. getDrawImageAsCircle decides whether the image is drawn
     * as a circle.
     */
    private void showItemPane(final Cursor data, MapItemDetailsAdapter itemAdapter) {
        if (data != null && !data.isClosed() && data.moveToFirst()) {
            String iconUrl = itemAdapter.getIcon(data);
            int defaultIcon = itemAdapter.getDefaultIcon(data);
            boolean isUser = itemAdapter.getDrawImageAsCircle(data);
            String title = itemAdapter.getTitle(data);
            String date = itemAdapter.getDate(data);

            mBinding.setImageUrl(iconUrl);
            mBinding.setTitle(title);
            mBinding.setDate(date);
            mBinding.setDrawCircle(isUser);
            mBinding.setDefaultImage(defaultIcon);
        }
    }

    /**
     * Waits DRAW_MARKERS_DELAY, then asks for the map. The cursor is captured now but read later,
     * which is why transformToMarkers checks isClosed.
     */
    private void updateMap(final MapItemsCursorAdapter adapter, final Cursor data) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked before asking for the map and again inside its callback, because each
                // step can run after the fragment has stopped or been destroyed.
                if (confirmDrawingMarkers()) {
                    mMapFragment.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            if (confirmDrawingMarkers()) {
                                mGoogleMap = googleMap;
                                // clear removes every earlier marker, so each delivery leaves at
                                // most one marker on the map: the item's.
                                mGoogleMap.clear();

                                MarkerOptions marker = transformToMarkers(adapter, data);
                                // A null marker means no row could be read, and the camera and
                                // state machine are then left unchanged.
                                if (marker != null) {
                                    googleMap.addMarker(marker);
                                    // Centres on the item, without animation, at the zoom level
                                    // from the map_default_zoom integer resource.
                                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                            marker.getPosition(),
                                            getResources().getInteger(R.integer.map_default_zoom)
                                    ));

                                    // The item's position is handed to the state machine through
                                    // setDeviceLocation.
                                    LatLng location = marker.getPosition();

                                    // let the state machine know the item's position
                                    mLocateStateMachine.setDeviceLocation(location);
                                }
                            }
                        }
                    });
                }
            }
        }, DRAW_MARKERS_DELAY);
    }

    /**
     * Converts only the first row through the adapter, and returns null for a null, closed or
     * empty cursor.
     */
    private MarkerOptions transformToMarkers(MapItemsCursorAdapter adapter, Cursor cursor) {

        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            return adapter.convertItem(cursor);
        }

        return null;
    }

    /**
     * False after onDestroy (handler null), while the activity is finishing, or once the fragment
     * is detached. Every marker drawing and pane update passes through this check.
     */
    private boolean confirmDrawingMarkers() {
        return mHandler != null && !getActivity().isFinishing() && !isDetached();
    }

    /**
     * Lower-cases the MIME type before matching, so the provider's letter case doesn't matter; for
     * example, vnd.android.cursor.item/vnd.shai.alert gives 10001. Any other type throws. The case
     * list must stay in step with getLoaderId.
     */
    private int getLocationLoaderId(String type) {
        int id;

        switch (type.toLowerCase()) {
            case "vnd.android.cursor.item/vnd.shai.alert":
                id = LOADER_ID_LOCATION_ALERTS;
                break;

            case "vnd.android.cursor.item/vnd.shai.report":
                id = LOADER_ID_LOCATION_REPORTS;
                break;

            case "vnd.android.cursor.item/vnd.shai.event":
                id = LOADER_ID_LOCATION_EVENTS;
                break;

            case "vnd.android.cursor.item/vnd.shai.landmark":
                id = LOADER_ID_LOCATION_LANDMARKS;
                break;

            case "vnd.android.cursor.item/vnd.shai.news_item":
                id = LOADER_ID_LOCATION_NEWS_ITEMS;
                break;

            case "vnd.android.cursor.item/vnd.shai.user":
                id = LOADER_ID_LOCATION_USERS;
                break;

            case "vnd.android.cursor.item/vnd.shai.group_post":
                id = LOADER_ID_LOCATION_POSTS;
                break;

            default:
                throw new UnsupportedOperationException("mime-type " + type.toLowerCase()
                        + " not supported to show on map");
        }

        return id;
    }

    /**
     * Matches the same seven MIME types as getLocationLoaderId but returns IDs from the details
     * range; vnd.android.cursor.item/vnd.shai.alert gives 20001.
     */
    private int getLoaderId(String type) {
        int id;

        switch (type.toLowerCase()) {
            case "vnd.android.cursor.item/vnd.shai.alert":
                id = LOADER_ID_ALERTS;
                break;

            case "vnd.android.cursor.item/vnd.shai.report":
                id = LOADER_ID_REPORTS;
                break;

            case "vnd.android.cursor.item/vnd.shai.event":
                id = LOADER_ID_EVENTS;
                break;

            case "vnd.android.cursor.item/vnd.shai.landmark":
                id = LOADER_ID_LANDMARKS;
                break;

            case "vnd.android.cursor.item/vnd.shai.news_item":
                id = LOADER_ID_NEWS_ITEMS;
                break;

            case "vnd.android.cursor.item/vnd.shai.user":
                id = LOADER_ID_USERS;
                break;

            case "vnd.android.cursor.item/vnd.shai.group_post":
                id = LOADER_ID_POSTS;
                break;

            default:
                throw new UnsupportedOperationException("mime-type " + type.toLowerCase()
                        + " not supported to show on map");
        }

        return id;
    }

    /**
     * Creates and handles the marker loader. The loader ID picks the adapter in mMapAdapters,
     * whose projection, selection, arguments and sort order shape the query on mUri.
     */
    private class LocationsLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            MapItemsCursorAdapter adapter = mMapAdapters.get(id);

            // Only IDs registered in onCreate have an adapter; any other ID throws.
            if (adapter == null) {
                throw new UnsupportedOperationException("Operation not supported for loader with id:" + id);
            }

            return new CursorLoader(
                    getContext(),
                    mUri,
                    adapter.getProjection(),
                    adapter.getSelection(),
                    adapter.getSelectionArgs(),
                    adapter.getSortOrder()
            );
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // The outer check skips the lookup when drawing isn't allowed, and the inner one
            // repeats it just before scheduling. updateMap checks once more when the delay ends.
            if (confirmDrawingMarkers()) {
                int id = loader.getId();
                MapItemsCursorAdapter adapter = mMapAdapters.get(id);

                if (adapter == null) {
                    throw new UnsupportedOperationException("Operation not supported for loader with id:" + id);
                }

                if (confirmDrawingMarkers()) {
                    updateMap(adapter, data);
                }
            }

        }

        /**
         * Nothing to release, because the fragment holds the cursor only inside a pending drawing
         * Runnable.
         */
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

    }

    /**
     * Loads the item's own row for the details pane, picking its adapter from mItemAdapters by
     * loader ID in the same way as the marker loader.
     */
    private class ItemDetailsLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            MapItemDetailsAdapter adapter = mItemAdapters.get(id);

            if (adapter == null) {
                throw new UnsupportedOperationException("Operation not supported for loader with id:" + id);
            }

            return new CursorLoader(
                    getContext(),
                    mUri,
                    adapter.getProjection(),
                    adapter.getSelection(),
                    adapter.getSelectionArgs(),
                    adapter.getSortOrder()
            );
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Unlike the marker, the pane is filled at once, without the handler delay.
            if (confirmDrawingMarkers()) {
                int id = loader.getId();
                MapItemDetailsAdapter adapter = mItemAdapters.get(id);

                if (adapter == null) {
                    throw new UnsupportedOperationException("Operation not supported for loader with id:" + id);
                }

                if (confirmDrawingMarkers()) {
                    showItemPane(data, adapter);
                }
            }

        }

        /**
         * Nothing to clear, because showItemPane copies the values into the binding instead of
         * keeping the cursor.
         */
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

    }

}
