/*
 * Builds the dashboard screen: three short lists of alerts, reports and news, a map showing
 * markers for six kinds of located content, and a "My Risk" bar. Loader ids are the shared keys:
 * each content id selects an adapter, a pane and a list, and each location id selects a map
 * adapter. ContentLoaderCallbacks fill a list and show or hide its pane. LocationsLoaderCallbacks
 * pass cursors to updateMap, which replaces that content type's markers. The MapView is created,
 * and the map loaders started, after a delay through mHandler; mHasMapCreated gates every
 * lifecycle call forwarded to the MapView.
 */
package com.pelrenex.shai.app.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.core.utils.Views;
import com.pelrenex.core.view.RecyclerViewCursorAdapter;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentFragment;
import com.pelrenex.shai.app.OnEventListener;
import com.pelrenex.shai.app.alerts.AlertsAdapter;
import com.pelrenex.shai.app.alerts.MapAlertsAdapter;
import com.pelrenex.shai.app.events.MapEventsAdapter;
import com.pelrenex.shai.app.landmarks.MapLandmarksAdapter;
import com.pelrenex.shai.app.location.LocationManager;
import com.pelrenex.shai.app.members.MapMembersAdapter;
import com.pelrenex.shai.app.news.MapNewsItemsAdapter;
import com.pelrenex.shai.app.news.NewsItemsAdapter;
import com.pelrenex.shai.app.reports.MapReportsAdapter;
import com.pelrenex.shai.app.reports.ReportsAdapter;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.databinding.FragmentDashboardBinding;
import com.pelrenex.shai.model.Profile;
import com.pelrenex.shai.widget.DividerItemDecoration;
import com.pelrenex.shai.widget.MeasureContentLayoutManager;
import com.pelrenex.shai.widget.adapters.DetailsRiskAdapter;
import com.pelrenex.shai.widget.adapters.ItemsCursorAdapter;
import com.pelrenex.shai.widget.adapters.MapItemsCursorAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Location updates recenter the map camera, and content events are handed to the navigation
 * manager.
 */
public class DashboardFragment extends ContentFragment implements OnEventListener, LocationManager.OnLocationChangedListener {

	private static final String TAG = DashboardFragment.class.getSimpleName();

	/**
	 * Passed to getContentUri(int) of both list and map adapters, so the query URI itself carries
	 * the row limit of 3.
	 */
	private static final int CONTENT_LIMIT = 3;

	/**
	 * Milliseconds that both initMap and initMapLoaders wait before touching the map.
	 */
	private static final long DELAY_MAP_CREATION = 1000L;

	/**
	 * Content loader ids also key mContentAdapters, mPanes and mLists; ContentLoaderCallbacks
	 * throws if any of the three lacks the id.
	 */
	private static final int LOADER_ID_CONTENT_ALERTS = 10001;
	private static final int LOADER_ID_CONTENT_REPORTS = 10002;
	private static final int LOADER_ID_CONTENT_NEWS_ITEMS = 10003;

	/**
	 * Location loader ids key mMapAdapters; initMapLoaders starts one loader per key.
	 */
	private static final int LOADER_ID_LOCATION_ALERTS = 20001;
	private static final int LOADER_ID_LOCATION_REPORTS = 20002;
	private static final int LOADER_ID_LOCATION_NEWS_ITEMS = 20003;
	private static final int LOADER_ID_LOCATION_EVENTS = 20004;
	private static final int LOADER_ID_LOCATION_LANDMARKS = 20005;
	private static final int LOADER_ID_LOCATION_USERS = 20006;

	private FragmentDashboardBinding mBinding;
	private MapView mMapView;
	private GoogleMap mGoogleMap;

	private Handler mHandler;
	private LocationManager mLocationManager;

	private int mDefaultZoomLevel;
	/**
	 * Set true only inside the delayed initMap runnable; until then onResume, onPause,
	 * onSaveInstanceState, onLowMemory and onDestroy leave mMapView alone.
	 */
	private boolean mHasMapCreated = false;

