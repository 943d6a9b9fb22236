/*
 * Top-level sections run in this order: super.onCreate starts the profile loader, setContentView
 * builds the toolbar, the drawer and its toggle, and then two unread-count loaders start. All
 * three loaders report through callbacks that write into the drawer. The profile is cached here as
 * well, so a drawer rebuilt by a later setContentView shows it at once.
 */
package com.pelrenex.shai.app;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.pelrenex.shai.R;
import com.pelrenex.shai.content.ChatContract;
import com.pelrenex.shai.content.EmailContract;
import com.pelrenex.shai.model.Profile;
import com.pelrenex.shai.widget.NavigationDrawer;
import com.pelrenex.shai.widget.NavigationDrawerFactory;

/**
 * Base of the top-level sections. The layout carries a toolbar, the fragment container and the
 * navigation drawer, whose current item is the section's {@link #getNavigationId()}. The drawer
 * header shows the profile, and the chat and email items show their unread counts.
 */
public abstract class ContentActivity extends BaseContentActivity {

    /**
     * Kept apart from the base class's profile id 100 and from the ids 0 to 8 left to subclasses,
     * since all of them share the activity's loader manager.
     */
    private static final int LOADER_ID_UNREAD_MESSAGES = 101;
    private static final int LOADER_ID_UNREAD_MAILS = 102;

    private NavigationDrawer mNavigationDrawer;
    /**
     * Null when no layout set so far had a drawer_layout. Every use checks for that.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Kept so that a drawer built by a later setContentView can show the profile already loaded.
     */
    private Profile mProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The drawer is built here, before the unread loaders are set up, because their callback
        // writes to it.
        setContentView(getContentLayoutId());

        // One callback serves both loaders and tells them apart by loader id.
        final UnreadLoaderCallback unreadCallback = new UnreadLoaderCallback();
        getSupportLoaderManager().initLoader(LOADER_ID_UNREAD_MESSAGES, null, unreadCallback);
        getSupportLoaderManager().initLoader(LOADER_ID_UNREAD_MAILS, null, unreadCallback);
    }

    /**
     * The toolbar and the drawer are attached to whichever layout is set, so a subclass may set
     * a layout of its own after onCreate.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);

        // Each call replaces the action bar with the new layout's toolbar, so every layout used
        // needs an R.id.tool_bar.
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));

        // The drawer is rebuilt from the new content view, so the current item and the cached
        // profile are applied again. Unread counts are written only by the loader callback.
        mNavigationDrawer = new NavigationDrawerFactory().construct(findViewById(android.R.id.content),
                                                                    getNavigationManager());
        mNavigationDrawer.setCurrent(getNavigationId(), false);
        mNavigationDrawer.setProfile(mProfile);

        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout != null) {
            // Only a layout with a drawer_layout gets a toggle and the home button that opens the
            // drawer.
            mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open,
                                                      R.string.navigation_drawer_close);
            drawerLayout.addDrawerListener(mDrawerToggle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (mDrawerToggle != null) {
            // Sets the toggle icon to match whether the drawer is open. It runs in onPostCreate,
            // after the saved state has been restored.
            mDrawerToggle.syncState();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home item to open or close the drawer. Any other item, and every
        // item when there is no toggle, gets the default handling.
        return (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onProfileAvailable(Profile profile) {
        // super runs first so the base class caches the profile for getCommunityEmergencyPhone.
        super.onProfileAvailable(profile);

        mProfile = profile;
        mNavigationDrawer.setProfile(profile);
    }

    @LayoutRes
    protected int getContentLayoutId() {
        return R.layout.activity_content_navigation;
    }

    @IdRes
    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    /**
     * The drawer item of this section.
     */
    @IdRes
    protected abstract int getNavigationId();

    private class UnreadLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Any id other than the messages loader builds the mail loader. Only the two ids
            // registered in onCreate reach this callback.
            return id == LOADER_ID_UNREAD_MESSAGES
                    ? new CursorLoader(ContentActivity.this, ChatContract.Message.CONTENT_URI,
                                       ChatContract.Message.UnreadMessages.PROJECTION,
                                       ChatContract.Message.UnreadMessages.SELECTION, null, null)
                    : new CursorLoader(ContentActivity.this, EmailContract.Mail.CONTENT_URI,
                                       EmailContract.Mail.UnreadMails.PROJECTION,
                                       EmailContract.Mail.UnreadMails.SELECTION, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // The count is the first column of the first row. A null or empty cursor counts as 0,
            // so when no chat row matches the unread selection, the chat badge gets 0.
            final int unread = data != null && data.moveToFirst() ? data.getInt(0) : 0;
            mNavigationDrawer.setNotificationsNumber(loader.getId() == LOADER_ID_UNREAD_MESSAGES
                                                             ? R.id.navigation_chat
                                                             : R.id.navigation_email, unread);
        }

        /**
         * Nothing to release. The badges keep their last numbers until the next load.
         */
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }
}
