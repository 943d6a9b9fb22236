/*
 * Lists news items like the general news screen but keeps only rows whose community level is the
 * zone region. It creates its own adapter in onCreate and hands it to the base fragment. The
 * loader adds a selection on community_level, and the screen shares the news empty-state icon and
 * text.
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
import com.pelrenex.shai.model.Region;
import com.pelrenex.shai.widget.adapters.ItemsCursorAdapter;

public class ZoneNewsItemsFragment extends ItemsFragment {


    private NewsItemsAdapter mNewsItemsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // The enum's declared name is lowercased and quoted, so Region.ZONE produces
        // community_level='zone'; no selection arguments are used.
        String selection = "community_level='"
                + Region.ZONE.name().toLowerCase() + "'";
        return new CursorLoader(getContext(), getContentUri(),
                mNewsItemsAdapter.getProjection(), selection, null,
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
