/*
 * Supplies the map detail data for event rows: the events table, its content URI and a projection
 * that also takes the creator's image from the users table, with no sort order. Each getter reads
 * one column by position from a cursor built with that projection. The icon is the creator's image
 * URL drawn as a circle, with an account drawable as the fallback, and the date is the start time,
 * plus the end time when one is set.
 */
package com.pelrenex.shai.app.map.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.MarkerOptions;
import com.pelrenex.shai.R;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.utils.DatesUtils;

import java.util.Date;

@SuppressWarnings({"WeakerAccess"})
public class MapEventDetailsAdapter extends MapItemDetailsAdapter {
    // The users.image_url entry is qualified by the users table, so the query behind getContentUri
    // must include that table for this column to resolve.
    private static final String[] PROJECTION = {
            "events.content_id",
            "events.start_time", // 1
            "events.end_time", // 2
            "events.title", // 3
            "users.image_url", // 4
    };

    private static final int PROJECTION_INDEX_ID = 0;
    private static final int PROJECTION_INDEX_START_TIME = 1;
    private static final int PROJECTION_INDEX_END_TIME = 2;
    private static final int PROJECTION_INDEX_TITLE = 3;
    private static final int PROJECTION_INDEX_CREATOR_IMAGE_URL = 4;

    public MapEventDetailsAdapter(Context context) {
        super(context);

    }

    @Override
    @NonNull
    public String getTableName() {
        return "events";
    }

    @Override
    public Uri getContentUri() {
        return ContentContract.Event.CONTENT_URI;
    }

    @Override
    public String[] getProjection() {
        return PROJECTION;
    }

    @Override
    public String getSortOrder() {
        return null; //No particular order
    }

    @Nullable
    @Override
    public MarkerOptions convertItem(@NonNull Cursor cursor) {
        return null; //Don't use
    }

    @Nullable
    @Override
    public String getIcon(Cursor data) {
        // The creator's image URL, which may be null, is paired with the account drawable from
        // getDefaultIcon and with circular drawing.
        return data.getString(PROJECTION_INDEX_CREATOR_IMAGE_URL);
    }

    @Override
    public int getDefaultIcon(Cursor data) {
        return R.drawable.ic_account_circle_white_36dp;
    }

    @Override
    public boolean getDrawImageAsCircle(Cursor data) {
        return true;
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

        // Unlike the alert adapter, this method allocates two new Dates on every call, so it keeps
        // no state between rows.
        Date dateStart = new Date(milliStart);
        Date dateEnd = new Date(milliEnd);

        String stringDate = DatesUtils.formatDate(dateStart);

        // An end time of 0 or less yields only the formatted start; a positive end appends " - "
        // and the formatted end.
        if (milliEnd > 0) { //If it will end
            stringDate += " - " + DatesUtils.formatDate(dateEnd);
        }

        return stringDate;
    }
}
