/*
 * Ties a logged-in screen's lifecycle to two shared resources. A profile loader registered in
 * onCreate updates the cached profile through onProfileAvailable. A location binding is taken in
 * onStart and released in onStop with the same connection object. A subclass that overrides
 * onProfileAvailable must call super, or getCommunityEmergencyPhone keeps returning null.
 */
package com.pelrenex.shai.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.pelrenex.shai.app.location.LocationManager;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.Profile;

/**
 * Base of the screens shown to a logged-in user. It loads the profile of the current user from
 * the local provider and hands it to {@link #onProfileAvailable(Profile)} each time it changes.
 * The profile comes from a loader callback, so subclasses receive it after their onCreate has
 * added their fragments. While such a screen is shown, it keeps the location services bound, so
 * the device's location reaches the screens and is reported.
 */
public abstract class BaseContentActivity extends BaseActivity {

    /**
     * Ids 0 to 8 are used by subclasses and their fragments.
     */
    private static final int LOADER_ID_PROFILE = 100;

    /**
     * The last profile delivered by the loader. It is null before the first load and whenever the
     * loader hands over null.
     */
    private Profile mProfile;

    /**
     * Only counted by the location manager, which binds the services itself.
     */
    private final ServiceConnection mLocationConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) { }

        @Override
        public void onServiceDisconnected(ComponentName name) { }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initLoader keeps an existing loader with this id across a configuration change, so the
        // profile is delivered again rather than queried from scratch.
        getSupportLoaderManager().initLoader(LOADER_ID_PROFILE, null, new ProfileLoaderCallback());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Bound only between onStart and onStop, and with the same connection object in both
        // calls, so the binding lasts just while the screen is visible.
        LocationManager.getInstance(this).bind(mLocationConnection);
    }

    @Override
    protected void onStop() {
        LocationManager.getInstance(this).unbind(mLocationConnection);
        super.onStop();
    }

    /**
     * Called with the profile of the current user, or null while there is none.
     */
    public void onProfileAvailable(Profile profile) {
        mProfile = profile;
    }

    /**
     * The emergency phone of the user's community, or null until the profile is loaded.
     */
    protected String getCommunityEmergencyPhone() {
        return mProfile != null ? mProfile.emergencyPhone : null;
    }

    private class ProfileLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(BaseContentActivity.this, ContentContract.Profile.CONTENT_URI,
                                    Profile.getConstructingProjection(), null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A load can finish while the screen is closing. Its profile is then dropped, so
            // subclasses do not update a finishing activity.
            if (!isFinishing()) {
                onProfileAvailable(Profile.create(data));
            }
        }

        /**
         * Nothing to release: the cached profile stays, and the CursorLoader owns and closes its
         * cursor.
         */
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }
}
