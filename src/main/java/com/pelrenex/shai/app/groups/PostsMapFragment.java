/*
 * Shows a group's posts as markers on a Google map and hands a tapped marker's title, parsed as a
 * URI, to the navigation manager with ACTION_VIEW. The group URI from the host activity's intent
 * configures a MapGroupPostsAdapter. That adapter's query parameters drive a CursorLoader, and
 * each finished load becomes a list of MarkerOptions stored per content URI in mMapMarkers, from
 * which the whole map is redrawn. A LocateUserStateMachine owns the locate button and location
 * updates; its locations and user-decision flag are saved to and restored from instance state. The
 * chosen map type is kept in shared preferences under "map_type" and reapplied once the map is
 * ready.
 */
package com.pelrenex.shai.app.groups;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.app.map.LocateUserStateMachine;
import com.pelrenex.shai.app.map.MapTypeController;
import com.pelrenex.shai.databinding.FragmentMapBinding;
import com.pelrenex.shai.widget.adapters.MapItemsCursorAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostsMapFragment extends BaseFragment implements GoogleMap.OnMarkerClickListener, MapTypeController.OnMapTypeChangeListener {

    private static final String TAG = PostsMapFragment.class.getSimpleName();

    private FragmentMapBinding mBinding;

    private SupportMapFragment mMapFragment;
    private GoogleMap mGoogleMap;
    private MapTypeController mMapTypeController;
    private LocateUserStateMachine mLocateStateMachine;

    private SharedPreferences mSharedPreferences;

    private static final String INSTANCE_STATE_DEVICE_LOCATION = "instance_state_device_location";
    private static final String INSTANCE_STATE_REQUESTED_LOCATION = "instance_state_requested_location";
    private static final String INSTANCE_STATE_IS_USER_DECISION = "instance_state_is_user_decision";
    private static final int LOADER_ID_POSTS = 0;

    private final ItemsLoaderCallback mItemsLoaderCallback = new ItemsLoaderCallback();
    /**
     * Keyed by the adapter's content URI, so a new load for the same URI replaces its earlier
     * list; a value is null when that load returned no rows.
     */
    private final Map<Uri, List<MarkerOptions>> mMapMarkers = new HashMap<>(1);

    private MapGroupPostsAdapter mMapPostsAdapter;
    private Uri mGroupUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity's intent must carry a data URI, because its last path segment is
        // passed straight to the adapter on the next line.
        mGroupUri = getActivity().getIntent().getData();
        mSharedPreferences = getContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        mMapPostsAdapter = new MapGroupPostsAdapter(getContext(), mGroupUri.getLastPathSegment());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_map, container, false);

        mLocateStateMachine = new LocateUserStateMachine(getContext());
        mLocateStateMachine.setLocateButton(mBinding.buttonLocate);
        mLocateStateMachine.setTouchInterceptor(mBinding.touchWrapperView);

        mMapTypeController = new MapTypeController(mBinding.layoutMapTypePane);
        mMapTypeController.setOnMapTypeChangeListener(this);

        // The map fragment is looked up in the child fragment manager, so the inflated layout must
        // declare a nested SupportMapFragment with this id.
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_map);
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;
                mGoogleMap.setOnMarkerClickListener(PostsMapFragment.this);

                // Hand the map to the locate state machine and start updates
                mLocateStateMachine.setGoogleMap(mGoogleMap);
                mLocateStateMachine.startLocationUpdates();

                mGoogleMap.setTrafficEnabled(true);

                // Needs mGoogleMap, so it runs only inside the ready callback, after the map has
                // been assigned.
                setInitMapTypeControllerState();
            }
        });

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onCreateView has already run at this point, so the state machine exists and can take the
        // restored locations before updates start in onStart.
        if (savedInstanceState != null) {
            Location deviceLocation = savedInstanceState.getParcelable(INSTANCE_STATE_DEVICE_LOCATION);
            Location requestedLocation = savedInstanceState.getParcelable(INSTANCE_STATE_REQUESTED_LOCATION);
            boolean isUserDecision = savedInstanceState.getBoolean(INSTANCE_STATE_IS_USER_DECISION);

            if (deviceLocation != null) mLocateStateMachine.setDeviceLocation(deviceLocation);
            if (requestedLocation != null) mLocateStateMachine.setRequestedLocation(requestedLocation);
            mLocateStateMachine.setIsLocationUserDecision(isUserDecision);
        }

        // On first creation initLoader starts the query. After a restore, restartLoader discards
        // any retained loader and queries again, so this new instance's empty mMapMarkers is
        // refilled through onLoadFinished.
        if (savedInstanceState == null) {
            getLoaderManager().initLoader(LOADER_ID_POSTS, null, mItemsLoaderCallback);
        } else {
            getLoaderManager().restartLoader(LOADER_ID_POSTS, null, mItemsLoaderCallback);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.i(TAG, "Starting fragment...");

        mLocateStateMachine.startLocationUpdates();
    }

    @Override
    public void onStop() {
        super.onStop();

        Logger.i(TAG, "Stopping fragment...");

        // Paired with onStart, so location updates run only while the fragment is visible.
        mLocateStateMachine.stopLocationUpdates();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Location deviceLocation = mLocateStateMachine.getDeviceLocation();
        Location requestedLocation = mLocateStateMachine.getRequestedLocation();
        boolean isUserDecision = mLocateStateMachine.isLocationUserDecision();

        // Null locations are not written, and restore skips them too; the boolean is always
        // written, and getBoolean reads false if it is absent.
        if (deviceLocation != null) outState.putParcelable(INSTANCE_STATE_DEVICE_LOCATION, deviceLocation);
        if (requestedLocation != null) outState.putParcelable(INSTANCE_STATE_REQUESTED_LOCATION, requestedLocation);
        outState.putBoolean(INSTANCE_STATE_IS_USER_DECISION, isUserDecision);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The state machine is released before the superclass tears the fragment down.
        mLocateStateMachine.release();

        super.onDestroy();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        String entityUri = marker.getTitle();

        getNavigationManager().onEvent(Uri.parse(entityUri), Intent.ACTION_VIEW, null, null);

        // Returning true consumes the click, so the map's default marker behaviour does not run.
        return true;
    }

    @Override
    public void onMapTypeChanged(int mapType) {
        // A value of 1 selects the normal map and any other value selects satellite, so 2 gives
        // satellite; apply writes the preference asynchronously.
        mGoogleMap.setMapType(mapType == 1 ? GoogleMap.MAP_TYPE_NORMAL : GoogleMap.MAP_TYPE_SATELLITE);

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("map_type", mapType);
        editor.apply();
    }

    private void setInitMapTypeControllerState() {
        // With no stored value the default 1 gives a normal map, and the controller is set to
        // match so its pane shows the same choice.
        int mapType = mSharedPreferences.getInt("map_type", 1);

        mMapTypeController.setMapType(mapType);
        mGoogleMap.setMapType(mapType == 1 ? GoogleMap.MAP_TYPE_NORMAL : GoogleMap.MAP_TYPE_SATELLITE);
    }

    private void updateMap(MapItemsCursorAdapter adapter, Cursor data) {
        mMapMarkers.put(adapter.getContentUri(), transformToMarkers(adapter, data));

        // clear removes every marker, so the callback re-adds the lists for all content URIs in
        // mMapMarkers, not only the one just loaded. Null or empty lists and null entries are
        // skipped.
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;
                mGoogleMap.clear();

                Collection<List<MarkerOptions>> entries = mMapMarkers.values();

                for (List<MarkerOptions> entry : entries) {
                    if (Lists2.isNotEmpty(entry)) {
                        for (MarkerOptions marker : entry) {
                            if (marker != null) googleMap.addMarker(marker);
                        }
                    }
                }
            }
        });
    }

    private class ItemsLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(
                    getContext(),
                    mMapPostsAdapter.getContentUri(),
                    mMapPostsAdapter.getProjection(),
                    mMapPostsAdapter.getSelection(),
                    mMapPostsAdapter.getSelectionArgs(),
                    mMapPostsAdapter.getSortOrder()
            );
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Loads that finish while the activity is finishing are dropped, so the map is not
            // touched during teardown.
            if (!getActivity().isFinishing()) updateMap(mMapPostsAdapter, data);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Do nothing
        }
    }

    /**
     * Returns null, not an empty list, for a null or empty cursor. Rows that the adapter converts
     * to null are dropped, so 5 rows with 2 null conversions give 3 markers. The cursor is left
     * past its last row.
     */
    private List<MarkerOptions> transformToMarkers(MapItemsCursorAdapter adapter, Cursor data) {
        List<MarkerOptions> markers = null;

        if (data != null && data.moveToFirst()) {
            markers = new ArrayList<>(data.getCount());

            do {
                MarkerOptions tmpMaker = adapter.convertItem(data);

                if (tmpMaker != null) markers.add(tmpMaker);
            } while (data.moveToNext());
        }

        return markers;
    }
}
