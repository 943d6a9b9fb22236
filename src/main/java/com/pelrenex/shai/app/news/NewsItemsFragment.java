/*
 * Shows every news item in the shared items list screen. The adapter is created in onCreate, and
 * the base fragment gets the adapter, the content URI and the loader through these overrides. The
 * loader queries the news URI with the adapter's projection and no filter, newest first, and the
 * empty state uses the news icon and text.
 */
package com.pelrenex.shai.app.news;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ItemsFragment;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.widget.adapters.ItemsCursorAdapter;

public class NewsItemsFragment extends ItemsFragment {

    private NewsItemsAdapter mNewsItemsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getCursorLoader reads the projection from this adapter, so the adapter has to exist
        // before any loader is created.
        mNewsItemsAdapter = new NewsItemsAdapter(getContext());
    }

    @Override
    protected Uri getContentUri() {
        return ContentContract.NewsItem.CONTENT_URI;
    }

    @Override
    protected ItemsCursorAdapter getItemsAdapter() {
        return mNewsItemsAdapter;
    }

    @Override
    protected Loader<Cursor> getCursorLoader() {
        // A null selection and null arguments return every news row, and the sort order matches
        // the adapter's default.
        return new CursorLoader(getContext(), getContentUri(),
                mNewsItemsAdapter.getProjection(), null, null,
                "create_time DESC");
    }

    @Override
    protected Drawable getEmptyContentIcon() {
        return getResources().getDrawable(R.drawable.ic_empty_news);
    }

    @Override
    protected String getEmptyContentText() {
        return getString(R.string.empty_content_news);
    }

}
