/*
 * Supplies the landmark query: content URI, four columns, a selection from
 * LandmarksMapSettingsHandler, and descending sort by name. It also turns rows into map markers or
 * cluster items. A row is skipped when either coordinate equals LOCATION_UNKNOWN or its sub-type
 * is not a known LandmarkType. Icons are built once per type in the constructor and looked up by
 * ordinal. Each marker's title and each cluster item's first argument is the landmark's item URI
 * string, so a click handler can read it back as a URI.
 */
package com.pelrenex.shai.app.landmarks;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.shai.app.map.settings.LandmarksMapSettingsHandler;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.LandmarkType;
import com.pelrenex.shai.widget.adapters.MapItemsCursorAdapter;

import java.util.ArrayList;
import java.util.List;

public class MapLandmarksAdapter extends MapItemsCursorAdapter {

    private static final String TAG = MapLandmarksAdapter.class.getSimpleName();

    private static final String[] PROJECTION = new String[]{
            "landmarks.content_id",
            "landmarks.sub_type",
            "landmarks.latitude",
            "landmarks.longitude"
    };

    private static final int PROJECTION_INDEX_ID = 0;
    private static final int PROJECTION_INDEX_SUB_TYPE = 1;
    private static final int PROJECTION_INDEX_LATITUDE = 2;
    private static final int PROJECTION_INDEX_LONGITUDE = 3;

    // Coordinate value marking an unknown location
    private static final double LOCATION_UNKNOWN = -10000.0;

    private final LandmarksMapSettingsHandler mHandler;
    private final SparseArrayCompat<BitmapDescriptor> mMapIcons;

    public MapLandmarksAdapter(Context context) {
        super(context);

        mHandler = new LandmarksMapSettingsHandler(getContext());

        // Cache map icons
        LandmarkType[] types = LandmarkType.values();
        final int SIZE = types.length;
        mMapIcons = new SparseArrayCompat<>(SIZE);

        // values() returns constants in ordinal order, so index i equals types[i].ordinal(), which
        // is how convertItem and convertItems find each type's icon.
        for (int i = 0; i < SIZE; i++) {
            mMapIcons.append(i, BitmapDescriptorFactory.fromResource(types[i].mapIcon));
        }
    }

    @Override
    public Uri getContentUri() {
        return ContentContract.Landmark.CONTENT_URI;
    }

    @Override
    public
    @NonNull
    String getTableName() {
        return "landmarks";
    }

    @Override
    public String[] getProjection() {
        return PROJECTION;
    }

    @Override
    public String getFilteredSelection() {
        return mHandler.getSelection();
    }

    @Override
    public String getSortOrder() {
        return "name DESC";
    }

    @Nullable
    @Override
    public MarkerOptions convertItem(@NonNull Cursor item) {
        final double latitude = item.getDouble(PROJECTION_INDEX_LATITUDE);
        final double longitude = item.getDouble(PROJECTION_INDEX_LONGITUDE);

        // Coordinates are checked before the id and type are read, so rows with an unknown
        // location cost no further lookups.
        if (latitude == LOCATION_UNKNOWN || longitude == LOCATION_UNKNOWN) return null;

        final String id = item.getString(PROJECTION_INDEX_ID);
        final LandmarkType subType = LandmarkType.getType(item.getString(PROJECTION_INDEX_SUB_TYPE));

        if (subType == null) return null;

        // The title is the content URI with the row id appended. flat(false) keeps the marker
        // upright, facing the camera.
        return new MarkerOptions().position(new LatLng(latitude, longitude))
                .icon(mMapIcons.get(subType.ordinal()))
                .title(ContentUrisHelper.withAppendedId(getContentUri(), id).toString())
                .flat(false);
    }

    @Nullable
    @Override
    public List<ClusterItemMarker> convertItems(@NonNull Cursor items) {
        List<ClusterItemMarker> list = null;

        // Guards against a null or closed cursor despite the annotation. It returns null when
        // there are no rows, but an empty list when every row is skipped.
        if (items != null && !items.isClosed() && items.moveToFirst()) {
            list = new ArrayList<>(items.getCount());

            final Uri contentUri = getContentUri();
            final SparseArrayCompat<BitmapDescriptor> mapIcons = mMapIcons;
            double latitude;
            double longitude;

            do {
                latitude = items.getDouble(PROJECTION_INDEX_LATITUDE);
                longitude = items.getDouble(PROJECTION_INDEX_LONGITUDE);

                // Inside a do-while, continue jumps to the loop condition, so moveToNext still
                // runs and a skipped row does not stall the loop.
                if (latitude == LOCATION_UNKNOWN || longitude == LOCATION_UNKNOWN) continue;

                final String id = items.getString(PROJECTION_INDEX_ID);
                final LandmarkType subType = LandmarkType.getType(items.getString(PROJECTION_INDEX_SUB_TYPE));

                if (subType == null) continue;

                list.add(new ClusterItemMarker(
                        ContentUrisHelper.withAppendedId(contentUri, id).toString(),
                        new LatLng(latitude, longitude),
                        mapIcons.get(subType.ordinal())
                ));
            } while (items.moveToNext());
        }

        return list;
    }
}
