/*
 * Lets the user pick a point on a map and returns it, with an address, as the hosting activity's
 * result. Each camera change reads either the user-requested location or the device location from
 * the state machine. When the coordinates differ from the last lookup, the camera change restarts
 * a background reverse-geocoding loader whose text fills the address field. Tapping the address
 * opens a suggestions screen, and the chosen address is geocoded forward by a second loader, which
 * sets the requested location and marks it as the user's decision. The accept and cancel buttons
 * destroy both loaders and finish the activity. The requested location and the user-decision flag
 * survive recreation through saved state.
 */
package com.pelrenex.shai.app.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.app.map.LocateUserStateMachine;
import com.pelrenex.shai.databinding.FragmentLocationPickerMapBinding;
import com.pelrenex.shai.model.GeoLocation;
import com.pelrenex.shai.operation.GetAddressOperation;
import com.pelrenex.shai.operation.GetLocationOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;

public class LocationPickerFragment extends BaseFragment {
    private static final String TAG = LocationPickerFragment.class.getSimpleName();
    /**
     * Keys for the saved state written in onSaveInstanceState and read back in onActivityCreated.
     */
    private static final String INSTANCE_STATE_REQUESTED_LOCATION = "instance_state_requested_location";
    private static final String INSTANCE_STATE_IS_USER_DECISION = "instance_state_is_user_decision";

    /**
     * Each lookup direction has its own loader ID, so restarting one never replaces a load of the
     * other.
     */
    private static final int LOADER_ID_ADDRESS = 1;
    private static final int LOADER_ID_LOCATION = 2;

    /**
     * Matched in onActivityResult to recognise the reply from the address suggestions screen.
     */
    private static final int ADDRESS_REQUEST_CODE = 1;

    /**
     * Both keys hold "address". This one keys the loader bundle, and the next one keys the extra
     * read from the suggestions result.
     */
    private static final String ARGS_ADDRESS = "address";
    private static final String EXTRA_ADDRESS = "address";
    /**
     * Keys for the coordinates passed to the reverse-geocoding loader through its args bundle.
     */
    private static final String EXTRA_LATITUDE = "extra_latitude";
    private static final String EXTRA_LONGITUDE = "extra_longitude";

    private FragmentLocationPickerMapBinding mBinding;

    private GoogleMap mGoogleMap;
    private SupportMapFragment mMapFragment;
    private LocateUserStateMachine mLocateStateMachine;

    /**
     * Single callback instances, reused by every restartLoader call for their loader ID.
     */
    private final LocationToAddressLoaderCallbacks mLocationToAddressLoaderCallbacks = new LocationToAddressLoaderCallbacks();
    private final AddressToLocationLoaderCallbacks mAddressToLocationLoaderCallbacks = new AddressToLocationLoaderCallbacks();

