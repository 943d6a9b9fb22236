/*
 * Supplies the map detail data for report rows: the reports table, its content URI and a
 * projection that includes the creator's image from users, with no sort order. The is_panic column
 * drives three getters together: panic reports get no URL, a panic drawable and square drawing,
 * while others get the creator's image URL, an account drawable and circular drawing. The title is
 * the report's own title, and the date is its creation time.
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
public class MapReportDetailsAdapter extends MapItemDetailsAdapter {
    // Positions must stay aligned with the PROJECTION_INDEX constants; users.image_url also
    // requires the users table in the query behind getContentUri.
    private static final String[] PROJECTION = {
            "reports.content_id", // 0
            "reports.title", // 1
            "reports.create_time", // 2
            "reports.is_panic", // 3
            "users.image_url", // 4
    };

    private static final int PROJECTION_INDEX_ID = 0;
    private static final int PROJECTION_INDEX_TITLE = 1;
    private static final int PROJECTION_INDEX_CREATE_TIME = 2;
    private static final int PROJECTION_INDEX_IS_PANIC = 3;
    private static final int PROJECTION_INDEX_CREATOR_IMAGE_URL = 4;

    public MapReportDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    public Uri getContentUri() {
        return ContentContract.Report.CONTENT_URI;
    }

    @Override
    @NonNull
    public String getTableName() {
        return "reports";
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
        // Any positive is_panic value counts as panic. For example, 1 gives null here,
        // ic_panic_report and no circle, while 0 gives the creator URL, the account drawable and a
        // circle.
        boolean isPanic = data.getInt(PROJECTION_INDEX_IS_PANIC) > 0;

        if (isPanic) {
            return null;
        } else {
            return data.getString(PROJECTION_INDEX_CREATOR_IMAGE_URL);
        }
    }

    @Override
    public int getDefaultIcon(Cursor data) {
        boolean isPanic = data.getInt(PROJECTION_INDEX_IS_PANIC) > 0;
        return isPanic? R.drawable.ic_panic_report : R.drawable.ic_account_circle_white_36dp;
    }

    @Override
    public boolean getDrawImageAsCircle(Cursor data) {
        // Uses the same is_panic test as getIcon and getDefaultIcon; changing the condition in one
        // place without the others mismatches the icon and its shape.
        return !(data.getInt(PROJECTION_INDEX_IS_PANIC) > 0);
    }

    @Nullable
    @Override
    public String getTitle(Cursor data) {
        return data.getString(PROJECTION_INDEX_TITLE);
    }

    @Nullable
    @Override
    public String getDate(Cursor data) {
        long milliCreation = data.getLong(PROJECTION_INDEX_CREATE_TIME);
        Date dateCreation = new Date(milliCreation);

        return DatesUtils.formatDate(dateCreation);
    }
}
