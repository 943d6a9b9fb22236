/*
 * Lists all groups from the Group content provider, sorted by lowercased name, with a name filter
 * driven by a SearchController in the options menu. Search text reaches the single groups loader
 * through searchForQuery, which trims it and restarts the loader. The search text is saved under
 * "query" and reused on recreation as the first loader's argument and to refill the search box.
 * The add item is revealed once both the menu and the profile exist and the role is not
 * TEAM_MEMBER; whichever arrives last runs updateMenu.
 */
package com.pelrenex.shai.app.groups;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.core.os.Bundles;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.core.view.RecyclerViewCursorAdapter;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentFragment;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.databinding.FragmentItemsBinding;
import com.pelrenex.shai.model.Profile;
import com.pelrenex.shai.model.Role;
import com.pelrenex.shai.widget.DividerItemDecoration;
import com.pelrenex.shai.widget.SearchController;

public class GroupsFragment extends ContentFragment
        implements SearchController.SearchQueryListener {
    private static final String TAG = GroupsFragment.class.getSimpleName();

    // Ids
    private static final int LOADER_ID_GROUPS = 1;

    // Menu
    private static final int MENU_ITEM_ADD_POSITION = 1;

    // Projection for the groups loader
    private static final String[] PROJECTION = new String[]{
            "groups.content_id",
            "groups.name",
            "groups.members_count",
            "groups.creator_id"
    };

    // Projection indexes
    private static final int PROJECTION_INDEX_CONTENT_ID = 0;
    /**
     * These must follow PROJECTION's column order; the adapter reads name and member count by
     * these positions.
     */
    private static final int PROJECTION_INDEX_NAME = 1;
    private static final int PROJECTION_INDEX_MEMBERS_COUNT = 2;
    @SuppressWarnings("unused")
    private static final int PROJECTION_INDEX_CREATOR_ID = 3;

    // Menu
    private Menu mMenu;

    // Data binding
    private FragmentItemsBinding mBinding;

    // Data
    private RecyclerViewCursorAdapter mCursorAdapter;
    /**
     * Set by the activity through onProfileAvailable; while null, updateMenu is not run.
     */
    private Profile mProfile;
    /**
     * Trimmed search text or null; restored from saved state and pushed into the search controller
     * when the menu is built.
     */
    private String mQuery;

    // Loader callbacks
    private final GroupsLoaderCallbacks mGroupsLoaderCallbacks = new GroupsLoaderCallbacks();

    // Search
    private SearchController mSearchController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup menu
        setHasOptionsMenu(true);
        // Setup search controller
        mSearchController = new SearchController(getActivity());
        // The controller reports queries to searchForQuery through this listener.
        mSearchController.setSearchQueryListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Data binding
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_items, container,
                false);

        // Empty view
        mBinding.setErrorImage(getResources().getDrawable(R.drawable.ic_empty_groups));
        // These fill the empty-state image and texts in the binding; onLoadFinished calls
        // showError when no group matches.
        mBinding.setErrorMessage(getResources().getString(R.string.empty_content_groups));
        mBinding.setErrorSubtitle(getResources().getString(R.string.empty_content_groups_subtitle));

        // List view
        mCursorAdapter = new GroupsAdapter(getContext());
        mCursorAdapter.setOnItemClickedListener(new RecyclerViewCursorAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position, View view) {
                // The item's content id is appended to the Group URI and sent as a VIEW event; an
                // empty id does nothing.
                String contentId = mCursorAdapter.getItemContentId(position);

                if (TextUtils2.isNotEmpty(contentId)) {
                    Uri uri = ContentUrisHelper.withAppendedId(
                            ContentContract.Group.CONTENT_URI, contentId);
                    getNavigationManager().onEvent(uri, Intent.ACTION_VIEW, null, null);
                }
            }
        });
        mBinding.listItems.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        mBinding.listItems.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL));
        mBinding.listItems.setAdapter(mCursorAdapter);

        // Set view
        View rootView = mBinding.getRoot();
        setManageContentView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Obtain query
        mQuery = Bundles.getString(savedInstanceState, "query", null);
        // Obtain bundle
        Bundle args = new BundleBuilder()
                .putString("query", mQuery)
                .build();

        // Initialize loaders
        Loader<Cursor> loader = getLoaderManager().getLoader(LOADER_ID_GROUPS);

        // A surviving loader is restarted with the restored query so the list matches the search
        // text; otherwise it is initialised with the same args.
        if (loader != null) {
            // Restart loader
            getLoaderManager().restartLoader(LOADER_ID_GROUPS, args,
                    mGroupsLoaderCallbacks);
        } else {
            // Initialize loader
            getLoaderManager().initLoader(LOADER_ID_GROUPS, args,
                    mGroupsLoaderCallbacks);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Menu
        inflater.inflate(R.menu.menu_groups, menu);
        mMenu = menu;
        // The profile may arrive before or after the menu exists; whichever comes second runs
        // updateMenu, so both paths check for the other.
        if (mProfile != null) {
            updateMenu();
        }

        // Set search controller
        mSearchController.start(menu);
        // A restored query is written back into the search view after start has bound the
        // controller to the menu.
        if (mQuery != null) {
            mSearchController.setQuery(mQuery);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyOptionsMenu() {
        // Stop search
        mSearchController.stop();

        super.onDestroyOptionsMenu();
    }

    /**
     * Callback for when the profile is available.
     *
     * @param profile Profile.
     */
    public void onProfileAvailable(Profile profile) {
        mProfile = profile;

        // If the menu is not built yet, onCreateOptionsMenu runs the update once it is.
        if (mMenu != null && mProfile != null) {
            updateMenu();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Obtain query
        String query = mSearchController.getQuery();

        // The controller's current text is saved rather than mQuery; onActivityCreated reads it
        // back under the same key.
        outState.putString("query", query);
    }

    /**
     * Trims the text before filtering, e.g. "  team " becomes "team"; a null query stays null.
     * Each call restarts the loader with fresh args, so the previous cursor is replaced.
     */
    @Override
    public void searchForQuery(String query) {
        // Set query
        mQuery = query != null ? query.trim() : null;

        // Load groups
        getLoaderManager().restartLoader(LOADER_ID_GROUPS,
                new BundleBuilder().putString("query", mQuery).build(), mGroupsLoaderCallbacks);
    }

    private void updateMenu() {
        // Read role
        Role role = mProfile.role;
        // Any role other than TEAM_MEMBER shows the add item, found at MENU_ITEM_ADD_POSITION, so
        // that index must match menu_groups' item order; for TEAM_MEMBER the item is left as it
        // is.
        if (role != Role.TEAM_MEMBER) {
            mMenu.getItem(MENU_ITEM_ADD_POSITION).setVisible(true);
        }
    }

    /**
     * Groups Adapter.
     */
    private static class GroupsAdapter extends RecyclerViewCursorAdapter<RecyclerViewCursorAdapter.BindingHolder> {

        public GroupsAdapter(Context context) {
            super(context, null, "content_id");
        }

        @Override
        public RecyclerViewCursorAdapter.BindingHolder onCreateViewHolder(ViewGroup parent,
                                                                          int viewType) {
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.layout_list_group, parent, false);
            RecyclerViewCursorAdapter.BindingHolder holder =
                    new RecyclerViewCursorAdapter.BindingHolder(binding.getRoot());
            holder.setBinding(binding);
            // The click listener is read when each holder is created, so it must be set on the
            // adapter before rows are built, as onCreateView does before setAdapter.
            holder.setClickedListener(getOnItemClickedListener());
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewCursorAdapter.BindingHolder holder, Cursor cursor,
                                     int position) {
            // Variables
            String label = cursor.getString(PROJECTION_INDEX_NAME);
            // The members count column is read as an int.
            int nMembers = cursor.getInt(PROJECTION_INDEX_MEMBERS_COUNT);

            // Set values (generated binding variable ids)
            holder.getBinding().setVariable(57, label);
            // The subtitle is the count, a hyphen and the groups_members string, e.g. 12 gives "12
            // - " followed by that text.
            holder.getBinding().setVariable(40, TextUtils2.formatRaw("%d - %s",
                    nMembers, getContext().getString(R.string.groups_members)));

            // Execute pending bindings
            holder.getBinding().executePendingBindings();
        }

    }

    /**
     * Loader callbacks for group.
     */
    private class GroupsLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            switch (id) {
                case LOADER_ID_GROUPS:
                    // Obtain query
                    String query = Bundles.getString(args, "query", null);
                    // Selection arguments
                    String selection = TextUtils2.isNotEmpty(query)
                            ? "name LIKE ?" : null;
                    // A non-empty query such as "dev" yields name LIKE ? with "%dev%"; otherwise
                    // selection and args stay null and every group is returned. Ordering by
                    // lower(name) puts "alpha" before "Beta".
                    String[] selectionArgs = TextUtils2.isNotEmpty(query) ?
                            new String[]{ "%" + query + "%" } : null;

                    // Create loader
                    return new CursorLoader(getContext(),
                            ContentContract.Group.CONTENT_URI,
                            PROJECTION, selection, selectionArgs, "lower(name)");
                default:
                    // Only LOADER_ID_GROUPS is started with these callbacks.
                    throw new UnsupportedOperationException(
                            String.format("Unsupported loader for id: %d", id));
            }
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Check if the activity is in a valid state
            if (!getActivity().isFinishing()) {
                // Check if data are valid
                if (data != null && data.getCount() > 0) {
                    // Show the content
                    mCursorAdapter.swapCursor(data);
                    showContent();
                } else {
                    // Swap cursor
                    mCursorAdapter.swapCursor(null);
                    // A null or empty result clears the list and shows the error view with the
                    // empty-groups image and texts set in onCreateView.
                    showError();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) { }

    }

}
