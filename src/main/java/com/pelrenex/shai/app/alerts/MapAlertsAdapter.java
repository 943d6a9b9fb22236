/*
 * Turns alert rows into map markers. The constructor preloads one BitmapDescriptor per AlertType,
 * keyed by ordinal, and creates the AlertsMapSettingsHandler whose selection filters the query.
 * convertItem builds a MarkerOptions from the current row, while convertItems walks the whole
 * cursor into ClusterItemMarker objects. Both skip rows without a location and label each marker
 * with the alert's content URI plus its id.
 */
package com.pelrenex.shai.app.alerts;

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
import com.pelrenex.shai.app.map.settings.AlertsMapSettingsHandler;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.AlertType;
import com.pelrenex.shai.widget.adapters.MapItemsCursorAdapter;

import java.util.ArrayList;
import java.util.List;

public class MapAlertsAdapter extends MapItemsCursorAdapter {
    private static final int PROJECTION_INDEX_ID = 0;
    private static final int PROJECTION_INDEX_TYPE = 1;
    private static final int PROJECTION_INDEX_LATITUDE = 2;
    private static final int PROJECTION_INDEX_LONGITUDE = 3;
    /**
     * The order here must match the PROJECTION_INDEX constants, because rows are read by column
     * index.
     */
    private static final String[] PROJECTION = new String[]{
            "alerts.content_id",
            "alerts.type",
            "alerts.latitude",
            "alerts.longitude",
    };

    private final AlertsMapSettingsHandler mHandler;
    private final SparseArrayCompat<BitmapDescriptor> mMapIcons;

    public MapAlertsAdapter(Context context) {
        super(context);

        mHandler = new AlertsMapSettingsHandler(getContext());

        // values() returns the types in ordinal order, so key i equals types[i].ordinal(). The
        // keys also ascend, which append expects.
        final AlertType[] types = AlertType.values();
        final int SIZE_TYPES = types.length;
        mMapIcons = new SparseArrayCompat<>(SIZE_TYPES);
        for (int i = 0; i < SIZE_TYPES; i++) {
            mMapIcons.append(i, BitmapDescriptorFactory.fromResource(types[i].mapIcon));
        }
    }

    @Override
    public Uri getContentUri() {
        return ContentContract.Alert.CONTENT_URI;
    }

    @NonNull
    @Override
    public String getTableName() {
        return "alerts";
    }

    @Override
    public String[] getProjection() {
        return PROJECTION;
    }

    @Override
    public String getFilteredSelection() {
        // The selection string comes entirely from the map settings handler and takes no
        // arguments.
        return mHandler.getSelection();
    }

    @Override
    public String getSortOrder() {
        return "create_time DESC";
    }

    @Nullable
    @Override
    public MarkerOptions convertItem(@NonNull Cursor cursor) {
        // Stays null, and is returned as null, when the row has no location.
        MarkerOptions markerOptions = null;

        final double latitude = cursor.getDouble(PROJECTION_INDEX_LATITUDE);
        final double longitude = cursor.getDouble(PROJECTION_INDEX_LONGITUDE);
        // -10000.0 marks an alert without a location
        if (latitude != -10000.0 && longitude != -10000.0) {
            final String id = cursor.getString(PROJECTION_INDEX_ID);
            final AlertType type = AlertType.getType(cursor.getString(PROJECTION_INDEX_TYPE));

            // The title holds the item URI built by ContentUrisHelper.withAppendedId from the
            // content URI and the row id. The icon is looked up by the type's ordinal in the
            // preloaded map.
            markerOptions = new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .icon(mMapIcons.get(type.ordinal()))
                    .title(ContentUrisHelper.withAppendedId(getContentUri(), id).toString())
                    .flat(false);
        }

        return markerOptions;
    }

    @Override
    @Nullable
    public List<ClusterItemMarker> convertItems(@NonNull Cursor cursorItems) {
        List<ClusterItemMarker> clusterItems = null;

        // Returns null, not an empty list, for a closed or empty cursor. Iteration starts from the
        // first row, so the cursor is left after its last row.
        if (cursorItems != null && !cursorItems.isClosed() && cursorItems.moveToFirst()) {
            // The row count is only a capacity hint; rows without a location add nothing, so the
            // list can be shorter.
            clusterItems = new ArrayList<>(cursorItems.getCount());
            final Uri contentUri = getContentUri();
            final SparseArrayCompat<BitmapDescriptor> mapIcons = this.mMapIcons;

            do {
                final double latitude = cursorItems.getDouble(PROJECTION_INDEX_LATITUDE);
                final double longitude = cursorItems.getDouble(PROJECTION_INDEX_LONGITUDE);
                if (latitude != -10000.0 && longitude != -10000.0) {
                    final String id = cursorItems.getString(PROJECTION_INDEX_ID);
                    final AlertType type = AlertType.getType(cursorItems.getString(PROJECTION_INDEX_TYPE));

                    clusterItems.add(new ClusterItemMarker(
                            ContentUrisHelper.withAppendedId(contentUri, id).toString(),
                            new LatLng(latitude, longitude),
                            mapIcons.get(type.ordinal()))
                    );
                }
            } while (cursorItems.moveToNext());
        }

        return clusterItems;
    }

}