    /**
     * Last location sent for reverse geocoding; it stays null until a camera change finds a
     * location, and it lets repeat lookups of the same point be skipped.
     */
    private Location mCurrentLocation = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_location_picker_map, container, false);

        // The state machine is given its button and touch wrapper now, but it only receives the
        // map later, in onMapReady.
        mLocateStateMachine = new LocateUserStateMachine(getContext());
        mLocateStateMachine.setLocateButton(mBinding.buttonLocate);
        mLocateStateMachine.setTouchInterceptor(mBinding.touchWrapperView);

        // The cast relies on the layout's fragment_map being a SupportMapFragment added as a child
        // fragment.
        mMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_map);
        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;
                mGoogleMap.getUiSettings().setRotateGesturesEnabled(false);

                // The my-location layer is turned on only when LocationManager.canRequestLocations
                // allows it.
                if (LocationManager.canRequestLocations(getContext())) {
                    mGoogleMap.setMyLocationEnabled(true);
                }

                mLocateStateMachine.setGoogleMap(googleMap);
                // Location updates start only once the map exists; onMapReady is the only place in
                // this class that starts them.
                mLocateStateMachine.startLocationUpdates();

                mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        Location location;
                        // The same source rule is used by onAccept: a location chosen by the user
                        // wins over the device fix.
                        if (mLocateStateMachine.isLocationUserDecision()) {
                            location = mLocateStateMachine.getRequestedLocation();
                        }
                        else {
                            location = mLocateStateMachine.getDeviceLocation();
                        }
                        if (location != null) {
                            // Exact double comparison: a second camera change at the same
                            // coordinates starts no new lookup, while a change in either latitude
                            // or longitude does.
                            if (mCurrentLocation == null
                                    || (mCurrentLocation.getLatitude() != location.getLatitude()
                                    || mCurrentLocation.getLongitude() != location.getLongitude())) {
                                mCurrentLocation = location;
                                // Any address lookup still running is cancelled before the new one
                                // is started.
                                Loader<String> loader = getLoaderManager().getLoader(LOADER_ID_ADDRESS);
                                if (loader != null) {
                                    loader.cancelLoad();
                                }
                                loadLocationToAddress(mCurrentLocation);
                            }
                        }
                    }
                });

                // The accept and dismiss buttons live in the action bar's custom view and are
                // wired only once the map is ready, so they do nothing before that.
                AppCompatActivity activity = (AppCompatActivity) getActivity();
                ActionBar actionBar = activity.getSupportActionBar();
                final View customView = actionBar.getCustomView();
                ImageButton accept = (ImageButton) customView.findViewById(R.id.button_confirm);
                accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAccept();
                    }
                });
                ImageButton cancel = (ImageButton) customView.findViewById(R.id.button_dismiss);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCancel();
                    }
                });
            }
        });

        mBinding.textAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates stop while the suggestions screen is open; within this class only
                // onMapReady starts them again.
                mLocateStateMachine.stopLocationUpdates();

                Intent intent = new Intent(getActivity(), AddressSuggestionsActivity.class);
                startActivityForResult(intent, ADDRESS_REQUEST_CODE);
            }
        });

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so the state machine already exists when the
        // saved values are applied.
        if (savedInstanceState != null) {
            Location savedLocation = savedInstanceState.getParcelable(INSTANCE_STATE_REQUESTED_LOCATION);
            boolean isUserDecision = savedInstanceState.getBoolean(INSTANCE_STATE_IS_USER_DECISION);
            if (savedLocation != null) {
                mLocateStateMachine.setRequestedLocation(savedLocation);
            }
            // The flag is restored even when no location was saved.
            mLocateStateMachine.setIsLocationUserDecision(isUserDecision);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored; a successful result is expected to carry an
        // intent.
        if (requestCode == ADDRESS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String address = data.getStringExtra(EXTRA_ADDRESS);
            // The chosen text is shown at once, before its location is known; a failed lookup
            // clears it again in AddressToLocationLoaderCallbacks.
            mBinding.setAddress(address);

            hideKeyboard();

            loadAddressToLocation(address);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        Logger.i(TAG, "Stopping fragment...");

        // Updates also stop whenever the fragment is no longer visible.
        mLocateStateMachine.stopLocationUpdates();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Location requestedLocation = mLocateStateMachine.getRequestedLocation();
        boolean isUserDecision = mLocateStateMachine.isLocationUserDecision();
        // The location is written only when present, but the flag always is, matching the null
        // check on restore.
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

    private void hideKeyboard() {
        // The window's soft input mode is changed only if some view currently has focus.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    private void onAccept() {
        // Both loaders are destroyed first, so neither lookup delivers a result after the activity
        // finishes.
        getLoaderManager().destroyLoader(LOADER_ID_ADDRESS);
        getLoaderManager().destroyLoader(LOADER_ID_LOCATION);

        String address = null;
        // The result address is whatever text the field shows, which may be a reverse-geocoded or
        // user-chosen string.
        if (mBinding.textAddress.getText() != null) {
            address = mBinding.textAddress.getText().toString();
        }
        Location location = null;
        if (mLocateStateMachine.isLocationUserDecision()) {
            location = mLocateStateMachine.getRequestedLocation();
        }
        else {
            location = mLocateStateMachine.getDeviceLocation();
        }

        Intent resultIntent = new Intent();
        // The location extra may be null when the state machine has no location from the chosen
        // source.
        resultIntent.putExtra("result_extra_location", location);
        resultIntent.putExtra("result_extra_address", address);
        resultIntent.putExtra("result_extra_user_decision", mLocateStateMachine.isLocationUserDecision());

        Activity activity = getActivity();
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }

    private void onCancel() {
        getLoaderManager().destroyLoader(LOADER_ID_ADDRESS);
        getLoaderManager().destroyLoader(LOADER_ID_LOCATION);

        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    /**
     * restartLoader drops any load already running under LOADER_ID_LOCATION and starts one for the
     * new address.
     */
    private void loadAddressToLocation(String address) {
        Bundle args = new Bundle();
        args.putString(ARGS_ADDRESS, address);
        getLoaderManager().restartLoader(LOADER_ID_LOCATION, args, mAddressToLocationLoaderCallbacks);
    }

    private void loadLocationToAddress(Location location) {
        Bundle args = new Bundle();
        args.putDouble(EXTRA_LATITUDE, location.getLatitude());
        args.putDouble(EXTRA_LONGITUDE, location.getLongitude());
        getLoaderManager().restartLoader(LOADER_ID_ADDRESS, args, mLocationToAddressLoaderCallbacks);
    }

    /**
     * Geocodes one address on a background thread; because no result is cached, every start of the
     * loader runs the lookup again.
     */
    private static class AddressToLocationLoader extends AsyncTaskLoader<GeoLocation> {
        private final GetLocationOperation mLocationOperation;
        private String mAddress;

        public AddressToLocationLoader(Context context, String address) {
            super(context);
            mLocationOperation = new GetLocationOperation(context);
            mAddress = address;
        }

        @Override
        protected void onStartLoading() {
            forceLoad();
        }

        @Override
        public GeoLocation loadInBackground() {
            GeoLocation location = null;
            try {
                // A failed operation is turned into a null result, which the callbacks treat as
                // "address has no location".
                location = mLocationOperation.execute(mAddress);
            } catch (OperationException e) {
            }
            return location;
        }
    }

    private class AddressToLocationLoaderCallbacks implements LoaderManager.LoaderCallbacks<GeoLocation> {
        @Override
        public Loader<GeoLocation> onCreateLoader(int id, Bundle args) {
            String address = args.getString(ARGS_ADDRESS);
            return new AddressToLocationLoader(getContext(), address);
        }

        @Override
        public void onLoadFinished(Loader<GeoLocation> loader, GeoLocation location) {
            // Results are ignored while the fragment is leaving. A null result keeps the current
            // location unchanged and clears the picked address, which has no location.
            if (!getActivity().isFinishing() && !isRemoving() && !isDetached()) {
                if (location != null) {
                    // Marking the location as the user's decision makes the camera listener and
                    // onAccept use it instead of the device fix.
                    mLocateStateMachine.setRequestedLocation(location.getLocation());
                    mLocateStateMachine.setIsLocationUserDecision(true);
                } else {
                    mBinding.setAddress(null);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<GeoLocation> loader) {
        }
    }

    /**
     * Reverse-geocodes one coordinate pair, wrapped in a GeoLocation, on a background thread;
     * failures give a null address.
     */
    private static class AddressLoader extends AsyncTaskLoader<String> {
        private final GetAddressOperation mAddressOperation;
        private final GeoLocation mLocation;

        public AddressLoader(Context context, double latitude, double longitude) {
            super(context);
            mAddressOperation = new GetAddressOperation(context);
            mLocation = new GeoLocation(latitude, longitude, null);
        }

        @Override
        protected void onStartLoading() {
            forceLoad();
        }

        @Override
        public String loadInBackground() {
            String address = null;
            try {
                address = mAddressOperation.execute(mLocation);
            } catch (OperationException e) {
            }
            return address;
        }
    }

    private class LocationToAddressLoaderCallbacks implements LoaderManager.LoaderCallbacks<String> {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            double latitude = args.getDouble(EXTRA_LATITUDE);
            double longitude = args.getDouble(EXTRA_LONGITUDE);
            return new AddressLoader(getContext(), latitude, longitude);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            // Once used, the loader is destroyed so the same address is not delivered again, and a
            // null result clears the shown address.
            if (!isRemoving() && !isDetached()) {
                getLoaderManager().destroyLoader(loader.getId());
                mBinding.setAddress(data);
            }
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {
        }
    }
}
