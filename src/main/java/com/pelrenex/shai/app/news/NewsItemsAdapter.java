/*
 * Binds news rows from a cursor into data-bound list items. The base adapter receives "content_id"
 * in the constructor, and the overrides supply the news content URI, the projection and a
 * newest-first order. Each bind reads the projection columns by fixed position. It sets two false
 * flags, the region icon, the title, the address and a start or start-to-end date string, then
 * applies the bindings at once.
 */
package com.pelrenex.shai.app.news;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelrenex.core.view.RecyclerViewCursorAdapter;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.Region;
import com.pelrenex.shai.utils.DatesUtils;
import com.pelrenex.shai.widget.adapters.ItemsCursorAdapter;

import java.util.Date;

public class NewsItemsAdapter extends ItemsCursorAdapter {

    /**
     * These indexes must follow the order of the PROJECTION entries; reordering one without the
     * other makes the bind read the wrong columns.
     */
    private static final int PROJECTION_INDEX_ID = 0;
    private static final int PROJECTION_INDEX_START_TIME = 1;
    private static final int PROJECTION_INDEX_END_TIME = 2;
    private static final int PROJECTION_INDEX_TITLE = 3;
    private static final int PROJECTION_INDEX_COMMUNITY_LEVEL = 4;
    private static final int PROJECTION_INDEX_ADDRESS = 5;
    private static final int PROJECTION_INDEX_CREATOR_IMAGE_URL = 6;

    private static final String[] PROJECTION = new String[]{
            "news_items.content_id",
            "news_items.start_time",
            "news_items.end_time",
            "news_items.title",
            "news_items.community_level",
            "news_items.address",
            "users.image_url"
    };

    /**
     * Two Date objects are reused on every bind instead of being allocated per row, so their
     * values only hold within a single onBindViewHolder call.
     */
    private final Date mCacheDateStart = new Date();
    private final Date mCacheDateEnd = new Date();

    public NewsItemsAdapter(Context context) {
        super(context, "content_id");
    }

    @Override
    public Uri getContentUri() {
        return ContentContract.NewsItem.CONTENT_URI;
    }

    @Override
    public String[] getProjection() {
        return PROJECTION;
    }

    @Override
    public String getDefaultSortOrder() {
        return "create_time DESC";
    }

    @Override
    public void onBindViewHolder(RecyclerViewCursorAdapter.BindingHolder holder, Cursor cursor, int position) {
        // Binding variables are addressed by their generated BR ids.
        holder.getBinding().setVariable(47, false);
        holder.getBinding().setVariable(23, false);

        // The community level text picks a Region, and only that region's icon goes into the
        // binding.
        Region region = Region.getRegion(cursor.getString(PROJECTION_INDEX_COMMUNITY_LEVEL));
        holder.getBinding().setVariable(20, region.icon);

        holder.getBinding().setVariable(55, cursor.getString(PROJECTION_INDEX_TITLE));
        holder.getBinding().setVariable(3, cursor.getString(PROJECTION_INDEX_ADDRESS));

        long timeStart = cursor.getLong(PROJECTION_INDEX_START_TIME);
        long timeEnd = cursor.getLong(PROJECTION_INDEX_END_TIME);
        mCacheDateStart.setTime(timeStart);
        mCacheDateEnd.setTime(timeEnd);

        String dateString = DatesUtils.formatDate(mCacheDateStart);
        // An end time of zero or less means the item has no end, so only the start date is shown;
        // with an end above zero the text becomes "start - end".
        if (timeEnd > 0) {
            dateString += " - " + DatesUtils.formatDate(mCacheDateEnd);
        }
        holder.getBinding().setVariable(16, dateString);

        // Applying the bindings now rather than on the next frame stops a recycled row from
        // briefly showing the previous item's values.
        holder.getBinding().executePendingBindings();
    }
}
