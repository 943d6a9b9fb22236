/*
 * Binds report rows from a cursor into list item bindings, reading each column by a fixed index
 * into PROJECTION. Panic reports get a fixed panic icon and no image URL, while other reports get
 * the creator's image URL and an account placeholder. The creation time is formatted through one
 * reused Date.
 */
package com.pelrenex.shai.app.reports;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelrenex.core.view.RecyclerViewCursorAdapter;
import com.pelrenex.shai.R;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.utils.DatesUtils;
import com.pelrenex.shai.widget.adapters.ItemsCursorAdapter;

import java.util.Date;

public class ReportsAdapter extends ItemsCursorAdapter {

    /**
     * Each index must match the position of its column in PROJECTION, so reordering either one
     * means changing the other too.
     */
    private static final int PROJECTION_INDEX_ID = 0;
    private static final int PROJECTION_INDEX_CREATE_TIME = 1;
    private static final int PROJECTION_INDEX_IS_PANIC = 2;
    private static final int PROJECTION_INDEX_TITLE = 3;
    private static final int PROJECTION_INDEX_ADDRESS = 4;
    private static final int PROJECTION_INDEX_CREATOR_IMAGE_URL = 5;

    /**
     * The column names carry their table, and the creator image is taken from the users table, so
     * the content URI's query must expose those joined columns.
     */
    private static final String[] PROJECTION = {
            "reports.content_id",
            "reports.create_time",
            "reports.is_panic",
            "reports.title",
            "reports.address",
            "users.image_url"
    };

    /**
     * Reused on every bind to avoid allocating a new Date per row; setTime overwrites it before
     * each format.
     */
    private final Date mCacheDateCreation = new Date();

    public ReportsAdapter(Context context) {
        super(context, "content_id");
    }

    @Override
    public Uri getContentUri() {
        return ContentContract.Report.CONTENT_URI;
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
        // Any positive value counts as panic, so is_panic 1 gives true and 0 gives false.
        boolean isPanicItem = cursor.getInt(PROJECTION_INDEX_IS_PANIC) > 0;
        holder.getBinding().setVariable(47, isPanicItem);
        if (isPanicItem) {
            holder.getBinding().setVariable(23, false);
            holder.getBinding().setVariable(39, null);
            holder.getBinding().setVariable(20, R.drawable.ic_panic_report);
        } else {
            String imageUrl = cursor.getString(PROJECTION_INDEX_CREATOR_IMAGE_URL);
            holder.getBinding().setVariable(23, true);
            holder.getBinding().setVariable(39, imageUrl);
            holder.getBinding().setVariable(20, R.drawable.ic_account_circle_white_36dp);
        }
        holder.getBinding().setVariable(55, cursor.getString(PROJECTION_INDEX_TITLE));
        holder.getBinding().setVariable(3, cursor.getString(PROJECTION_INDEX_ADDRESS));
        // create_time is read as epoch milliseconds, because that is what Date.setTime expects.
        mCacheDateCreation.setTime(cursor.getLong(PROJECTION_INDEX_CREATE_TIME));
        String date = DatesUtils.formatDate(mCacheDateCreation);
        holder.getBinding().setVariable(16, date);
        // Applies the bindings immediately so a recycled view shows the new row before it is
        // drawn.
        holder.getBinding().executePendingBindings();
    }
}
