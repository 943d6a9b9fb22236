/*
 * Supplies the map detail data for alert rows: the alerts table, its content URI, a four-column
 * projection and a newest-first sort, then per-row values read by column position from a cursor
 * built with that projection. The icon and title both come from the AlertType found by the row's
 * type string. The date line is formatted from the start and end times through two Date objects
 * that are reused between calls.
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
import com.pelrenex.shai.model.AlertType;
import com.pelrenex.shai.utils.DatesUtils;

import java.util.Date;

@SuppressWarnings({"WeakerAccess"})
public class MapAlertDetailsAdapter extends MapItemDetailsAdapter {
    // Each entry's position is the one its PROJECTION_INDEX constant below reads, so both lists
    // must be changed together or every getter reads the wrong column.
    private static final String[] PROJECTION = {
            "alerts.content_id",
            "alerts.type", // 1
            "alerts.start_time", // 2
            "alerts.end_time", // 3
    };

    private static final int PROJECTION_INDEX_ID = 0;
    private static final int PROJECTION_INDEX_TYPE = 1;
    private static final int PROJECTION_INDEX_START_TIME = 2;
    private static final int PROJECTION_INDEX_END_TIME = 3;

    private Context mContext;

    public MapAlertDetailsAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    @NonNull
    public String getTableName() {
        return "alerts";
    }

    @Override
    public Uri getContentUri() {
        return ContentContract.Alert.CONTENT_URI;
    }

    @Override
    public String[] getProjection() {
        return PROJECTION;
    }

    @Override
    public String getSortOrder() {
        // Sorts on create_time even though that column is not in PROJECTION; SQL allows ordering
        // by a column that is not selected.
        return "create_time DESC";
    }

    @Nullable
    @Override
    public MarkerOptions convertItem(@NonNull Cursor cursor) {
        return null; //Don't use
    }

    @Nullable
    @Override
    public String getIcon(Cursor data) {
        return null;
    }

    @Override
    public int getDefaultIcon(Cursor data) {
        // getIcon gives null for alerts, so this drawable, chosen by the alert type, is the only
        // icon this adapter supplies.
        AlertType type = AlertType.getType(data.getString(PROJECTION_INDEX_TYPE));
        return type.icon;
    }

    @Override
    public boolean getDrawImageAsCircle(Cursor data) {
        return false;
    }

    @Nullable
    @Override
    public String getTitle(Cursor data) {
        AlertType type = AlertType.getType(data.getString(PROJECTION_INDEX_TYPE));
        // type.name is a string resource id, so the result is the localized type name, a dash with
        // no spaces, then the alert label.
        return mContext.getString(type.name) + "-" + mContext.getString(R.string.item_alert);
    }

    // Every getDate call overwrites these two fields instead of allocating new Dates per row, so
    // their values only hold until the next call.
    private final Date mCacheDateStart = new Date();
    private final Date mCacheDateEnd = new Date();

    @Nullable
    @Override
    public String getDate(Cursor data) {
        long milliStart = data.getLong(PROJECTION_INDEX_START_TIME);
        long milliEnd = data.getLong(PROJECTION_INDEX_END_TIME);

        mCacheDateStart.setTime(milliStart);
        mCacheDateEnd.setTime(milliEnd);

        String stringDate = DatesUtils.formatDate(mCacheDateStart);

        // With start 1000 and end 0, only the formatted start is returned; with end 5000, the
        // result is the formatted start, " - ", then the formatted end.
        if (milliEnd > 0) { //If it will end
            stringDate += " - " + DatesUtils.formatDate(mCacheDateEnd);
        }

        return stringDate;
    }
}
