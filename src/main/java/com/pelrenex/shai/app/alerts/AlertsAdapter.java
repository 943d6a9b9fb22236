/*
 * Binds alert rows to list item views by column position. For each row it resolves the AlertType
 * icon, sets the title and address, and formats a start time or a start-end range. It then applies
 * the bindings at once, so a recycled holder never keeps values from another row.
 */
package com.pelrenex.shai.app.alerts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelrenex.core.view.RecyclerViewCursorAdapter;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.AlertType;
import com.pelrenex.shai.utils.DatesUtils;
import com.pelrenex.shai.widget.adapters.ItemsCursorAdapter;

import java.util.Date;

public class AlertsAdapter extends ItemsCursorAdapter {
    private static final int PROJECTION_INDEX_ID = 0;
    private static final int PROJECTION_INDEX_START_TIME = 1;
    private static final int PROJECTION_INDEX_END_TIME = 2;
    private static final int PROJECTION_INDEX_TYPE = 3;
    private static final int PROJECTION_INDEX_TITLE = 4;
    private static final int PROJECTION_INDEX_ADDRESS = 5;
    /**
     * The order here must match the PROJECTION_INDEX constants, because columns are read by index.
     */
    private static final String[] PROJECTION = new String[]{
            "alerts.content_id",
            "alerts.start_time",
            "alerts.end_time",
            "alerts.type",
            "alerts.title",
            "alerts.address",
    };

    /**
     * These two Date objects are reused on every bind instead of allocating new ones per row, so
     * their values mean something only during one onBindViewHolder call.
     */
    private final Date mCacheDateStart = new Date();
    private final Date mCacheDateEnd = new Date();

    public AlertsAdapter(Context context) {
        super(context, "content_id");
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
    public String getDefaultSortOrder() {
        // Newest alerts come first; create_time is only sorted on and is not in the projection.
        return "create_time DESC";
    }

    @Override
    public void onBindViewHolder(RecyclerViewCursorAdapter.BindingHolder holder, Cursor cursor, int position) {
        // Binding variables are set by their generated ids
        holder.getBinding().setVariable(47, false);
        holder.getBinding().setVariable(23, false);

        final AlertType type = AlertType.getType(cursor.getString(PROJECTION_INDEX_TYPE));
        holder.getBinding().setVariable(20, type.icon);
        holder.getBinding().setVariable(55, cursor.getString(PROJECTION_INDEX_TITLE));
        holder.getBinding().setVariable(3, cursor.getString(PROJECTION_INDEX_ADDRESS));

        final long startTime = cursor.getLong(PROJECTION_INDEX_START_TIME);
        final long endTime = cursor.getLong(PROJECTION_INDEX_END_TIME);
        mCacheDateStart.setTime(startTime);
        mCacheDateEnd.setTime(endTime);
        String time = DatesUtils.formatDate(mCacheDateStart);
        // An end_time of 0 or less shows only the start date. A positive end_time shows "start -
        // end", with both parts formatted by DatesUtils.
        if (endTime > 0) {
            time += " - " + DatesUtils.formatDate(mCacheDateEnd);
        }
        holder.getBinding().setVariable(16, time);

        holder.getBinding().executePendingBindings();
    }

}
