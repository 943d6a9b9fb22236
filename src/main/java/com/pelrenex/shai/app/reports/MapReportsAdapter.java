/*
 * Turns rows of the reports table into map markers, either one MarkerOptions per row or a list of
 * ClusterItemMarker entries, and skips any row whose latitude or longitude holds the unknown
 * sentinel. Each marker carries the report's item URI, built from the content URI and the row's
 * content_id, so a marker leads back to its row. Its icon is the panic or the ordinary bitmap,
 * chosen by is_panic. The selection it reports comes from a ReportsMapSettingsHandler, so map
 * filter settings decide which reports are queried, and the sort order it reports is newest first.
 */
package com.pelrenex.shai.app.reports;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.map.settings.ReportsMapSettingsHandler;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.widget.adapters.MapItemsCursorAdapter;

import java.util.ArrayList;
import java.util.List;

public class MapReportsAdapter extends MapItemsCursorAdapter {

    private static final String TAG = MapReportsAdapter.class.getSimpleName();

    /**
     * These are positions into PROJECTION; reordering the array without updating them makes both
     * conversion methods read the wrong columns.
     */
    private static final int PROJECTION_INDEX_ID = 0;
    private static final int PROJECTION_INDEX_IS_PANIC = 1;
    private static final int PROJECTION_INDEX_LATITUDE = 2;
    private static final int PROJECTION_INDEX_LONGITUDE = 3;

    /**
     * Only the four columns needed to place a marker, pick its icon and identify its report are
     * queried.
     */
    private static final String[] PROJECTION = new String[] {
            "reports.content_id",
            "reports.is_panic",
            "reports.latitude",
            "reports.longitude"
    };

    private final ReportsMapSettingsHandler mHandler;

    private final BitmapDescriptor mMapIconReport;
    private final BitmapDescriptor mMapIconPanic;

    public MapReportsAdapter(Context context) {
        super(context);

        // Supplies the selection string that getFilteredSelection returns.
        mHandler = new ReportsMapSettingsHandler(getContext());

        // Both descriptors are created once here and shared by every marker, so no bitmap
        // descriptor is built per row.
        mMapIconReport = BitmapDescriptorFactory.fromResource(R.drawable.ic_report_map);
        mMapIconPanic = BitmapDescriptorFactory.fromResource(R.drawable.ic_panic_report_map);
    }

    @Override
    public Uri getContentUri() {
        return ContentContract.Report.CONTENT_URI;
    }

    @NonNull
    @Override
    public String getTableName() {
        return "reports";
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
        return "create_time DESC";
    }

    @Nullable
    @Override
    public MarkerOptions convertItem(@NonNull Cursor cursor) {
        // The value stays null when either coordinate is the sentinel, so a report with no known
        // position gives null to the caller.
        MarkerOptions markerOptions = null;

        final double latitude = cursor.getDouble(PROJECTION_INDEX_LATITUDE);
        final double longitude = cursor.getDouble(PROJECTION_INDEX_LONGITUDE);

        // -10000.0 marks an unknown coordinate
        if (latitude != -10000.0 && longitude != -10000.0) {
            final String itemId = cursor.getString(PROJECTION_INDEX_ID);
            // Any positive is_panic counts as panic, matching the is_panic>0 filter used for the
            // panic list.
            final boolean isPanic = cursor.getInt(PROJECTION_INDEX_IS_PANIC) > 0;
            final BitmapDescriptor icon = isPanic ? mMapIconPanic : mMapIconReport;
            // The title carries the item URI string, so whoever handles a marker can resolve it
            // back to its report.
            markerOptions = new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .icon(icon)
                    .title(ContentUrisHelper
                            .withAppendedId(getContentUri(), itemId)
                            .toString()
                    )
                    .flat(false);
        }

        return markerOptions;
    }

    @Nullable
    @Override
    public List<ClusterItemMarker> convertItems(@NonNull Cursor cursor) {
        // Null comes back for a closed or empty cursor, while a cursor whose rows all lack
        // coordinates yields an empty list.
        List<ClusterItemMarker> clusterItemMarkers = null;
        // moveToFirst both proves there is a row and positions on it, so the do-while reads the
        // first row before advancing.
        if (cursor != null && ! cursor.isClosed() && cursor.moveToFirst()) {
            // The row count is an upper bound on capacity, since sentinel rows are skipped and add
            // nothing.
            clusterItemMarkers = new ArrayList<>(cursor.getCount());
            // The URI and icons are copied into locals once, outside the per-row loop.
            final Uri itemUri = getContentUri();
            final BitmapDescriptor mapIconPanic = mMapIconPanic;
            final BitmapDescriptor mapIconReport = mMapIconReport;
            do {
                final double itemLatitude = cursor.getDouble(PROJECTION_INDEX_LATITUDE);
                final double itemLongitude = cursor.getDouble(PROJECTION_INDEX_LONGITUDE);

                // -10000.0 marks an unknown coordinate
                if (itemLatitude != -10000.0 && itemLongitude != -10000.0) {
                    final String itemId = cursor.getString(PROJECTION_INDEX_ID);
                    final boolean isPanic = cursor.getInt(PROJECTION_INDEX_IS_PANIC) > 0;
                    final BitmapDescriptor icon = isPanic ? mapIconPanic : mapIconReport;
                    clusterItemMarkers.add(
                            new ClusterItemMarker(
                                    ContentUrisHelper
                                            .withAppendedId(itemUri, itemId)
                                            .toString(),
                                    new LatLng(itemLatitude, itemLongitude),
                                    icon
                            )
                    );
                }
            } while (cursor.moveToNext());
        }

        return clusterItemMarkers;
    }
}
