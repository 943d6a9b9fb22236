/*
 * Lists community-level news items, newest first, by giving ItemsFragment the news content URI, a
 * cursor loader filtered on community_level, and the empty-state icon and text. The adapter is
 * created in onCreate, so getItemsAdapter and getCursorLoader rely on that having run first.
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

import java.util.Locale;

public class CommunityNewsItemsFragment
    extends ItemsFragment {

    private NewsItemsAdapter mNewsItemsAdapter;

    /* Lifecycle */

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Save the adapter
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
        // The filter compares community_level with the lower-cased Region name, so COMMUNITY
        // becomes 'community', and Locale.ROOT keeps that result the same under every device
        // locale. The projection comes from the adapter so that the columns match what it binds.
        return new CursorLoader(
            getContext(),
            getContentUri(),
            mNewsItemsAdapter.getProjection(),
            "community_level" +
                "='" + Region.COMMUNITY.name().toLowerCase(Locale.ROOT) + "'",
            null,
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
