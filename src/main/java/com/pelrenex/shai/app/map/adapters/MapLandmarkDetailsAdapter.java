/*
 * Supplies the map detail data for landmark rows: the landmarks table, its content URI and a
 * three-column projection with no sort order. The icon is a drawable chosen from the row's
 * sub_type through LandmarkType, the title is the landmark name, and there is never a remote image
 * or a date.
 */
package com.pelrenex.shai.app.map.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.MarkerOptions;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.LandmarkType;

@SuppressWarnings({"WeakerAccess"})
public class MapLandmarkDetailsAdapter extends MapItemDetailsAdapter {
    // The positions here must match the PROJECTION_INDEX constants below, because the getters read
    // columns by index rather than by name.
    private static final String[] PROJECTION = {
            "landmarks.content_id",
            "landmarks.sub_type", // 1
            "landmarks.name", // 2
    };

    private static final int PROJECTION_INDEX_ID = 0;
    private static final int PROJECTION_INDEX_SUB_TYPE = 1;
    private static final int PROJECTION_INDEX_NAME = 2;

    public MapLandmarkDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public String getTableName() {
        return "landmarks";
    }

    @Override
    public Uri getContentUri() {
        return ContentContract.Landmark.CONTENT_URI;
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
        return null; //Don't use
    }

    @Nullable
    @Override
    public String getIcon(Cursor data) {
        // There is no remote image for landmarks, so only getDefaultIcon supplies an icon for
        // them.
        return null;
    }

    @Override
    public int getDefaultIcon(Cursor data) {
        // Reads the sub_type column, not a general type column, and uses the drawable tied to the
        // matching LandmarkType.
        LandmarkType type = LandmarkType.getType(data.getString(PROJECTION_INDEX_SUB_TYPE));
        return type.icon;
    }

    @Override
    public boolean getDrawImageAsCircle(Cursor data) {
        return false;
    }

    @Nullable
    @Override
    public String getTitle(Cursor data) {
        return data.getString(PROJECTION_INDEX_NAME);
    }

    @Nullable
    @Override
    public String getDate(Cursor data) {
        return null; //Landmarks won't have a date
    }
}
