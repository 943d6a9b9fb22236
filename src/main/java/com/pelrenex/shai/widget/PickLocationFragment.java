/*
 * Shows a small map with a marker and the address of an item's location, which the user can change
 * in a full-screen picker. While the marker follows the device, each update from the shared
 * LocationManager moves the marker and camera and, at most once per ten seconds, restarts a loader
 * that turns the point into an address through GetAddressOperation. A result from
 * LocationPickerActivity sets a fixed point and may stop the following. Map work goes through
 * getMapAsync callbacks, so it waits until the map is ready. getLocation combines the camera
 * target with the shown address, and the follow flag, last point and address are saved across
 * recreation.
 */
package com.pelrenex.shai.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.app.location.LocationManager;
import com.pelrenex.shai.app.location.LocationPickerActivity;
import com.pelrenex.shai.databinding.FragmentPickLocationBinding;
import com.pelrenex.shai.model.GeoLocation;
import com.pelrenex.shai.operation.GetAddressOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;

public class PickLocationFragment extends BaseFragment implements LocationManager.OnLocationChangedListener {
    private static final String TAG = PickLocationFragment.class.getSimpleName();
    private static final String EXTRA_LATITUDE = "extra_latitude";
    private static final String EXTRA_LONGITUDE = "extra_longitude";
    private static final String INSTANCE_STATE_USER_LOCATION = "instance_state_user_location";
    private static final String INSTANCE_STATE_LOCATION = "instance_state_location";
    private static final String INSTANCE_STATE_ADDRESS = "instance_state_address";
    /**
     * Minimum gap in milliseconds, here 10 seconds, between address lookups triggered by device
     * updates.
     */
    private static final long USER_LOCATION_ADDRESS_THRESHOLD = 10 * 1000;
    private static final int LOADER_ID_ADDRESS = 1;
    private static final int REQUEST_CODE_PICK_LOCATION = 20001;
    private FragmentPickLocationBinding mBinding;
    private LocationManager mLocationManager;
    private SupportMapFragment mMapFragment;
    private GoogleMap mGoogleMap;
    private Marker mMarker;
    /**
     * True while the marker follows the device; cleared when the picker reports a user decision.
     */
    private boolean mIsDefaultUserLocationSet = true;
    /**
     * Time of the last device-triggered lookup; starting at 0 lets the first update always load.
     */
    private long mUserLocationAddressLastTime = 0;
    private LatLng mLastKnownLocation = null;
    private final AddressLoaderCallbacks mAddressLoaderCallbacks = new AddressLoaderCallbacks();
    @DrawableRes
    private int mMarkerIcon = R.drawable.ic_report_map;

