/*
 * Searches the mails of one folder and lists the matches. Text from the SearchController in the
 * options menu arrives in searchForQuery, which stores the trimmed query and restarts a
 * CursorLoader. onCreateLoader builds a LIKE selection on subject, full_name and account_name
 * within the folder, newest first, and onLoadFinished hands the cursor to SearchResultsAdapter and
 * shows the results, an empty-results message or neither. The query survives recreation through
 * the saved state and is both re-run and put back into the search view. Tapping a result opens a
 * draft in the compose screen or otherwise hands the item's URI to the navigation manager.
 */
package com.pelrenex.shai.app.email.search;

import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.app.email.ComposeMailActivity;
import com.pelrenex.shai.databinding.FragmentSearchMailBinding;
import com.pelrenex.shai.widget.DividerItemDecoration;
import com.pelrenex.shai.widget.SearchController;

public class SearchMailFragment extends BaseFragment implements SearchController.SearchQueryListener {

    private static final int LOADER_ID_MAIL_ITEMS = 0;

    private FragmentSearchMailBinding mBinding;
    private SearchController mSearchController;

    private String mQuery;
    private String mFolder;

    private SearchResultsAdapter mSearchResultsAdapter;

    /**
     * One callbacks instance is reused for every init and restart of the loader, and it reads
     * mQuery and mFolder when the loader is created, so those must be set before each restart.
     */
    private MailItemsLoaderCallbacks mItemsLoaderCallbacks = new MailItemsLoaderCallbacks();


    public static SearchMailFragment createInstance(String folder) {
        SearchMailFragment fragment = new SearchMailFragment();
        fragment.setArguments(new BundleBuilder()
                .putString("folder", folder)
                .build());
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // The folder comes from the arguments set by createInstance and is used both as the
        // adapter's folder and as the first selection argument.
        this.mFolder = getArguments().getString("folder");
        mSearchController = new SearchController(getActivity());
        mSearchController.setSearchQueryListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_search_mail, container, false);

