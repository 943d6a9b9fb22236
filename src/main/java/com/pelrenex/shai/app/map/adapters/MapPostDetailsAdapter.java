/*
 * Supplies the map detail data for group post rows: the group_posts table, its content URI and a
 * projection that joins in the author's image and label from the users table, with no sort order.
 * The icon is the author's image URL drawn as a circle, with an account drawable as the fallback.
 * The title is the author's label rather than any post text, and the date is the single creation
 * time.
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
public class MapPostDetailsAdapter extends MapItemDetailsAdapter {
    // The users columns are qualified by that table, so the query behind getContentUri must
    // include users; positions here must match the PROJECTION_INDEX constants.
    private static final String[] PROJECTION = {
            "group_posts.content_id",
            "group_posts.created_at", // 1
            "users.image_url", // 2
            "users.label", // 3
    };

    private static final int PROJECTION_INDEX_CONTENT_ID = 0;
    private static final int PROJECTION_INDEX_CREATE_TIME = 1;
    private static final int PROJECTION_INDEX_CREATOR_IMAGE_URL = 2;
    private static final int PROJECTION_INDEX_CREATOR_LABEL = 3;

    public MapPostDetailsAdapter(Context context) {
        super(context);
    }

    @Nullable
    @Override
    public String getIcon(Cursor data) {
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
        // The title is the author's label taken from the users table, so posts by the same member
        // share a title.
        return data.getString(PROJECTION_INDEX_CREATOR_LABEL);
    }

    @Nullable
    @Override
    public String getDate(Cursor data) {
        // Reads the created_at column, which sits at the CREATE_TIME index. There is no end time,
        // so the result is always one formatted date.
        long milliCreation = data.getLong(PROJECTION_INDEX_CREATE_TIME);
        Date dateCreation = new Date(milliCreation);

        return DatesUtils.formatDate(dateCreation);
    }

    @Override
    public Uri getContentUri() {
        return ContentContract.Post.CONTENT_URI;
    }

    @Override
    @NonNull
    public String getTableName() {
        return "group_posts";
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