	private SparseArrayCompat<ItemsCursorAdapter> mContentAdapters;
	private SparseArrayCompat<MapItemsCursorAdapter> mMapAdapters;
	private SparseArrayCompat<View> mPanes;
	private SparseArrayCompat<RecyclerView> mLists;
	/**
	 * Markers currently on the map, keyed by each map adapter's content URI, so the next load of
	 * the same type can remove them first.
	 */
	private Map<Uri, List<Marker>> mMapMarkers;

	private final ContentLoaderCallbacks mContentLoaderCallbacks = new ContentLoaderCallbacks();
	private final LocationsLoaderCallbacks mLocationsLoaderCallbacks = new LocationsLoaderCallbacks();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mDefaultZoomLevel = getResources().getInteger(R.integer.map_default_zoom);

		// Init content adapters array
		mContentAdapters = new SparseArrayCompat<>();
		mContentAdapters.append(LOADER_ID_CONTENT_ALERTS, new AlertsAdapter(getContext()));
		mContentAdapters.append(LOADER_ID_CONTENT_REPORTS, new ReportsAdapter(getContext()));
		mContentAdapters.append(LOADER_ID_CONTENT_NEWS_ITEMS, new NewsItemsAdapter(getContext()));
		// Init location adapters array
		mMapAdapters = new SparseArrayCompat<>();
		mMapAdapters.append(LOADER_ID_LOCATION_ALERTS, new MapAlertsAdapter(getContext()));
		mMapAdapters.append(LOADER_ID_LOCATION_REPORTS, new MapReportsAdapter(getContext()));
		mMapAdapters.append(LOADER_ID_LOCATION_NEWS_ITEMS, new MapNewsItemsAdapter(getContext()));
		mMapAdapters.append(LOADER_ID_LOCATION_EVENTS, new MapEventsAdapter(getContext()));
		mMapAdapters.append(LOADER_ID_LOCATION_LANDMARKS, new MapLandmarksAdapter(getContext()));
		mMapAdapters.append(LOADER_ID_LOCATION_USERS, new MapMembersAdapter(getContext()));

		// One entry per map adapter, so the capacity matches the adapter count.
		mMapMarkers = new HashMap<>(mMapAdapters.size());

		// Created on the thread that runs onCreate, so the delayed runnables run on that thread
		// too.
		mHandler = new Handler();
		mLocationManager = LocationManager.getInstance(getContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard, container, false);
		mMapView = mBinding.viewMap;
		// A freshly inflated MapView has not had onCreate yet, so the flag is reset for each new
		// view.
		mHasMapCreated = false;

		// Only schedules the map creation; it does not create the map here.
		initMap();

