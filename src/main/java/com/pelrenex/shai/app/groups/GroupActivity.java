/*
 * Shows a group, identified by the intent's data uri, as three tabs: posts, posts map and members.
 * Two loaders run in order. The profile loader reads the current user's content id and only then
 * starts the admin loader, which reads the group's creator id. The edit and delete menu items are
 * shown when the two ids are equal. The menu may be created before or after the loaders finish, so
 * both onCreateOptionsMenu and the admin callback call updateMenu. Delete asks for confirmation,
 * then passes the group to PostItemService and closes the activity.
 */
package com.pelrenex.shai.app.groups;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.NavUtils;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.TabContentActivity;
import com.pelrenex.shai.app.sync.PostItemService;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.Group;


/**
 * Activity that shows a group's posts, posts map and members.
 */
public class GroupActivity extends TabContentActivity {
    private static final String TAG = GroupActivity.class.getSimpleName();

    /**
     * Positions of the items in the inflated menu_posts menu; they must match the item order in
     * that resource.
     */
    private static final int MENU_ITEM_DELETE_POSITION = 0;
    private static final int MENU_ITEM_EDIT_POSITION = 1;

    private static final int LOADER_ID_ADMIN = 7;
    private static final int LOADER_ID_PROFILE = 8;

    private Uri mGroupUri;
    /**
     * Set only by the admin loader, which starts after mProfileId is loaded, so a non-null value
     * means both ids are known.
     */
    private String mCreatorId;
    private String mProfileId;
    /**
     * Kept so the admin callback can update the menu if it finishes after the menu was created.
     */
    private Menu mMenu;

    /**
     * One listener serves both dialog buttons; only the positive button deletes.
     */
    private DialogInterface.OnClickListener mDialogOnClickListener;

    private final AdminLoaderCallback mAdminCallback = new AdminLoaderCallback();
    private final ProfileLoaderCallback mProfileCallback = new ProfileLoaderCallback();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_posts);

        // The group's content uri; the group id is parsed from it for delete, create and edit.
        mGroupUri = getIntent().getData();

        TabAdapter adapter = new TabAdapter(getSupportFragmentManager());

        // Tabs are added in display order: posts list, posts map, members.
        adapter.addFragment(new PostsFragment(),
                getString(R.string.groups_posts_list));
        adapter.addFragment(new PostsMapFragment(),
                getString(R.string.groups_posts_map));
        adapter.addFragment(new GroupMembersFragment(),
                getString(R.string.groups_members));

        setupViewPager(adapter);

        mDialogOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        deleteGroup();
                        break;
                    }
                    case DialogInterface.BUTTON_NEGATIVE: {
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        };

        // Only the profile loader starts here; the admin loader is started from its onLoadFinished
        // so the profile id is in place before the ids are compared.
        getSupportLoaderManager().initLoader(LOADER_ID_PROFILE, null, mProfileCallback);
    }

    private void deleteGroup() {
        // Only the parsed group id is filled in; the activity finishes right away without waiting
        // for the service.
        PostItemService.deleteItem(this,
                new Group(ContentUrisHelper.parseStringId(mGroupUri), null, null, null, null));
        finish();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_action_back);
        actionBar.setDisplayShowHomeEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_posts, menu);
        mMenu = menu;

        // If the creator id arrived before the menu existed, it is applied now.
        if (mCreatorId != null) {
            updateMenu();
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                // A subclass returning true from overrideUpButton makes this report the item as
                // unhandled instead of navigating up.
                if (!overrideUpButton()) {
                    NavUtils.navigateUpFromSameTask(this);
                } else {
                    handled = false;
                }

                break;
            }
            case R.id.action_create: {
                Bundle bundle = new Bundle();
                // The group id is passed so the new post is created in this group.
                bundle.putString("content_id", ContentUrisHelper.parseStringId(mGroupUri));

                getNavigationManager().onEvent(ContentContract.Post.CONTENT_URI,
                        Intent.ACTION_INSERT, null, bundle);

                break;
            }
            case R.id.action_delete: {
                showDialog();

                break;
            }
            case R.id.action_edit: {
                Bundle bundleEdit = new Bundle();
                bundleEdit.putString("content_id", ContentUrisHelper.parseStringId(mGroupUri));
                // The current title is passed as the group's name to the edit screen.
                bundleEdit.putString("name", getTitle().toString());

                getNavigationManager().onEvent(mGroupUri, Intent.ACTION_EDIT, null,
                        bundleEdit);

                break;
            }
            default: {
                handled = super.onOptionsItemSelected(item);
                break;
            }
        }

        return handled;
    }

    /**
     * Hook for subclasses; false means Up navigates to the parent activity.
     */
    protected boolean overrideUpButton() {
        return false;
    }

    @Override
    protected int getNavigationId() {
        return R.id.navigation_groups;
    }

    private void updateMenu() {
        // Items are only made visible, when the current profile created the group; nothing here
        // hides them again.
        if (mProfileId.equals(mCreatorId)) {
            mMenu.getItem(MENU_ITEM_EDIT_POSITION).setVisible(true);
            mMenu.getItem(MENU_ITEM_DELETE_POSITION).setVisible(true);
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.group_delete_confirmation_message))
                .setPositiveButton(R.string.group_delete_confirmation_confirm, mDialogOnClickListener)
                .setNegativeButton(R.string.group_delete_confirmation_cancel, mDialogOnClickListener)
                .show();
    }

    private class AdminLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {
        private static final int PROJECTION_INDEX_CONTENT_ID = 0;
        private final String[] PROJECTION = new String[]{
                "groups.creator_id"
        };

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Queries the group's own uri for its creator_id column.
            return new CursorLoader(GroupActivity.this,
                    mGroupUri, PROJECTION, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (!isFinishing()) {
                // Only the first row is used; a missing or closed cursor leaves mCreatorId
                // unchanged.
                if (data != null && !data.isClosed() && data.moveToFirst()) {
                    mCreatorId = data.getString(PROJECTION_INDEX_CONTENT_ID);

                    Logger.d(TAG, "creator id...%s", mCreatorId);

                    // When the menu does not exist yet, onCreateOptionsMenu applies the creator id
                    // later.
                    if (mMenu != null) {
                        updateMenu();
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }

    private class ProfileLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {
        private static final int PROJECTION_INDEX_CONTENT_ID = 0;
        private final String[] PROJECTION = new String[]{
                "content_id"
        };

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new CursorLoader(GroupActivity.this,
                    ContentContract.Profile.CONTENT_URI,
                    PROJECTION, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            if (!isFinishing()) {
                // If the profile query returns no rows, the admin loader never starts and edit and
                // delete stay unchanged.
                if (data != null && data.moveToFirst()) {
                    mProfileId = data.getString(PROJECTION_INDEX_CONTENT_ID);

                    Logger.d(TAG, "profile id...%s", mProfileId);

                    getSupportLoaderManager().initLoader(LOADER_ID_ADMIN, null, mAdminCallback);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }

    }
}
