/*
 * Shows a searchable, vertical list of community members other than the current profile, loaded by
 * a CursorLoader on the user content URI and bound by the nested MembersAdapter. Loading starts
 * only once a profile is known. That happens either in onProfileAvailable or in onActivityCreated
 * if the profile arrived first, and both paths pass the current query and restart the loader if
 * one already exists. The SearchController sends trimmed queries to searchForQuery, which restarts
 * the loader with a LIKE filter. The query survives recreation under the "query" key, and clicking
 * a row hands that user's item URI to the navigation manager.
 */
package com.pelrenex.shai.app.members;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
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
import com.pelrenex.core.utils.Uris;
import com.pelrenex.core.view.RecyclerViewCursorAdapter;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentFragment;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.databinding.FragmentItemsBinding;
import com.pelrenex.shai.model.Profile;
import com.pelrenex.shai.widget.DividerItemDecoration;
import com.pelrenex.shai.widget.SearchController;

public class MembersFragment
    extends ContentFragment
    implements SearchController.SearchQueryListener {

    private static final String TAG = MembersFragment.class.getSimpleName();

    /**
     * The projection names columns from several tables, so each one is qualified by its table; the
     * column order must match the PROJECTION_INDEX_* constants below.
     */
    private static final String[] PROJECTION = new String[] {
        "users.content_id",
        "users.label",
        "users.image_url",
        "users.community",
        "users_chat_presence.is_presence"
    };

    /**
     * Positions into PROJECTION that MembersAdapter uses to read each row; reordering the array
     * without updating these would bind the wrong columns.
     */
    private static final int PROJECTION_INDEX_CONTENT_ID = 0;
    private static final int PROJECTION_INDEX_LABEL = 1;
    private static final int PROJECTION_INDEX_IMAGE_URL = 2;
    private static final int PROJECTION_INDEX_COMMUNITY = 3;
    private static final int PROJECTION_INDEX_CHAT_PRESENCE = 4;

    /**
     * The only id that MemberLoaderCallbacks accepts; onCreateLoader throws for any other.
     */
    private static final int LOADER_ID_MEMBERS = 1;

    /**
     * Every initLoader and restartLoader call passes this same instance, so all member loads
     * report to one handler.
     */
    private final MemberLoaderCallbacks mMemberLoaderCallbacks = new MemberLoaderCallbacks();

    private SearchController mSearchController;

    private RecyclerViewCursorAdapter mCursorAdapter;
    private FragmentItemsBinding mBinding;
    /**
     * Null until onProfileAvailable receives a profile; no loader starts while it is null, because
     * onCreateLoader reads its id to exclude the current user.
     */
    private Profile mProfile;
    /**
     * The current search text, already trimmed; null means no filter, and it is also what a
     * restore without saved state yields.
     */
    private String mQuery;

    /* Lifecycle */

    @java.lang.Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so that onCreateOptionsMenu runs, which is where the search controller receives
        // its menu.
        setHasOptionsMenu(true);
        // Created once per fragment instance, so it outlives view recreation; its listener sends
        // queries to searchForQuery.
        mSearchController = new SearchController(getActivity());
        mSearchController.setSearchQueryListener(this);
    }

    @android.support.annotation.Nullable
    @java.lang.Override
    public View onCreateView(
        final LayoutInflater inflater, final ViewGroup container,
        final Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_items, container, false);
        mCursorAdapter = new MembersAdapter(getContext());
        mCursorAdapter.setOnItemClickedListener(
            new RecyclerViewCursorAdapter.OnItemClickedListener() {
                @Override
                public void onItemClicked(final int position, final View view) {
                    // Rows without a content id are ignored rather than opened with an empty id.
                    final String contentId = mCursorAdapter.getItemContentId(position);
                    if (TextUtils2.isNotEmpty(contentId)) {
                        final Uri uri = ContentUrisHelper.withAppendedId(
                            ContentContract.User.CONTENT_URI, contentId);
                        getNavigationManager().onEvent(uri, Intent.ACTION_VIEW, null, null);
                    }
                }
            });
        mBinding.listItems.setLayoutManager(new LinearLayoutManager(
            getActivity(), LinearLayoutManager.VERTICAL, false));
        mBinding.listItems.addItemDecoration(new DividerItemDecoration(
            getActivity(), 1));
        mBinding.listItems.setAdapter(mCursorAdapter);
        final View rootView = mBinding.getRoot();
        setManageContentView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the query saved by onSaveInstanceState; on a first start there is no bundle, so
        // this yields null.
        mQuery = Bundles.getString(savedInstanceState, "query", null);
        // Covers a profile that arrived before the activity was created; otherwise
        // onProfileAvailable starts the load later.
        if (mProfile != null) {
            final Bundle args = new BundleBuilder()
                .putString("query", mQuery)
                .build();
            // If a loader already exists it is restarted so that the current query takes effect,
            // because initLoader would reuse the existing loader and ignore the new arguments.
            if (getLoaderManager().getLoader(LOADER_ID_MEMBERS) != null) {
                getLoaderManager().restartLoader(LOADER_ID_MEMBERS, args, mMemberLoaderCallbacks);
            } else {
                getLoaderManager().initLoader(LOADER_ID_MEMBERS, args, mMemberLoaderCallbacks);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_members, menu);
        mSearchController.start(menu);
        // Puts the restored query back into the search box after recreation.
        if (mQuery != null) {
            mSearchController.setQuery(mQuery);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onDestroyOptionsMenu() {
        // Pairs with start in onCreateOptionsMenu, which runs again for each new menu.
        mSearchController.stop();
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The query comes from the controller rather than from mQuery, so whatever the search box
        // holds at save time is what onActivityCreated reads back.
        final String query = mSearchController.getQuery();
        outState.putString("query", query);
    }

    /* Public Methods */

    public void onProfileAvailable(final Profile profile) {
        // A null profile is stored, but any running loader and the shown list are left untouched.
        mProfile = profile;
        if (mProfile != null) {
            final Bundle args = new BundleBuilder()
                .putString("query", mQuery)
                .build();
            if (getLoaderManager().getLoader(LOADER_ID_MEMBERS) != null) {
                getLoaderManager().restartLoader(LOADER_ID_MEMBERS, args, mMemberLoaderCallbacks);
            } else {
                getLoaderManager().initLoader(LOADER_ID_MEMBERS, args, mMemberLoaderCallbacks);
            }
        }
    }

    @Override
    public void searchForQuery(final String query) {
        // Trimming makes "  ann " and "ann" give the same filter; a query of only spaces becomes
        // empty and so drops the LIKE clause in onCreateLoader.
        mQuery = query != null ? query.trim() : null;
        // A query typed before the profile is known stays in mQuery and is applied when
        // onProfileAvailable starts the loader.
        if (mProfile != null) {
            getLoaderManager().restartLoader(
                LOADER_ID_MEMBERS,
                new BundleBuilder()
                    .putString("query", mQuery)
                    .build(),
                mMemberLoaderCallbacks);
        }
    }

    @VisibleForTesting
    public void expandSearchView() {
        mSearchController.getSearchView().setIconified(false);
    }

    /* Private Classes */

    private class MemberLoaderCallbacks
        implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
            // A missing bundle or key gives a null query, which is treated the same as an empty
            // one.
            final String query = Bundles.getString(args, "query", null);
            switch (id) {
                case LOADER_ID_MEMBERS: {
                    final String selection;
                    // Both branches exclude the current user by id; only a non-empty query adds
                    // the label filter.
                    if (TextUtils2.isNotEmpty(query)) {
                        selection = "users_members.is_member=1 AND users.label LIKE ? AND users.content_id!=?";
                    } else {
                        selection = "users_members.is_member=1 AND users.content_id!=?";
                    }
                    final String[] selectionArgs;
                    if (TextUtils2.isNotEmpty(query)) {
                        // For the query "ann" the arguments become "%ann%" and the profile id,
                        // which matches labels containing "ann" anywhere.
                        selectionArgs = new String[]{"%" + query + "%", mProfile.id};
                    } else {
                        selectionArgs = new String[]{mProfile.id};
                    }
                    // Rows are grouped by community, then sorted alphabetically by label within
                    // each group.
                    return new CursorLoader(
                        getContext(),
                        ContentContract.User.CONTENT_URI,
                        PROJECTION,
                        selection,
                        selectionArgs,
                        "community ASC, label ASC");
                }
                default: {
                    // Any other id fails at once instead of returning a null loader.
                    throw new UnsupportedOperationException(
                        String.format("Unsupported loader for id: %d", id));
                }
            }
        }

        @Override
        public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
            // Results that arrive while the activity is finishing are dropped without touching the
            // adapter or the views.
            if (!getActivity().isFinishing()) {
                // An empty result is shown as the no-content error rather than as an empty list,
                // and the adapter's rows are cleared.
                if (data != null && data.getCount() > 0) {
                    mCursorAdapter.swapCursor(data);
                    showContent();
                } else {
                    mCursorAdapter.swapCursor(null);
                    mBinding.setErrorMessage(getString(R.string.error_no_content));
                    showError();
                }
            }
        }

        @Override
        public void onLoaderReset(final Loader<Cursor> loader) {
        }
    }

    /**
     * Reads rows by the PROJECTION_INDEX_* positions, so it works only with cursors from this
     * fragment's loader; UsersAdapter creates its view holders.
     */
    private static class MembersAdapter
        extends UsersAdapter {

        public MembersAdapter(final Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(
            final BindingHolder holder, final Cursor cursor, final int position) {
            // A null or empty image URL falls back to the default user image.
            String imageUri = cursor.getString(PROJECTION_INDEX_IMAGE_URL);
            ViewDataBinding binding = holder.getBinding();
            // Binding variable ids: image url, label, detail, presence
            binding.setVariable(
                39,
                TextUtils2.isNotEmpty(imageUri) ? imageUri : Uris.IMAGE_URI_DEFAULT_USER);
            holder.getBinding().setVariable(
                57,
                cursor.getString(PROJECTION_INDEX_LABEL));
            holder.getBinding().setVariable(
                40,
                cursor.getString(PROJECTION_INDEX_COMMUNITY));
            // Presence shows as true only for a positive is_presence value.
            holder.getBinding().setVariable(
                50,
                cursor.getInt(PROJECTION_INDEX_CHAT_PRESENCE) > 0);
            // Applies the variables now rather than on the next frame, so a recycled row does not
            // briefly show the previous item's values.
            holder.getBinding().executePendingBindings();
        }
    }
}
