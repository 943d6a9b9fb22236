/*
 * Supplies the map detail data for news item rows: the news_items table, its content URI and a
 * five-column projection with no sort order. The icon is a drawable chosen from the
 * community_level column through Region, and the title is read straight from the row. The date is
 * the start time, plus the end time when it is positive, formatted through DatesUtils.
 */
package com.pelrenex.shai.app.map.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.MarkerOptions;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.Region;
import com.pelrenex.shai.utils.DatesUtils;

import java.util.Date;

@SuppressWarnings({"WeakerAccess"})
public class MapNewsItemDetailsAdapter extends MapItemDetailsAdapter {
    // The getters read these columns by position through the PROJECTION_INDEX constants, so this
    // order is fixed unless those constants change with it.
    private static final String[] PROJECTION = {
            "news_items.content_id",
            "news_items.start_time", // 1
            "news_items.end_time", // 2
            "news_items.community_level", // 3
            "news_items.title", // 4
    };

    private static final int PROJECTION_INDEX_ID = 0;
    private static final int PROJECTION_INDEX_START_TIME = 1;
    private static final int PROJECTION_INDEX_END_TIME = 2;
    private static final int PROJECTION_INDEX_COMMUNITY_LEVEL = 3;
    private static final int PROJECTION_INDEX_TITLE = 4;

    public MapNewsItemDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    public Uri getContentUri() {
        return ContentContract.NewsItem.CONTENT_URI;
    }

    @Override
    @NonNull
    public String getTableName() {
        return "news_items";
    }

    @Override
    public String[] getProjection() {
        return PROJECTION;
    }

    @Override
    public String getSortOrder() {
        return null;
    }

    @Nullable
    @Override
    public MarkerOptions convertItem(@NonNull Cursor cursor) {
        return null;
    }

    @Nullable
    @Override
    public String getIcon(Cursor data) {
        return null;
    }

    @Override
    public int getDefaultIcon(Cursor data) {
        // The community_level string selects a Region, and that region's drawable becomes the
        // item's icon, because getIcon gives no URL for news items.
        Region region = Region.getRegion(data.getString(PROJECTION_INDEX_COMMUNITY_LEVEL));
        return region.icon;
    }

    @Override
    public boolean getDrawImageAsCircle(Cursor data) {
        return false;
    }

    @Nullable
    @Override
    public String getTitle(Cursor data) {
        return data.getString(PROJECTION_INDEX_TITLE);
    }

    @Nullable
    @Override
    public String getDate(Cursor data) {
        long milliStart = data.getLong(PROJECTION_INDEX_START_TIME);
        long milliEnd = data.getLong(PROJECTION_INDEX_END_TIME);

        Date dateStart = new Date(milliStart);
        Date dateEnd = new Date(milliEnd);

        String stringDate = DatesUtils.formatDate(dateStart);

        // For example, start 1000 and end 0 yields only the formatted start; end 5000 yields the
        // formatted start, " - ", then the formatted end.
        if (milliEnd > 0) { //If it will end
            stringDate += " - " + DatesUtils.formatDate(dateEnd);
        }

        return stringDate;
    }
}