		// A click anywhere over the map preview opens the full map screen.
		mBinding.touchWrapperView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getNavigationManager().onMenuItemSelected(R.id.navigation_map);
			}
		});

		// Init pane array
		mPanes = new SparseArrayCompat<>();
		mPanes.append(LOADER_ID_CONTENT_ALERTS, mBinding.alertsPane);
		mPanes.append(LOADER_ID_CONTENT_REPORTS, mBinding.reportsPane);
		mPanes.append(LOADER_ID_CONTENT_NEWS_ITEMS, mBinding.newsPane);
		// Init content list array
		mLists = new SparseArrayCompat<>();
		mLists.append(LOADER_ID_CONTENT_ALERTS, mBinding.alertsList);
		mLists.append(LOADER_ID_CONTENT_REPORTS, mBinding.reportsList);
		mLists.append(LOADER_ID_CONTENT_NEWS_ITEMS, mBinding.newsList);
		// Init content lists
		adjustList(mBinding.alertsList, mContentAdapters.get(LOADER_ID_CONTENT_ALERTS));
		adjustList(mBinding.reportsList, mContentAdapters.get(LOADER_ID_CONTENT_REPORTS));
		adjustList(mBinding.newsList, mContentAdapters.get(LOADER_ID_CONTENT_NEWS_ITEMS));
		// Init view More buttons
		mBinding.alertsButtonMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Viewing the collection URI, with no type or extras, opens the full alerts list.
				onEvent(ContentContract.Alert.CONTENT_URI, Intent.ACTION_VIEW, null, null);
			}
		});
		mBinding.reportsButtonMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onEvent(ContentContract.Report.CONTENT_URI, Intent.ACTION_VIEW, null, null);
			}
		});
		mBinding.newsButtonMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onEvent(ContentContract.NewsItem.CONTENT_URI, Intent.ACTION_VIEW, null, null);
			}
		});

		return mBinding.getRoot();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initLoader reuses an existing loader with the same id, so a recreated view gets the last
		// results without a new query.
		getLoaderManager().initLoader(LOADER_ID_CONTENT_ALERTS, null, mContentLoaderCallbacks);
		getLoaderManager().initLoader(LOADER_ID_CONTENT_REPORTS, null, mContentLoaderCallbacks);
		getLoaderManager().initLoader(LOADER_ID_CONTENT_NEWS_ITEMS, null, mContentLoaderCallbacks);

		// Map loaders start after DELAY_MAP_CREATION, not here.
		initMapLoaders();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Everything location-related is skipped unless LocationManager.canRequestLocations allows
		// it; onStop checks the same condition so removal pairs with registration.
		if (LocationManager.canRequestLocations(getContext())) {
			mMapView.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap googleMap) {
					mGoogleMap = googleMap;
					// Show the user's location on the map
					mGoogleMap.setMyLocationEnabled(true);
				}
			});

			// Set map position with the last available user location
			mLocationManager.addLocationChangedListener(this);
			Location lastLocation = mLocationManager.getLastKnownLocation();
			if (lastLocation != null) {
				// Recenters at once with the cached fix instead of waiting for the next update;
				// nothing moves if mGoogleMap is still null.
				onLocationChanged(lastLocation);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mHasMapCreated) {
			mMapView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mHasMapCreated) {
			mMapView.onPause();
		}
	}

	@Override
	public void onStop() {
		if (LocationManager.canRequestLocations(getContext())) {
			// Remove the listener for location changed events
			mLocationManager.removeLocationChangedListener(this);
			// Disable the Location button
			if (mGoogleMap != null)
				mGoogleMap.setMyLocationEnabled(false);
		}
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outBundle) {
		if (mHasMapCreated)
			mMapView.onSaveInstanceState(outBundle);
		super.onSaveInstanceState(outBundle);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mHasMapCreated) {
			mMapView.onLowMemory();
		}
	}

	@Override
	public void onDestroy() {
		mHandler.removeCallbacksAndMessages(this);
		// With mHandler null, allowUpdateView returns false, so any delayed runnable or late map
		// callback that still fires does nothing.
		mHandler = null;
		if (mHasMapCreated) {
			mMapView.onDestroy();
			mMapView = null;
			mHasMapCreated = false;
		}
		if (mGoogleMap != null) {
			mGoogleMap.clear();
		}
		super.onDestroy();
	}

	@Override
	public void onEvent(Uri uri, String action, String type, Bundle extras) {
		getNavigationManager().onEvent(uri, action, type, extras);
	}

	// LocationChangedListener implementation

	@Override
	public void onLocationChanged(Location location) {
		// Moves the camera to the fix at mDefaultZoomLevel using the inherited animation duration;
		// it is ignored until a GoogleMap has been delivered.
		if (location != null) {
			final LatLng latLngUserLocation = new LatLng(location.getLatitude(), location.getLongitude());
			if(mGoogleMap != null) {
				mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngUserLocation, mDefaultZoomLevel), getAnimationDuration(), null);
			}
		}
	}

	private void initMap() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (allowUpdateView()) {
					// The map starts from a null bundle, so no saved map state is restored.
					// onResume is forwarded here because the fragment's own onResume skipped the
					// map while mHasMapCreated was false.
					mMapView.onCreate(null);
					mMapView.onResume();
					mHasMapCreated = true;
					mMapView.getMapAsync(new OnMapReadyCallback() {
						@Override
						public void onMapReady(GoogleMap googleMap) {
							mGoogleMap = googleMap;
							// The toolbar flag marks whether these settings were applied yet: the
							// block turns the toolbar off, so later callbacks on the same map skip
							// it.
							if (mGoogleMap.getUiSettings().isMapToolbarEnabled()) {
								mGoogleMap.getUiSettings().setCompassEnabled(false);
								mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
								mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
								mGoogleMap.setTrafficEnabled(true);
							}
						}
					});
				}
			}
		}, DELAY_MAP_CREATION);
	}

	private void initMapLoaders() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (allowUpdateView()) {
					// Iterates keyAt over mMapAdapters, so adding an adapter in onCreate is enough
					// to get a loader for it.
					int SIZE = mMapAdapters.size();
					LoaderManager loaderManager = getLoaderManager();
					for (int i = 0; i < SIZE; i++) {
						loaderManager.initLoader(mMapAdapters.keyAt(i), null, mLocationsLoaderCallbacks);
					}
				}
			}
		}, DELAY_MAP_CREATION);
	}

	/* Lists methods and listeners */

	private void adjustList(RecyclerView recyclerView, final ItemsCursorAdapter adapter) {
		// MeasureContentLayoutManager is what resizeList later casts to and reads the content
		// height from; nested scrolling is off so the list scrolls with its outer container.
		recyclerView.setLayoutManager(new MeasureContentLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
		recyclerView.setAdapter(adapter);
		recyclerView.setFocusable(false);
		adapter.setOnItemClickedListener(new RecyclerViewCursorAdapter.OnItemClickedListener() {
			@Override
			public void onItemClicked(int position, View view) {
				String id = adapter.getItemContentId(position);
				// Rows with a null or empty id do nothing; otherwise the id is appended to the
				// adapter's content URI and that item is viewed.
				if (TextUtils2.isNotEmpty(id)) {
					Uri itemUri = ContentUrisHelper.withAppendedId(adapter.getContentUri(), id);
					getNavigationManager().onEvent(itemUri, Intent.ACTION_VIEW, null, null);
				}
			}
		});
	}

	/**
	 * Checking first avoids a redundant setVisibility call; hidePane uses GONE so a hidden pane
	 * takes no space.
	 */
	private void showPane(View pane) {
		if (pane.getVisibility() != View.VISIBLE) {
			pane.setVisibility(View.VISIBLE);
		}
	}

	private void hidePane(View pane) {
		if (pane.getVisibility() == View.VISIBLE) {
			pane.setVisibility(View.GONE);
		}
	}

	/**
	 * Update map with cursor elements
	 */
	private void updateMap(final MapItemsCursorAdapter adapter, final Cursor data) {
		// Checked here and again in the callback, because the map can be delivered after the
		// fragment has gone.
		if (allowUpdateView()) {

			mMapView.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap googleMap) {
					if (allowUpdateView()) {
						// Remove older markers from the map
						List<Marker> oldMarkers = mMapMarkers.get(adapter.getContentUri());
						// May be null when the cursor yields nothing.
						List<MarkerOptions> newMarkers = transformToMarkers(adapter, data);

						// Old markers are removed even when there are no new ones, leaving that
						// content type with no markers shown.
						if (oldMarkers != null) {
							for (Marker marker : oldMarkers) {
								marker.remove();
							}
						}
						// Add newer markers to the map
						if (Lists2.isNotEmpty(newMarkers)) {
							List<Marker> markers = new ArrayList<>(newMarkers.size());
							for (MarkerOptions marker : newMarkers) {
								markers.add(googleMap.addMarker(marker));
							}
							// Stored under the no-argument content URI, not the limited URI the
							// loader queried, so the key stays the same across loads.
							mMapMarkers.put(adapter.getContentUri(), markers);
						}
					}
				}
			});
		}
	}

	/**
	 * Returns null, not an empty list, when the cursor is null, closed or has no rows. Rows that
	 * convertItem turns into null are skipped: 3 rows with one null give 2 options. The cursor is
	 * left past its last row.
	 */
	private List<MarkerOptions> transformToMarkers(MapItemsCursorAdapter adapter, Cursor data) {
		List<MarkerOptions> items = null;
		if ((data != null) && !data.isClosed() && data.moveToFirst()) {
			items = new ArrayList<>(data.getCount());
			do {
				MarkerOptions item = adapter.convertItem(data);
				if (item != null)
					items.add(item);
			} while (data.moveToNext());
		}
		return items;
	}

	/**
	 * Populates the "My Risk" section
	 */
	void populateRisk(Profile item) {
		if (item != null) {
			DetailsRiskAdapter adapter = new DetailsRiskAdapter(item.riskLevel, getActivity());
			mBinding.setDetailsRiskAdapter(adapter);
			LinearLayout.LayoutParams paramsRisk = new LinearLayout.LayoutParams(0, (int) getResources().getDimension(R.dimen.risk_pane_height));
			paramsRisk.weight = item.riskLevel;
			mBinding.viewRiskLevel.setLayoutParams(paramsRisk);
		} else {
			mBinding.setDetailsRiskAdapter(null);
		}
	}

	/**
	 * True only while attached to a live, non-finishing activity, not being removed, and before
	 * onDestroy nulls mHandler; every asynchronous view update checks it.
	 */
	private boolean allowUpdateView() {
		Activity activity = getActivity();
		return (activity != null && !activity.isFinishing())
				&& (!isDetached() && !isRemoving() && (mHandler != null));
	}

	/**
	 * Waits until the list has been measured, then fixes its height to the layout manager's
	 * content height so every row shows inside the outer scroll. It assumes the layout manager set
	 * by adjustList and a LinearLayout parent.
	 */
	private void resizeList(RecyclerView recyclerView) {
		Views.requestMeasures(recyclerView, new Views.ViewMeasureCallback<RecyclerView>() {
			@Override
			public void onSizesAvailable(RecyclerView view) {
				MeasureContentLayoutManager layoutManager = (MeasureContentLayoutManager) view.getLayoutManager();
				view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, layoutManager.getContentHeight()));
			}
		});
	}


	/**
	 * Builds each map query from its adapter's URI, projection, selection, arguments and sort
	 * order; an id without a map adapter throws.
	 */
	private class LocationsLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

		@Override
		public Loader<Cursor> onCreateLoader(final int id, Bundle args) {
			final MapItemsCursorAdapter adapter = mMapAdapters.get(id);
			if (adapter == null) {
				throw new UnsupportedOperationException("Operation not supported for loader with id:" + id);
			}
			return new CursorLoader(
					getContext(),
					adapter.getContentUri(CONTENT_LIMIT),
					adapter.getProjection(),
					adapter.getSelection(),
					adapter.getSelectionArgs(),
					adapter.getSortOrder());
		}

		@Override
		public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
			if (allowUpdateView()) {
				final int id = loader.getId();
				final MapItemsCursorAdapter adapter = mMapAdapters.get(id);
				if (adapter == null) {
					throw new UnsupportedOperationException("Operation not supported for loader with id:" + id);
				}
				// Markers are replaced only while allowUpdateView holds; otherwise the result is
				// dropped.
				updateMap(adapter, data);
			}
		}

		/**
		 * Left empty, so markers stay on the map after a reset.
		 */
		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
	}

	/**
	 * List queries use only the adapter's projection and default sort order, with no selection.
	 */
	private class ContentLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			final ItemsCursorAdapter adapter = mContentAdapters.get(id);
			if (adapter == null) {
				throw new UnsupportedOperationException("Operation not supported for loader with id:" + id);
			}
			return new CursorLoader(
					getContext(),
					adapter.getContentUri(CONTENT_LIMIT),
					adapter.getProjection(),
					null, null,
					adapter.getDefaultSortOrder());
		}

		@Override
		public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
			if (allowUpdateView()) {
				final int id = loader.getId();
				final ItemsCursorAdapter adapter = mContentAdapters.get(id);
				final View pane = mPanes.get(id);
				final RecyclerView list = mLists.get(id);
				
				if (adapter == null || pane == null || list == null) {
					throw new UnsupportedOperationException("Operation not supported for loader with id:" + id);
				}

				// moveToFirst doubles as the emptiness test. On an empty result the cursor is not
				// swapped in, so the adapter keeps its previous rows while its pane is hidden.
				final boolean hasResults = cursor != null && cursor.moveToFirst();
				if (hasResults) {
					adapter.swapCursor(cursor);
					// Resized after the swap so the measured height matches the new rows.
					resizeList(list);
					showPane(pane);
				} else {
					hidePane(pane);
				}
			}
		}

		/**
		 * Left empty, so the adapter keeps its current cursor after a reset.
		 */
		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
	}

}
