/*
 * Lists one mail folder from a content provider in a vertical RecyclerView, with the subclass
 * supplying the adapter, content URI, CursorLoader and empty-folder text and image.
 * onActivityCreated starts loader 0, and its callback shows the loading indicator and later hands
 * the cursor to populateList. populateList either fills the adapter and fades in the list, or
 * fades in the empty-folder layout. Tapping a row opens the composer for drafts and sends a view
 * event for any other adapter.
 */
package com.pelrenex.shai.app.email;

import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.core.view.RecyclerViewCursorAdapter;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentFragment;
import com.pelrenex.shai.app.ViewController;
import com.pelrenex.shai.app.email.adapter.DraftAdapter;
import com.pelrenex.shai.databinding.FragmentMailItemsBinding;
import com.pelrenex.shai.widget.DividerItemDecoration;
import com.pelrenex.shai.widget.adapters.ItemsCursorAdapter;

public abstract class MailItemsFragment extends ContentFragment {
    private static final String TAG = MailItemsFragment.class.getSimpleName();

    /**
     * Set from the subclass in onCreateView and shared by the click listener and populateList,
     * which swaps cursors into it.
     */
    private ItemsCursorAdapter mItemsAdapter;

    /**
     * One instance per fragment, so both initLoader and restartLoader on loader 0 use the same
     * callbacks.
     */
    private final ItemsLoaderCallback mLoaderCallback = new ItemsLoaderCallback();

    private FragmentMailItemsBinding mBinding;
    private ViewController mViewController;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any view exists because populateList and the show methods fade views
        // through it.
        mViewController = new ViewController(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_mail_items, container,
                false);

        // Subclasses build their adapter in onCreate after calling this onCreate, so the adapter
        // already exists when the view is inflated here.
        mItemsAdapter = getItemsAdapter();
        mItemsAdapter.setOnItemClickedListener(new RecyclerViewCursorAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(final int position, final View view) {
                String itemId = mItemsAdapter.getItemContentId(position);
                // Rows without a content id are ignored; otherwise the id is appended to the
                // subclass content URI to address that row.
                if (TextUtils2.isNotEmpty(itemId)) {
                    final Uri uri = ContentUrisHelper.withAppendedId(getContentUri(), itemId);
                    // Drafts reopen in ComposeMailActivity with the row URI as data; every other
                    // adapter routes the URI through the navigation manager as a view event.
                    if (mItemsAdapter instanceof DraftAdapter) {
                        final Intent intent = new Intent(getContext(), ComposeMailActivity.class);
                        intent.setAction("email_draft");
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        getNavigationManager().onEvent(uri, Intent.ACTION_VIEW, null, null);
                    }
                }
            }
        });

        mBinding.listItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mBinding.listItems.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mBinding.listItems.setAdapter(mItemsAdapter);

        View rootView = mBinding.getRoot();
        setManageContentView(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        // Always call the super method first
        super.onActivityCreated(savedInstanceState);

        // A fresh start reuses an existing loader 0, while a restored state restarts it, so the
        // query runs again and the loading indicator reappears.
        if (savedInstanceState == null) {
            getLoaderManager().initLoader(0, null, mLoaderCallback);
        } else {
            getLoaderManager().restartLoader(0, null, mLoaderCallback);
        }
    }

    private void populateList(final Cursor data) {
        View loading = mBinding.getRoot().findViewById(R.id.layout_loading_indicator);
        mViewController.hideView(loading);
        // A null cursor and a cursor with no rows are handled alike: the adapter drops its cursor
        // and the empty-folder layout fades in.
        if (data == null || !data.moveToFirst()) {
            Logger.i(TAG, "No content available for items");
            mItemsAdapter.swapCursor(null);
            showEmptyFolder();
        } else {
            mItemsAdapter.swapCursor(data);
            mItemsAdapter.notifyDataSetChanged();
            showItems();
        }
    }

    protected abstract Uri getContentUri();

    protected abstract ItemsCursorAdapter getItemsAdapter();

    protected abstract Loader<Cursor> getCursorLoader();

    protected abstract String getEmptyFolderText();

    protected abstract String getEmptyFolderImageUrl();

    private void showEmptyFolder() {
        // The binding is filled from the subclass hooks before the empty layout becomes visible.
        mBinding.setImageUrl(getEmptyFolderImageUrl());
        mBinding.setDrawCircle(false);
        mBinding.setDefaultImage(R.drawable.ic_account_circle_white_36dp);
        mBinding.setEmptyFolderText(getEmptyFolderText());

        final View showView = mBinding.getRoot().findViewById(R.id.layout_empty_mail_folder);
        final View hideView = mBinding.getRoot().findViewById(R.id.layout_content_container);
        mViewController.crossFadeViews(showView, hideView);
    }

    private void showItems() {
        final View hideView = mBinding.getRoot().findViewById(R.id.layout_empty_mail_folder);
        final View showView = mBinding.getRoot().findViewById(R.id.layout_content_container);
        mViewController.crossFadeViews(showView, hideView);
    }

    private class ItemsLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(final int i, final Bundle bundle) {
            // Runs each time a loader is created, so the indicator shows before every query;
            // populateList hides it again.
            showLoadingIndicator();
            return getCursorLoader();
        }

        @Override
        public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
            // Results that arrive while the activity is finishing are dropped and the views stay
            // as they are.
            if (!getActivity().isFinishing()) {
                populateList(cursor);
            }
        }

        @Override
        public void onLoaderReset(final Loader<Cursor> loader) {

        }
    }


}