        mSearchResultsAdapter = new SearchResultsAdapter(getContext(), mFolder);
        mSearchResultsAdapter.setOnItemClickedListener(new RecyclerViewCursorAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position, View view) {
                // Rows without a content id are ignored; otherwise the id is appended to the
                // adapter's content URI to address that single mail.
                String itemId = mSearchResultsAdapter.getItemContentId(position);
                if (TextUtils2.isNotEmpty(itemId)) {
                    Uri uri = ContentUrisHelper.withAppendedId(mSearchResultsAdapter.getContentUri(),
                            itemId);
                    // Drafts open in ComposeMailActivity with the "email_draft" action so they can
                    // be edited; mails in any other folder are routed as a view action.
                    if (mFolder.equals("DRAFT")) {
                        Intent intent = new Intent(getContext(), ComposeMailActivity.class);
                        intent.setAction("email_draft");
                        intent.setData(uri);
                        startActivity(intent);
                    } else
                        getNavigationManager().onEvent(uri, Intent.ACTION_VIEW, null, null);
                }
            }
        });

        mBinding.listItems.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        mBinding.listItems.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mBinding.listItems.setAdapter(mSearchResultsAdapter);

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The query saved in onSaveInstanceState is read back here, and the loader is only started
        // when a saved query exists, so a fresh screen shows nothing until the user searches.
        mQuery = Bundles.getString(savedInstanceState, "query", null);

        if (savedInstanceState != null && mQuery != null) {
            Loader loader = getLoaderManager().getLoader(LOADER_ID_MAIL_ITEMS);
            // An existing loader is restarted so it queries again with the restored mQuery, while
            // initLoader creates one if the loader manager has none.
            if (loader != null)
                getLoaderManager().restartLoader(LOADER_ID_MAIL_ITEMS, null, mItemsLoaderCallbacks);
            else
                getLoaderManager().initLoader(LOADER_ID_MAIL_ITEMS, null, mItemsLoaderCallbacks);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        mSearchController.start(menu);

        // Putting the restored query back keeps the search view text in step with the results
        // being reloaded.
        if (mQuery != null)
            mSearchController.setQuery(mQuery);


        mSearchController.getSearchView().requestFocus();
        mSearchController.getSearchView().setQueryHint(getActivity().getString(R.string.email_search_hint));

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyOptionsMenu() {
        mSearchController.stop();
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The saved value is the controller's current text, not mQuery.
        String query = mSearchController.getQuery();
        outState.putString("query", query);
    }

    @Override
    public void searchForQuery(String query) {
        // Trimming means " invoice " searches as "invoice", which onCreateLoader wraps as
        // "%invoice%" so it matches anywhere in the three columns.
        mQuery = query != null ? query.trim() : null;
        getLoaderManager().restartLoader(LOADER_ID_MAIL_ITEMS, null, mItemsLoaderCallbacks);
    }

    /**
     * Used when a non-empty query returned no rows: the message layout replaces the list, and the
     * bound text quotes the query.
     */
    private void showEmptyContent() {
        View viewEmptyContent = mBinding.getRoot().findViewById(R.id.layout_mail_empty_search_results);
        View layoutContentContainer = mBinding.getRoot().findViewById(R.id.layout_content_container);
        viewEmptyContent.setVisibility(View.VISIBLE);
        layoutContentContainer.setVisibility(View.GONE);

        mBinding.setQuery("No results found for \"" + mQuery + "\"");
    }


    private void showContent() {
        View layoutContentContainer = mBinding.getRoot().findViewById(R.id.layout_content_container);
        View viewEmptyContent = mBinding.getRoot().findViewById(R.id.layout_mail_empty_search_results);
        layoutContentContainer.setVisibility(View.VISIBLE);
        viewEmptyContent.setVisibility(View.GONE);
    }

    /**
     * Hides both the list and the message, leaving a blank area while the query is empty.
     */
    private void showNoContent() {
        View viewEmptyContent = mBinding.getRoot().findViewById(R.id.layout_mail_empty_search_results);
        View layoutContentContainer = mBinding.getRoot().findViewById(R.id.layout_content_container);
        viewEmptyContent.setVisibility(View.GONE);
        layoutContentContainer.setVisibility(View.GONE);
    }


    private class MailItemsLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Loader<Cursor> loader;
            switch (id) {
                case LOADER_ID_MAIL_ITEMS: {
                    // The same pattern is bound to all three LIKE placeholders, so a row matches
                    // if any of subject, full_name or account_name contains the query; the values
                    // go in as selection arguments rather than being spliced into the SQL.
                    String sqlLikeQuery = "%" + mQuery + "%";
                    loader = new CursorLoader(
                            getContext(),
                            mSearchResultsAdapter.getContentUri(),
                            mSearchResultsAdapter.getProjection(),
                            "folder=? AND (subject LIKE ? OR full_name LIKE ? OR account_name LIKE ?)",
                            new String[]{
                                    mFolder,
                                    sqlLikeQuery,
                                    sqlLikeQuery,
                                    sqlLikeQuery
                            },
                            "date DESC");
                }
                break;

                default:
                    // Only LOADER_ID_MAIL_ITEMS is requested by this fragment, so any other id is
                    // rejected.
                    throw new UnsupportedOperationException(String.format("Unsupported loader for id: %d", id));
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

            // Results arriving while the activity is finishing are dropped without touching the
            // views.
            if (!getActivity().isFinishing()) {
                // Rows are shown only while the query is non-empty; for example, 3 rows for
                // "invoice" set the title to "Results (3)". Otherwise the adapter's cursor is
                // cleared, and an empty query yields the blank state while a non-empty one shows
                // the no-results message.
                if (data != null && data.getCount() > 0 && TextUtils2.isNotEmpty(mQuery)) {

                    mSearchResultsAdapter.swapCursor(data);
                    mBinding.setResults("Results (" + data.getCount() + ")");
                    mBinding.layoutResultsTitle.setVisibility(View.VISIBLE);

                    showContent();
                } else {
                    mSearchResultsAdapter.swapCursor(null);

                    if (TextUtils.isEmpty(mQuery))
                        showNoContent();
                    else
                        showEmptyContent();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }
}
