/*
 * Shows a searchable list of communities and hands the one the user taps back to the calling
 * activity. A CursorLoader queries the community content URI, sorted by display name and filtered
 * by the current search text. The loader callbacks either swap the rows into the RecyclerView
 * adapter or show the no-content error. A tap turns the cursor row into a Community, sets it as
 * the activity's OK result and finishes the activity. The query survives recreation: it is saved
 * from the search controller, read back in onActivityCreated to start the loader, and put back
 * into the search view once the menu is rebuilt.
 */
package com.pelrenex.shai.app.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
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

import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.core.os.Bundles;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.core.view.RecyclerViewCursorAdapter;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentFragment;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.databinding.FragmentItemsBinding;
import com.pelrenex.shai.model.Community;
import com.pelrenex.shai.widget.DividerItemDecoration;
import com.pelrenex.shai.widget.SearchController;

public class CommunityPickerFragment extends ContentFragment implements SearchController.SearchQueryListener {
    private static final String TAG = CommunityPickerFragment.class.getSimpleName();

    private static final int LOADER_ID_COMMUNITIES = 1;

    /**
     * The columns are read by position, so the PROJECTION_INDEX constants below must follow this
     * order exactly.
     */
    private static final String[] PROJECTION = new String[]{
            "content_id",
            "display_name",
            "community_uri",
            "level"
    };
    private static final int PROJECTION_INDEX_CONTENT_ID = 0;
    private static final int PROJECTION_INDEX_DISPLAY_NAME = 1;
    private static final int PROJECTION_INDEX_COMMUNITY_URI = 2;
    private static final int PROJECTION_INDEX_LEVEL = 3;

    private FragmentItemsBinding mBinding;
    private RecyclerViewCursorAdapter mCursorAdapter;

    private final CommunitiesLoaderCallbacks mCommunitiesLoaderCallbacks = new CommunitiesLoaderCallbacks();

    private SearchController mSearchController;
    private String mQuery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mSearchController = new SearchController(getActivity());
        mSearchController.setSearchQueryListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_items, container, false);

        // The click listener is set here, before setAdapter, because onCreateViewHolder copies it
        // into each holder as the holder is made.
        mCursorAdapter = new CommunitiesAdapter(getContext());
        mCursorAdapter.setOnItemClickedListener(new RecyclerViewCursorAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position, View view) {
                Cursor cursor = mCursorAdapter.getCursor();
                // The adapter may hold no cursor, or fewer rows, after a reload, so a stale
                // position is ignored rather than read.
                if (cursor == null || !cursor.moveToPosition(position)) {
                    return;
                }
                Intent intent = new Intent();
                // The Community constructor takes level before URI, which is not the projection
                // order, so each index is named explicitly.
                intent.putExtra("communities", new Community(cursor.getString(PROJECTION_INDEX_CONTENT_ID), cursor.getString(PROJECTION_INDEX_DISPLAY_NAME), cursor.getString(PROJECTION_INDEX_LEVEL), cursor.getString(PROJECTION_INDEX_COMMUNITY_URI)));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        mBinding.listItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mBinding.listItems.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mBinding.listItems.setAdapter(mCursorAdapter);

        View rootView = mBinding.getRoot();
        setManageContentView(rootView);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The query is taken from the controller rather than mQuery, so text typed but not yet
        // searched is also kept.
        String query = mSearchController.getQuery();
        outState.putString("query", query);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mQuery = Bundles.getString(savedInstanceState, "query", null);
        Bundle args = new BundleBuilder()
                .putString("query", mQuery)
                .build();
        // After recreation the loader may still exist, and initLoader would reuse it with its old
        // arguments. Restarting it makes the restored query take effect.
        if (getLoaderManager().getLoader(LOADER_ID_COMMUNITIES) != null) {
            getLoaderManager().restartLoader(LOADER_ID_COMMUNITIES, args, mCommunitiesLoaderCallbacks);
        } else {
            getLoaderManager().initLoader(LOADER_ID_COMMUNITIES, args, mCommunitiesLoaderCallbacks);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_communities, menu);
        mSearchController.start(menu);
        // The search view is rebuilt with the menu, so the restored query is pushed back into it
        // here.
        if (mQuery != null) {
            mSearchController.setQuery(mQuery);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyOptionsMenu() {
        mSearchController.stop();
        super.onDestroyOptionsMenu();
    }

    @Override
    public void searchForQuery(final String query) {
        // Surrounding spaces are trimmed so they do not end up inside the LIKE pattern.
        mQuery = query != null ? query.trim() : null;
        getLoaderManager().restartLoader(LOADER_ID_COMMUNITIES, new BundleBuilder().putString("query", mQuery).build(), mCommunitiesLoaderCallbacks);
    }

    private class CommunitiesLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            switch (id) {
                case LOADER_ID_COMMUNITIES: {
                    String query = Bundles.getString(args, "query", null);
                    // For the query "ann", the selection is "display_name LIKE ?" with the
                    // argument "%ann%", which matches any name containing "ann". The text is
                    // passed as a bound argument, not spliced into the SQL.
                    String selection = TextUtils2.isNotEmpty(query) ? "display_name LIKE ?" : null;
                    String[] selectionArgs = TextUtils2.isNotEmpty(query) ? new String[]{("%" + query + "%")} : null;
                    return new CursorLoader(getContext(), ContentContract.Community.CONTENT_URI, PROJECTION, selection, selectionArgs, "display_name ASC");
                }
                default:
                    // This fragment registers only LOADER_ID_COMMUNITIES, so any other id is a
                    // programming error.
                    throw new UnsupportedOperationException(String.format("Unsupported loader for id: %d", id));
            }
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A row click finishes the activity, so late results are dropped instead of touching
            // views that are going away.
            if (getActivity().isFinishing()) {
                return;
            }

            // A null cursor and an empty one are handled the same way. The adapter is cleared so
            // rows from an earlier search do not stay under the error message.
            if (data != null && data.getCount() > 0) {
                mCursorAdapter.swapCursor(data);
                showContent();
            } else {
                mCursorAdapter.swapCursor(null);
                mBinding.setErrorMessage(getString(R.string.error_no_content));
                showError();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }

    private static class CommunitiesAdapter extends RecyclerViewCursorAdapter<RecyclerViewCursorAdapter.BindingHolder> {
        public CommunitiesAdapter(Context context) {
            // The adapter starts without a cursor. Rows arrive through swapCursor when the load
            // finishes.
            super(context, null, "content_id");
        }

        @Override
        public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.layout_list_community, parent, false);
            BindingHolder holder = new BindingHolder(binding.getRoot());
            holder.setBinding(binding);
            holder.setClickedListener(getOnItemClickedListener());
            return holder;
        }

        @Override
        public void onBindViewHolder(BindingHolder holder, Cursor cursor, int position) {
            // 22 is the generated binding variable id for the community name in layout_list_community
            holder.getBinding().setVariable(22, cursor.getString(PROJECTION_INDEX_DISPLAY_NAME));
            // Binding at once makes a recycled row show its new name straight away rather than on
            // the next frame.
            holder.getBinding().executePendingBindings();
        }
    }
}
