/*
 * Runs the startup checks in a fixed chain: Google Play services, then runtime permissions, then
 * EULA acceptance, then a stored login token, and finally opens either the main content or the
 * login screen. Each step calls the next on success. Steps that need the user (the Play services
 * dialog, the permission request, the EULA screen) resume the chain from onActivityResult or
 * onRequestPermissionsResult. The two stored-data checks run on background threads through loaders
 * that share one callback, which branches on the loader id. A closed Play services dialog or a
 * declined EULA finishes the activity, while denied permissions are only logged.
 */
package com.pelrenex.shai.app.setup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.common.collect.Iterables;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.app.BaseActivity;
import com.pelrenex.shai.app.eula.EulaActivity;
import com.pelrenex.shai.app.settings.Settings;
import com.pelrenex.shai.app.update.AvailableVersionLoader;
import com.pelrenex.shai.app.update.UpdateActivity;
import com.pelrenex.shai.content.MapStorage;
import com.pelrenex.shai.model.AvailableVersion;
import com.pelrenex.shai.network.endpoint.CasEndpoint;
import com.pelrenex.shai.utils.Environments;

import java.util.ArrayList;
import java.util.List;

public class SplashScreenActivity extends BaseActivity {

    private static final String TAG = SplashScreenActivity.class.getSimpleName();

    /**
     * Play services and permission requests both use 1 without clashing, because their results
     * arrive through different callbacks.
     */
    private static final int REQUEST_CODE_PLAY_SERVICES = 1;
    private static final int REQUEST_CODE_EULA = 2;
    private static final int PERMISSION_REQUEST_PERMISSIONS = 1;


    /**
     * Loader ids must stay distinct, because the shared callback uses this id to pick both the
     * loader to build and the next step.
     */
    private static final int LOADER_ID_EULA_CONFIRMATION = 1;
    private static final int LOADER_ID_USER_CREDS = 2;
    private static final int LOADER_ID_AVAILABLE_VERSION = 3;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkPlayServices();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the Play services resolution re-runs the check: success continues the
        // chain, and otherwise the error dialog appears again. Unknown request codes are ignored.
        switch (requestCode) {
            case REQUEST_CODE_PLAY_SERVICES:
                checkPlayServices();
                break;
            case REQUEST_CODE_EULA:
                // Any result other than RESULT_OK, including backing out, ends the startup. On
                // acceptance the stored flag is not re-read; the chain moves straight to the
                // credential check.
                switch (resultCode) {
                    case RESULT_OK:
                        Logger.i(TAG, "Checking for EULA confirmation... CONFIRMED");
                        checkUserCredentials();
                        break;
                    default:
                        Logger.i(TAG, "Checking for EULA confirmation... CANCELLED");
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_PERMISSIONS:
                // The outcome is only logged; the chain continues to the EULA check whether the
                // permissions were granted or not.
                final boolean passedPermissionRequest = Environments.verifyPermissions(grantResults);
                final String message = passedPermissionRequest ? "GRANTED" : "DENIED";

                Logger.i(TAG, "Checking permissions... %s", message);
                checkConfirmedEula();
                break;
        }
    }

