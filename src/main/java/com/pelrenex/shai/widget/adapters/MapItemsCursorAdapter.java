/*
 * Base for turning cursor rows into map markers. Subclasses name the table, content URI,
 * projection and sort order, and convert each row to MarkerOptions. They may also override
 * convertItems to turn a whole cursor into cluster items. The default selection is the location
 * selection ContentContract builds for the table name. The filtered selection and the selection
 * arguments default to null, and convertItems returns null unless overridden.
 */
package com.pelrenex.shai.widget.adapters;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.pelrenex.shai.content.ContentContract;

import java.util.List;

public abstract class MapItemsCursorAdapter {
    private final Context mContext;

    protected MapItemsCursorAdapter(Context context) {
        mContext = context;
    }

    public final Context getContext() {
        return mContext;
    }

    public abstract String[] getProjection();

    public abstract Uri getContentUri();

    public final Uri getContentUri(int limit) {
        return ContentContract.setLimit(getContentUri(), limit);
    }

    @NonNull
    public abstract String getTableName();

    public String getSelection() {
        return ContentContract.getLocationSelectionForTable(getTableName());
    }

    public String getFilteredSelection() {
        return null;
    }

    public String[] getSelectionArgs() {
        return null;
    }

    public abstract String getSortOrder();

    /**
     * May return null, so callers must check each result.
     */
    @Nullable
    public abstract MarkerOptions convertItem(@NonNull Cursor c);

    @Nullable
    public List<ClusterItemMarker> convertItems(@NonNull Cursor c) {
        return null;
    }

    /**
     * Cluster item that holds a marker's position and icon plus a uri string; getPosition is the
     * only ClusterItem method it implements, and uri and icon are public fields for the caller.
     */
    public static class ClusterItemMarker implements ClusterItem {
        public final String uri;
        public final LatLng position;
        public final BitmapDescriptor icon;

        public ClusterItemMarker(String uri, LatLng position, BitmapDescriptor icon) {
            this.uri = uri;
            this.position = position;
            this.icon = icon;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }
    }
}
