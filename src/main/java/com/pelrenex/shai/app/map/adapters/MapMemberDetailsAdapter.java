/*
 * Supplies the map detail data for member rows from the users table: its content URI, a
 * three-column projection with no sort order, and per-row values read by position. The icon is the
 * member's image URL drawn as a circle, with an account drawable as the fallback. The title is the
 * member's label, and members never carry a date.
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

@SuppressWarnings({"WeakerAccess"})
public class MapMemberDetailsAdapter extends MapItemDetailsAdapter {
    // The getters below read by these positions, through the PROJECTION_INDEX constants, so
    // reordering entries requires updating those constants as well.
    private static final String[] PROJECTION = {
            "users.content_id", // 0
            "users.label", // 1
            "users.image_url", // 2
    };

    private static final int PROJECTION_INDEX_CONTENT_ID = 0;
    private static final int PROJECTION_INDEX_LABEL = 1;
    private static final int PROJECTION_INDEX_IMAGE_URL = 2;

    public MapMemberDetailsAdapter(Context context) {
        super(context);
    }

    @Nullable
    @Override
    public String getIcon(Cursor data) {
        // The image URL may be null, in which case the account drawable from getDefaultIcon is the
        // only icon available.
        return data.getString(PROJECTION_INDEX_IMAGE_URL);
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
        return data.getString(PROJECTION_INDEX_LABEL);
    }

    @Nullable
    @Override
    public String getDate(Cursor data) {
        return null; //Member items won't have a date
    }

    @Override
    public Uri getContentUri() {
        return ContentContract.User.CONTENT_URI;
    }

    @Override
    @NonNull
    public String getTableName() {
        return "users";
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
}