    public PickLocationFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocationManager = LocationManager.getInstance(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_pick_location, container, false);
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_map);
        // The first map setup clears any markers and turns off the my-location button and map
        // toolbar.
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;
                googleMap.clear();
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
            }
        });
        // A tap on the wrapper opens LocationPickerActivity; its result arrives in
        // onActivityResult.
        mBinding.touchWrapperView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getView().getContext(), LocationPickerActivity.class), REQUEST_CODE_PICK_LOCATION);
            }
        });

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // onSaveInstanceState always writes this flag, so the restored value matches the saved
            // one.
            mIsDefaultUserLocationSet = savedInstanceState.getBoolean(INSTANCE_STATE_USER_LOCATION);
            mLastKnownLocation = savedInstanceState.getParcelable(INSTANCE_STATE_LOCATION);
            if (mLastKnownLocation != null) {
                // Marker and camera are restored from the saved point; the address is restored as
                // saved, possibly null.
                scrollMapTo(mLastKnownLocation);
                updateMarker(mLastKnownLocation);
            }
            String address = savedInstanceState.getString(INSTANCE_STATE_ADDRESS);
            mBinding.setAddress(address);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked here; isActivityResultSupported exposes the one code
        // this fragment starts.
        handlePlacePickerActivityResult(resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only with location permission: the my-location layer is enabled and updates are
        // received. The last known fix is applied at once so the marker appears without waiting
        // for an update.
        if (LocationManager.canRequestLocations(getContext())) {
            mMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mGoogleMap = googleMap;
                    mGoogleMap.setMyLocationEnabled(true);
                }
            });
            mLocationManager.addLocationChangedListener(this);
            Location lastKnownLocation = mLocationManager.getLastKnownLocation();
            if (lastKnownLocation != null) {
                onLocationChanged(lastKnownLocation);
            }
        }
    }

    @Override
    public void onStop() {
        if (LocationManager.canRequestLocations(getContext())) {
            mLocationManager.removeLocationChangedListener(this);
            if (mGoogleMap != null) {
                mGoogleMap.setMyLocationEnabled(false);
            }
        }
        // Destroying the loader drops any pending lookup, so no address arrives after stop.
        getLoaderManager().destroyLoader(LOADER_ID_ADDRESS);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(INSTANCE_STATE_USER_LOCATION, mIsDefaultUserLocationSet);
        if (mLastKnownLocation != null) {
            outState.putParcelable(INSTANCE_STATE_LOCATION, mLastKnownLocation);
        }
        // The address is saved even when null.
        outState.putString(INSTANCE_STATE_ADDRESS, mBinding.getAddress());
    }

    @Override
    public void onDestroy() {
        if (mGoogleMap != null) {
            mGoogleMap.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Device updates are ignored once the user has fixed a point in the picker.
        if (mIsDefaultUserLocationSet) {
            mLastKnownLocation = new LatLng(location.getLatitude(), location.getLongitude());
            updateMarker(mLastKnownLocation);
            scrollMapTo(mLastKnownLocation);
            long now = System.currentTimeMillis();
            // Example: last lookup at 100000 ms; an update at 105000 gives 95000 > 100000, false,
            // so it is skipped; one at 111000 gives 101000, true, so a lookup starts.
            if (now - USER_LOCATION_ADDRESS_THRESHOLD > mUserLocationAddressLastTime) {
                mUserLocationAddressLastTime = now;
                loadAddress(mLastKnownLocation);
            }
        }
    }

    public boolean isActivityResultSupported(int requestCode) {
        return requestCode == REQUEST_CODE_PICK_LOCATION;
    }

    /**
     * Uses the camera target rather than the marker, and returns null until the map is ready.
     */
    public GeoLocation getLocation() {
        GeoLocation geoLocation;
        if (mGoogleMap != null) {
            LatLng target = mGoogleMap.getCameraPosition().target;
            String address = mBinding.getAddress();
            geoLocation = new GeoLocation(target.latitude, target.longitude, address);
        } else {
            geoLocation = null;
        }

        return geoLocation;
    }

    /**
     * Updates the current marker, and markers created later by updateMarker use the new icon.
     */
    public void setMarkerIcon(@DrawableRes int icon) {
        mMarkerIcon = icon;
        if (mMarker != null) {
            mMarker.setIcon(BitmapDescriptorFactory.fromResource(mMarkerIcon));
        }
    }

    private void scrollMapTo(final LatLng location) {
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Zoom comes from a resource and the duration from getAnimationDuration.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, getResources().getInteger(R.integer.map_default_zoom)), getAnimationDuration(), null);
            }
        });
    }

    private void updateMarker(final LatLng location) {
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Clearing first keeps a single marker on the map; mMarker then refers to the new
                // one.
                googleMap.clear();
                mMarker = googleMap.addMarker(new MarkerOptions()
                        .position(location)
                        .icon(BitmapDescriptorFactory.fromResource(mMarkerIcon))
                        .flat(true));
            }
        });
    }

    private void loadAddress(LatLng location) {
        // Create bundle.
        Bundle bundle = new Bundle();
        bundle.putDouble(EXTRA_LATITUDE, location.latitude);
        bundle.putDouble(EXTRA_LONGITUDE, location.longitude);

        // Try to restart loader.
        getLoaderManager().restartLoader(LOADER_ID_ADDRESS, bundle, mAddressLoaderCallbacks);
    }

    private void handlePlacePickerActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            // The picker returns no location while the device has no fix and the user chose no
            // place: the marker then keeps following the device.
            if (bundle != null && bundle.getParcelable("result_extra_location") != null) {
                // A user decision stops following the device; without one the marker keeps
                // following. The pending lookup is dropped so it cannot overwrite the picked
                // address.
                mIsDefaultUserLocationSet = !bundle.getBoolean("result_extra_user_decision");
                getLoaderManager().destroyLoader(LOADER_ID_ADDRESS);
                Location location = bundle.getParcelable("result_extra_location");
                String address = bundle.getString("result_extra_address");
                mLastKnownLocation = new LatLng(location.getLatitude(), location.getLongitude());

                updateMarker(mLastKnownLocation);
                scrollMapTo(mLastKnownLocation);

                mBinding.setAddress(address);
                // The picker may return no address, in which case one is looked up for the picked
                // point.
                if (TextUtils.isEmpty(address)) {
                    loadAddress(mLastKnownLocation);
                }
            }
        }
    }

    /**
     * Runs GetAddressOperation off the main thread for one fixed point.
     */
    public static class AddressLoader extends AsyncTaskLoader<String> {
        private final GetAddressOperation mAddressOperation;
        private final GeoLocation mLocation;

        public AddressLoader(Context context, double latitude, double longitude) {
            super(context);
            mAddressOperation = new GetAddressOperation(context);
            mLocation = new GeoLocation(latitude, longitude, null);
        }

        @Override
        protected void onStartLoading() {
            // No result is cached, so every start runs the lookup again.
            forceLoad();
        }

        @Override
        public String loadInBackground() {
            String address = null;
            try {
                // A failing operation leaves the address null, which then clears the shown
                // address.
                address = mAddressOperation.execute(mLocation);
            } catch (OperationException e) {
                // Do nothing.
            }

            return address;
        }
    }

    /**
     * Builds each AddressLoader from the coordinates packed by loadAddress and shows its result.
     */
    private class AddressLoaderCallbacks implements LoaderManager.LoaderCallbacks<String> {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            double latitude = args.getDouble(EXTRA_LATITUDE);
            double longitude = args.getDouble(EXTRA_LONGITUDE);
            return new AddressLoader(getContext(), latitude, longitude);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Results that arrive while the fragment is being removed or is detached are dropped.
            if (!isRemoving() && !isDetached()) {
                mBinding.setAddress(data);
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {
            // Do nothing.
        }
    }
}
