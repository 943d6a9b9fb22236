/*
 * Shows a single news item on top of NewsItemFragment. It supplies the columns to query and the
 * table name used to match attachments, then fills the shared layout from the row. The base class
 * loads that row from the URI passed to createInstance and calls onContentAvailable with the
 * cursor already on its first row.
 */
package com.pelrenex.shai.app.news;

import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.Region;
import com.pelrenex.shai.utils.DatesUtils;

import java.util.Date;

public class NewsFragment extends NewsItemFragment {
    /**
     * The column order here must match the PROJECTION_INDEX constants below, because the cursor is
     * read by position.
     */
    private static final String[] PROJECTION = {
            "news_items.content_id",        // 0
            "news_items.start_time",        // 1
            "news_items.end_time",          // 2
            "news_items.community_level",   // 3
            "news_items.title",             // 4
            "news_items.description",       // 5
            "news_items.latitude",          // 6
            "news_items.longitude",         // 7
            "news_items.address",           // 8
            "users.full_name",              // 9
    };

    private static final int PROJECTION_INDEX_CONTENT_ID = 0;
    private static final int PROJECTION_INDEX_START_TIME = 1;
    private static final int PROJECTION_INDEX_END_TIME = 2;
    private static final int PROJECTION_INDEX_COMMUNITY_LEVEL = 3;
    private static final int PROJECTION_INDEX_TITLE = 4;
    private static final int PROJECTION_INDEX_DESCRIPTION = 5;
    private static final int PROJECTION_INDEX_LATITUDE = 6;
    private static final int PROJECTION_INDEX_LONGITUDE = 7;
    private static final int PROJECTION_INDEX_ADDRESS = 8;
    private static final int PROJECTION_CREATOR_FULL_NAME = 9;

    /**
     * Puts the item URI in the arguments, where NewsItemFragment.onCreate reads it.
     */
    public static NewsFragment createInstance(Uri newsURI) {
        NewsFragment fragment = new NewsFragment();
        BundleBuilder args = new BundleBuilder().putParcelable(EXTRA_ITEM_URI, newsURI);
        fragment.setArguments(args.build());
        return fragment;
    }

    @Override
    protected String[] getProjection() {
        return PROJECTION;
    }

    @Override
    protected String getTableName() {
        // The base class uses this as the parent_type when it queries the item's attachments.
        return "news_items";
    }

    @Override
    protected void onContentAvailable(Cursor cursor) {
        // The community level string selects a Region, whose icon becomes the default header
        // image. The image URL is cleared here and is only set later if an image attachment is
        // found.
        Region region = Region.getRegion(
                cursor.getString(PROJECTION_INDEX_COMMUNITY_LEVEL));
        setDrawImageCircle(false);
        setImageUrl(null);
        setDefaultImage(region.icon);
        final double latitude = cursor.getDouble(PROJECTION_INDEX_LATITUDE);
        final double longitude = cursor.getDouble(PROJECTION_INDEX_LONGITUDE);
        final String address = cursor.getString(PROJECTION_INDEX_ADDRESS);
        // The address is shown only when the coordinates pass ContentContract.isValidLocation.
        if (ContentContract.isValidLocation(latitude, longitude)) {
            setAddress(address);
        }
        String creator = cursor.getString(PROJECTION_CREATOR_FULL_NAME);
        setCreator(creator + " - ");
        long timeStart = cursor.getLong(PROJECTION_INDEX_START_TIME);
        long timeEnd = cursor.getLong(PROJECTION_INDEX_END_TIME);
        Date startDate = new Date(timeStart);
        Date endDate = new Date(timeEnd);
        final String fromDate = DatesUtils.VIEW_FORMAT_DATE_NEWS.format(startDate);
        // An end time of 0 or less shows only the formatted start date; otherwise the start and
        // end dates are joined by " - ".
        if (timeEnd > 0) {
            final String untilDate = DatesUtils.VIEW_FORMAT_DATE_NEWS.format(endDate);
            setDate(fromDate + " - " + untilDate);
        } else {
            setDate(fromDate);
        }
        setTitle(cursor.getString(PROJECTION_INDEX_TITLE));
        setContent(cursor.getString(PROJECTION_INDEX_DESCRIPTION));
        // The line count is only known after layout, so the check is posted to the view. Five or
        // more lines make the read-more link visible.
        getBinding().textContent.post(new Runnable() {
            @Override
            public void run() {
                int lines = getBinding().textContent.getLineCount();
                getBinding().textReadMore.setVisibility(lines >= 5 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
