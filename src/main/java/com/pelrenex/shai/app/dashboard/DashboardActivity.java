/*
 * Hosts the dashboard fragment, starts the content, question and email syncs on a fresh launch,
 * and asks the user once to turn on high-accuracy location. onCreate adds the fragment only if
 * none was restored, then builds and connects a Play services client. When the client connects,
 * onConnected runs the location settings check. mIsFirstTime and mAskedLocation go through saved
 * state so recreation neither repeats the syncs nor asks again. Profile updates are passed on to
 * the fragment, and the create action asks the navigation manager to insert a report.
 */
package com.pelrenex.shai.app.dashboard;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentActivity;
import com.pelrenex.shai.app.sync.SyncContentService;
import com.pelrenex.shai.app.sync.SyncEmailService;
import com.pelrenex.shai.app.sync.SyncQuestionsService;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.Profile;

public class DashboardActivity extends ContentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code for the location settings dialog. The user's answer comes back to
     * onActivityResult with this code.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1001;

    private static final String FRAGMENT_TAG_DASHBOARD = "fragment_tag_dashboard";

    private static final String INSTANCE_STATE_FIRST_TIME = "instance_state_first_time";
    private static final String INSTANCE_STATE_ASKED_LOCATION = "instance_state_asked_location";

    private boolean mIsFirstTime = false;

    private boolean mAskedLocation = false;

    private GoogleApiClient mGoogleApiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager has already restored the tagged fragment, so a
        // second copy is added only when none exists.
        Fragment dashboardFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_DASHBOARD);
        if (dashboardFragment == null) {
            dashboardFragment = new DashboardFragment();
            getSupportFragmentManager().beginTransaction().add(getFragmentContainerId(), dashboardFragment, FRAGMENT_TAG_DASHBOARD).commit();
        }

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();

        // On a fresh launch there is no saved state, so the flag is true. After recreation it
        // reads the false always written in onSaveInstanceState.
        mIsFirstTime = (savedInstanceState != null) ? savedInstanceState.getBoolean(INSTANCE_STATE_FIRST_TIME, true) : true;
        mAskedLocation = (savedInstanceState != null) ? savedInstanceState.getBoolean(INSTANCE_STATE_ASKED_LOCATION, false) : false;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // For example, on first launch onStart starts all three syncs. A later onStart, after
        // returning from the background, skips them because the flag is cleared below.
        if (mIsFirstTime) {
            SyncContentService.startService(getApplicationContext(), null);
            SyncQuestionsService.startService(getApplicationContext(), false);
            SyncEmailService.startService(getApplicationContext(), null);
        }

        mIsFirstTime = false;
    }

    @Override
    protected int getNavigationId() {
        return R.id.navigation_dashboard;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_create:
                getNavigationManager().onEvent(ContentContract.Report.CONTENT_URI, Intent.ACTION_INSERT, null, null);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // False is always saved so that recreating the activity never starts the syncs again.
        outState.putBoolean(INSTANCE_STATE_FIRST_TIME, false);
        outState.putBoolean(INSTANCE_STATE_ASKED_LOCATION, mAskedLocation);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The client is disconnected and its listeners are removed before it is dropped, so no
        // callback reaches this destroyed activity.
        mGoogleApiClient.disconnect();
        mGoogleApiClient.unregisterConnectionCallbacks(this);
        mGoogleApiClient.unregisterConnectionFailedListener(this);
        mGoogleApiClient = null;
        super.onDestroy();
    }

    @Override
    public void onProfileAvailable(Profile profile) {
        super.onProfileAvailable(profile);

        // The fragment may not be attached yet, so the profile is only passed on when it is found.
        DashboardFragment dashboardFragment = (DashboardFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_DASHBOARD);
        if (dashboardFragment != null) {
            dashboardFragment.populateRisk(profile);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (!mAskedLocation) {
            // The flag is set before the asynchronous check, so a reconnect while the check is
            // pending does not ask a second time.
            mAskedLocation = true;

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationSettingsRequest locationSettingsRequest = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest)
                    .setAlwaysShow(true)
                    .build();

            // The check runs without blocking, and its result arrives in the callback below.
            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(
                            mGoogleApiClient,
                            locationSettingsRequest
                    );

            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult locationSettingsResult) {
                    final Status status = locationSettingsResult.getStatus();

                    switch (status.getStatusCode()) {
                        // Only RESOLUTION_REQUIRED leads to action: it opens the system dialog for
                        // turning location on. Every other status, success included, is left
                        // alone.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                status.startResolutionForResult(DashboardActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (final IntentSender.SendIntentException e) {
                            }
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
