/*
 * Lists items from a cursor loader that the subclass supplies, in a vertical RecyclerView with
 * dividers. A tap on a row builds that item's Uri from getContentUri and the row's content id,
 * then sends an ACTION_VIEW event to the navigation manager. A null or empty cursor shows the
 * error state, whose icon, text and subtitle are bound in onCreateView. Loader 0 starts in
 * onActivityCreated, after onCreateView has set mItemsAdapter, which the callbacks rely on.
 */
package com.pelrenex.shai.app;

import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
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
import com.pelrenex.shai.databinding.FragmentItemsBinding;
import com.pelrenex.shai.widget.DividerItemDecoration;
import com.pelrenex.shai.widget.adapters.ItemsCursorAdapter;

public abstract class ItemsFragment extends ContentFragment {
    private static final String TAG = ItemsFragment.class.getSimpleName();
    private final ItemsLoaderCallback mLoaderCallback = new ItemsLoaderCallback();
    private FragmentItemsBinding mBinding;
    private ItemsCursorAdapter mItemsAdapter;

    protected abstract Loader<Cursor> getCursorLoader();

    /**
     * Called once per view creation; the returned adapter gets the click listener and is kept in
     * mItemsAdapter.
     */
    protected abstract ItemsCursorAdapter getItemsAdapter();

    protected abstract Uri getContentUri();

    protected abstract Drawable getEmptyContentIcon();

    protected abstract String getEmptyContentText();

    /**
     * The default null leaves the error subtitle unset.
     */
    protected String getEmptyContentSubtitleText() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_items, container, false);

        // Show error message and icon if the data is not loaded
        mBinding.setErrorImage(getEmptyContentIcon());
        mBinding.setErrorMessage(getEmptyContentText());
        mBinding.setErrorSubtitle(getEmptyContentSubtitleText());

        // Initialize adapters
        mItemsAdapter = getItemsAdapter();

        mItemsAdapter.setOnItemClickedListener(new RecyclerViewCursorAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position, View view) {
                String itemId = mItemsAdapter.getItemContentId(position);
                // Rows whose content id is null or empty ignore taps, so no event is sent with an
                // incomplete Uri.
                if (TextUtils2.isNotEmpty(itemId)) {
                    Uri itemUri = ContentUrisHelper.withAppendedId(getContentUri(), itemId);
                    getNavigationManager().onEvent(itemUri, Intent.ACTION_VIEW, null, null);
                }
            }
        });
        mBinding.listItems.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mBinding.listItems.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        mBinding.listItems.setAdapter(mItemsAdapter);

        // Set manage view
        View contentView = mBinding.getRoot();
        setManageContentView(contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fresh start reuses an existing loader 0, and a state restore forces a new query, as in
        // the item detail fragment.
        if (savedInstanceState == null) {
            getLoaderManager().initLoader(0, null, mLoaderCallback);
        } else {
            getLoaderManager().restartLoader(0, null, mLoaderCallback);
        }
    }

    private void populateList(Cursor data) {
        // A cursor with zero rows fails moveToFirst, so the adapter is emptied and the error state
        // is shown instead of an empty list.
        if (data != null && data.moveToFirst()) {
            mItemsAdapter.swapCursor(data);
            mItemsAdapter.notifyDataSetChanged();
            showContent();
        } else {
            Logger.i(TAG, "No content available for items");
            mItemsAdapter.swapCursor(null);
            showError();
        }
    }

    private class ItemsLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            showLoadingIndicator();
            return getCursorLoader();
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Results that arrive while the activity is finishing are dropped, so the list and
            // state views are not updated then.
            if (!getActivity().isFinishing()) {
                populateList(data);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }
}
