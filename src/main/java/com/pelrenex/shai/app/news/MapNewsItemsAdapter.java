package com.pelrenex.shai.app.news;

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
import com.pelrenex.shai.app.map.settings.NewsMapSettingsHandler;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.Region;
import com.pelrenex.shai.widget.adapters.MapItemsCursorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns news_items rows into map markers, with one icon per Region level. Rows without coordinates
 * are left off the map.
 */
public class MapNewsItemsAdapter
    extends MapItemsCursorAdapter {

    private static final String TAG = MapNewsItemsAdapter.class.getSimpleName();

    /**
     * Order must match the PROJECTION_INDEX_* constants below, because convertItem and
     * convertItems read columns by position.
     */
    private static final String[] PROJECTION = new String[]{
        "news_items.content_id",
        "news_items.community_level",
        "news_items.latitude",
        "news_items.longitude"
    };

    private static final int PROJECTION_INDEX_ID = 0;
    private static final int PROJECTION_INDEX_LEVEL = 1;
    private static final int PROJECTION_INDEX_LATITUDE = 2;
    private static final int PROJECTION_INDEX_LONGITUDE = 3;

    private final SparseArrayCompat<BitmapDescriptor> mMapIcons;
    /**
     * Field initializers run after super(context) returns and before the constructor body, so
     * getContext() is called on a constructed base.
     */
    NewsMapSettingsHandler mHandler = new NewsMapSettingsHandler(getContext());

    public MapNewsItemsAdapter(final Context context) {
        super(context);
        // Icons are keyed by Region ordinal, e.g. the third value is stored under 2. That matches
        // the region.ordinal() lookups below.
        final Region[] levels = Region.values();
        final int SIZE = levels.length; // Get region count
        mMapIcons = new SparseArrayCompat<>(SIZE); // Create icon array
        // Load icon for each region
        for (int i = 0; i < SIZE; i++) {
            mMapIcons.append(i,
                BitmapDescriptorFactory.fromResource(levels[i].mapIcon));
        }
    }

    /**
     * Subclasses should implement this whenever necessary. This example shows how this should be
     * implemented: <code>
     * @Override public Uri getContentUri() { return ContentContract.Category.CONTENT_URI; }
     * </code>
     *
     * @return The content {@link Uri} provider that supports selection by id
     */
    @Override
    public Uri getContentUri() {
        return ContentContract.NewsItem.CONTENT_URI;
    }

    /**
     * Subclass should override this and must return a database table name
     *
     * @return Database table name
     */
    @Override
    @NonNull
    public String getTableName() {
        return "news_items";
    }

    /**
     * Subclasses should implement this and return a String array that holds all attributes that
     * are needed to display an item
     *
     * @return Attributes required for displaying an item on the map
     */
    @Override
    public String[] getProjection() {
        return PROJECTION;
    }

    /**
     * Subclasses should implement their filter selection
     *
     * @return filter selection
     */
    @Override
    public String getFilteredSelection() {
        return mHandler.getSelection();
    }

    /**
     * Returns the sort order for the items to be added to the map: most recent first
     *
     * @return sort order
     */
    @Override
    public String getSortOrder() {
        return "create_time DESC";
    }

    @android.support.annotation.Nullable
    @Override
    public MarkerOptions convertItem(@NonNull final Cursor cursor) {
        double LATITUDE = cursor.getDouble(PROJECTION_INDEX_LATITUDE);
        double LONGITUDE = cursor.getDouble(PROJECTION_INDEX_LONGITUDE);
        // -10000.0 marks a missing coordinate
        if (LATITUDE != -10000.0 &&
            LONGITUDE != -10000.0) {
            final MarkerOptions markerOptions;
            final String id = cursor.getString(PROJECTION_INDEX_ID);
            final Region region = Region.getRegion(cursor.getString(
                PROJECTION_INDEX_LEVEL));
            // The title holds the item's content URI with its id appended, so a marker can be
            // traced back to its news item.
            markerOptions = new MarkerOptions()
                .position(new LatLng(LATITUDE, LONGITUDE))
                .icon(mMapIcons.get(region.ordinal()))
                .title(ContentUrisHelper.withAppendedId(
                    getContentUri(), id).toString())
                .flat(false);
            return markerOptions;
        }
        // Null means this row gets no marker.
        return null;
    }

    /**
     * Subclasses should override this and must return the items from a Cursor with the projection
     * supplied in getProjection().
     *
     * @param cursor The cursor from which to get the data. The projection is the same as the
     *               one returned by getProjection().
     * @return The items that will be added to the map
     */
    @android.support.annotation.Nullable
    @Override
    public List<ClusterItemMarker> convertItems(@NonNull final Cursor cursor) {
        // Returns null, not an empty list, for a null, closed or empty cursor.
        final List<ClusterItemMarker> items;
        if (cursor == null || cursor.isClosed() || !cursor.moveToFirst()) {
            items = null;
        } else {
            // Capacity is the row count, but rows without coordinates are skipped, so the list can
            // be shorter.
            items = new ArrayList<>(cursor.getCount());
            final Uri uri = getContentUri();
            final SparseArrayCompat<BitmapDescriptor> mapIcons = mMapIcons;
            // Starts at the first row and leaves the cursor past the last one.
            do {
                double LATITUDE = cursor.getDouble(PROJECTION_INDEX_LATITUDE);
                double LONGITUDE = cursor.getDouble(PROJECTION_INDEX_LONGITUDE);
                // Same -10000.0 missing-coordinate check as in convertItem.
                if (LATITUDE != -10000.0 &&
                    LONGITUDE != -10000.0) {
                    final String id = cursor.getString(PROJECTION_INDEX_ID);
                    final Region region = Region
                        .getRegion(cursor.getString(PROJECTION_INDEX_LEVEL));
                    final ClusterItemMarker markerOptions = new ClusterItemMarker(
                        ContentUrisHelper.withAppendedId(uri, id).toString(),
                        new LatLng(LATITUDE, LONGITUDE),
                        mapIcons.get(region.ordinal())
                    );
                    items.add(markerOptions);
                }
            } while (cursor.moveToNext());
        }
        return items;
    }
}