    private void checkPlayServices() {
        final GoogleApiAvailability googleApiInstance = GoogleApiAvailability.getInstance();
        final int status = googleApiInstance.isGooglePlayServicesAvailable(this);

        // On failure the error dialog carries REQUEST_CODE_PLAY_SERVICES, so the resolution result
        // comes back to onActivityResult and the check runs again.
        if (status == ConnectionResult.SUCCESS) {
            checkPermissions();
        } else {
            Logger.w(TAG, "Google Play services is missing or not updated!");

            final Dialog dialog = googleApiInstance.getErrorDialog(this, status, REQUEST_CODE_PLAY_SERVICES);

            // Both listeners call finish(), so the activity ends once the dialog goes away by
            // either route.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface dialog) {
                    finish();
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    finish();
                }
            });

            dialog.show();
        }
    }

    private void checkPermissions() {
        Logger.i(TAG, "Checking permissions...");

        final String[] applicationPermissions = Environments.APPLICATION_PERMISSIONS;

        // Starts true only for a non-null, non-empty list; a null or empty list skips the request
        // and goes straight to the EULA check below.
        boolean hasMissingPermissions = (applicationPermissions != null && applicationPermissions.length > 0);

        if (hasMissingPermissions) {
            final int SIZE = applicationPermissions.length;

            final List<String> requiredPermissions = new ArrayList<>();

            for (int i = 0; i < SIZE; i++) {
                final String permission = applicationPermissions[i];

                if (!Environments.isPermitted(this, permission)) {
                    requiredPermissions.add(permission);
                }
            }

            // Now true only if some permission is still not granted. For example, if one of three
            // permissions is missing, a one-element array is requested and the EULA check waits
            // for onRequestPermissionsResult.
            hasMissingPermissions = requiredPermissions.size() > 0;

            if (hasMissingPermissions) {
                Logger.i(TAG, "Checking permissions... REQUESTING");

                ActivityCompat.requestPermissions(this, Iterables.toArray(requiredPermissions, String.class),
                                                  PERMISSION_REQUEST_PERMISSIONS);
            }
        }

        // Reached with false either when there was nothing to ask for or when everything was
        // already granted; the chain then continues at once.
        if (!hasMissingPermissions) {
            Logger.i(TAG, "Checking permissions... GRANTED");
            checkConfirmedEula();
        }
    }

    private void checkConfirmedEula() {
        final LoaderManager loaderManager = getSupportLoaderManager();

        // initLoader reuses an existing loader with this id, so a repeated call delivers that
        // loader's existing result instead of reading again.
        loaderManager.initLoader(LOADER_ID_EULA_CONFIRMATION, null, new VerificationLoaderCallback());
    }

    private void checkUserCredentials() {
        final LoaderManager loaderManager = getSupportLoaderManager();

        loaderManager.initLoader(LOADER_ID_USER_CREDS,
                                 null,
                                 new VerificationLoaderCallback());
    }

    /**
     * No version lookup happens here. The main content opens directly, and the splash screen
     * finishes so back navigation does not return to it.
     */
    private void checkForVersion() {
        Logger.i(TAG, "Checking available version... NOT SUPPORTED");

        getNavigationManager().startMainContentActivity();

        finish();
    }

    /**
     * Reads the EULA flag off the main thread; because forceLoad runs on every start, no result is
     * cached inside the loader.
     */
    private static class EulaConfirmationLoader extends AsyncTaskLoader<Boolean> {

        public EulaConfirmationLoader(final Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            forceLoad();
        }

        @Override
        public Boolean loadInBackground() {
            final SharedPreferences preferences = getContext().getSharedPreferences(
                    Settings.EULA.PREFERENCES_NAME, MODE_PRIVATE);

            // The key is HAS_ACCEPTED with "2133" appended, giving "has_accepted2133"; an absent
            // key yields false.
            return preferences.getBoolean(Settings.EULA.HAS_ACCEPTED + Integer.toString(2133),
                                          Settings.EULA.HAS_ACCEPTED_DEFAULT_VALUE);
        }
    }

    /**
     * Serves both Boolean loaders; onCreateLoader and onLoadFinished branch on the loader id.
     */
    private class VerificationLoaderCallback implements LoaderManager.LoaderCallbacks<Boolean> {

        @Override
        public Loader<Boolean> onCreateLoader(final int id, Bundle args) {
            final AsyncTaskLoader<Boolean> loader;

            switch (id) {
                case LOADER_ID_EULA_CONFIRMATION:
                    Logger.i(TAG, "Checking for EULA confirmation...");

                    loader = new EulaConfirmationLoader(getApplicationContext());
                    break;
                case LOADER_ID_USER_CREDS:
                    Logger.i(TAG, "Checking User credentials...");
                    loader = new AvailableCredentialsLoader(getApplicationContext());
                    break;
                default:
                    // Any new loader id routed here needs its own case, or creating it throws.
                    throw new UnsupportedOperationException("No loader found for id: " + id);
            }

            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Boolean> loader, Boolean result) {
            // Results that arrive after the activity has started finishing are dropped, so no
            // further screen is opened.
            if (!isFinishing()) {
                boolean hasToken = false;

                final int loaderId = loader.getId();

                switch (loaderId) {
                    case LOADER_ID_EULA_CONFIRMATION:
                        // A null result counts as not confirmed.
                        final boolean hasConfirmedEula = result != null ? result.booleanValue() : false;

                        if (hasConfirmedEula) {
                            Logger.i(TAG, "Checking for EULA confirmation... CONFIRMED");

                            checkUserCredentials();
                        } else {
                            Logger.i(TAG, "Checking for EULA confirmation... MISSING");

                            final Intent intent = new Intent(SplashScreenActivity.this, EulaActivity.class);
                            // Started for a result so the user's answer returns to
                            // onActivityResult under REQUEST_CODE_EULA.
                            startActivityForResult(intent, REQUEST_CODE_EULA);
                        }
                        break;
                    case LOADER_ID_USER_CREDS:
                        hasToken = result != null ? result.booleanValue() : false;

                        if (hasToken) {
                            Logger.i(TAG, "Checking User credentials... EXIST");

                            checkForVersion();
                        } else {
                            Logger.i(TAG, "Checking User credentials... MISSING");

                            // Without a token the user goes to login, and the splash finishes so
                            // it is not left on the back stack.
                            final Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class);

                            startActivity(intent);

                            finish();
                        }
                        break;
                }
            }
        }

        /**
         * Nothing to release, because results are acted on immediately and never kept.
         */
        @Override
        public void onLoaderReset(Loader<Boolean> loader) {

        }
    }

    /**
     * Reports whether a non-empty string is stored in MapStorage under the CAS endpoint URI; a
     * missing entry or an empty string gives false. The stored value must be a String, or the cast
     * throws.
     */
    private static class AvailableCredentialsLoader extends AsyncTaskLoader<Boolean> {

        public AvailableCredentialsLoader(final Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            forceLoad();
        }

        @Override
        public Boolean loadInBackground() {
            Logger.i(TAG, "Checking for TGT token...");

            final MapStorage mapStorage = MapStorage.getInstance(getContext());

            final boolean exist = !TextUtils.isEmpty((String) mapStorage.get(CasEndpoint.ENDPOINT_URI.toString()));

            Logger.d(TAG, "TGT exist: %b", exist);

            Logger.i(TAG, "Checking for TGT token... DONE");

            return exist;
        }
    }

    /**
     * Version-check callback: a non-null version opens the update screen, null opens the main
     * content, and either way the splash finishes.
     */
    private class AvailableVersionLoaderCallback implements LoaderManager.LoaderCallbacks<AvailableVersion> {

        @Override
        public Loader<AvailableVersion> onCreateLoader(final int id, final Bundle args) {
            Logger.i(TAG, "Checking available version...");

            final AvailableVersionLoader loader = new AvailableVersionLoader(SplashScreenActivity.this);

            return loader;
        }

        @Override
        public void onLoadFinished(final Loader<AvailableVersion> loader, final AvailableVersion newVersion) {
            if (!isFinishing()) {
                if (newVersion != null) {
                    Logger.i(TAG, "Checking available version... AVAILABLE");

                    startActivity(UpdateActivity.createIntent(SplashScreenActivity.this, newVersion));
                } else {
                    Logger.i(TAG, "Checking available version... UP TO DATE");

                    getNavigationManager().startMainContentActivity();
                }

                finish();
            }
        }

        @Override
        public void onLoaderReset(final Loader<AvailableVersion> loader) {

        }
    }
}
