/*
 * Supplies a map cursor adapter with the users query (content URI, projection, selection and sort
 * order) and turns the rows it returns into map markers. Each row's role picks one of the icons
 * built in the constructor, and the row's content id is appended to the user content URI to form
 * the marker's identifying string. convertItem converts only the cursor's current row into a
 * MarkerOptions, while convertItems walks every row into ClusterItemMarker objects. A row whose
 * latitude or longitude equals -10000.0 produces no marker.
 */
package com.pelrenex.shai.app.members;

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
import com.pelrenex.shai.app.map.settings.UsersMapSettingsHandler;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.Role;
import com.pelrenex.shai.widget.adapters.MapItemsCursorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Users location adapter, for use with a {@link com.google.android.gms.maps.GoogleMap}
 * instance.
 *
 */
public class MapMembersAdapter extends MapItemsCursorAdapter {

    /**
     * Column indexes below must follow the order of PROJECTION: content id 0, role 1, latitude 2,
     * longitude 3; reordering the array without updating them reads the wrong columns.
     */
    private static final int PROJECTION_INDEX_ID = 0;
    private static final String[] PROJECTION = {
            "users.content_id",
            "users.role",
            ContentContract.getDefaultLocationProjectionValue("users_locations.latitude"),
            ContentContract.getDefaultLocationProjectionValue("users_locations.longitude")
    };

    private static final int PROJECTION_INDEX_ROLE = 1;
    private static final int PROJECTION_INDEX_LATITUDE = 2;
    private static final int PROJECTION_INDEX_LONGITUDE = 3;
    /**
     * Icon per role, keyed by the role's ordinal, so role.ordinal() can index it directly.
     */
    private final SparseArrayCompat<BitmapDescriptor> mMapIcons;
    /**
     * Only used to supply the filtered selection.
     */
    private final UsersMapSettingsHandler mHandler;

    /**
     * Instantiates a new map users adapter.
     *
     * @param context the context
     */
    public MapMembersAdapter(Context context) {
        // The handler is built from getContext(), so the super call must come first.
        super(context);
        mHandler = new UsersMapSettingsHandler(getContext());
        Role[] values = Role.values();
        int SIZE = values.length;
        mMapIcons = new SparseArrayCompat<>(SIZE);
        // Key i is stored with the icon of values[i], which is the role whose ordinal is i,
        // keeping the keys in line with the lookups in both convert methods.
        for (int i = 0; i < SIZE; i++) {
            mMapIcons.append(i, BitmapDescriptorFactory.fromResource(values[i].mapIcon));
        }
    } //MapMembersAdapter()

    @Override
    public Uri getContentUri() {
        return ContentContract.User.CONTENT_URI;
    }

    @NonNull
    @Override
    public String getTableName() {
        return "users";
    }

    @Override
    public String getSelection() {
        return ContentContract.User.Queries.SELECTION_USERS_HAVE_LOCATIONS;
    }

    /**
     * The handler returns the same users-with-locations selection as getSelection, so filtered and
     * unfiltered queries currently match.
     */
    @Override
    public String getFilteredSelection() {
        return mHandler.getSelection();
    }

    @Override
    public String[] getProjection() {
        return PROJECTION;
    }

    @Override
    public String getSortOrder() {
        return "community ASC, label ASC";
    }

    /**
     * Reads the current row only and never moves the cursor; the caller positions it.
     */
    @Nullable
    @Override
    public MarkerOptions convertItem(@NonNull Cursor item) {
        //check if cursor holds location data
        double latitude = item.getDouble(PROJECTION_INDEX_LATITUDE);
        double longitude = item.getDouble(PROJECTION_INDEX_LONGITUDE);
        MarkerOptions markerOptions;
        // Both coordinates must differ from -10000.0; for example latitude 48.1 with longitude
        // -10000.0 gives false and the method returns null.
        boolean hasLocationData = latitude != -10000.0 && longitude != -10000.0;
        if(hasLocationData) {
            String itemId = item.getString(PROJECTION_INDEX_ID);
            String roleRaw = item.getString(PROJECTION_INDEX_ROLE);
            Role role = Role.getRole(roleRaw);
            markerOptions = new MarkerOptions().position(new LatLng(latitude, longitude));
            // Relies on the key layout set in the constructor, where key i holds the icon of the
            // role with ordinal i.
            markerOptions.icon(mMapIcons.get(role.ordinal()));
            // The title is the user content URI with the content id appended, the same string
            // convertItems builds, so markers from either path identify a user the same way.
            markerOptions.title(ContentUrisHelper.withAppendedId(getContentUri(), itemId).toString());
            markerOptions.flat(false);
        } else {
            markerOptions = null;
        }
        return markerOptions;
    }

    /**
     * Returns null, not an empty list, when the cursor is null, closed or has no rows; rows
     * without coordinates are skipped, so the list can be shorter than getCount().
     */
    @Nullable
    @Override
    public List<ClusterItemMarker> convertItems(@NonNull Cursor item) {
        //check if cursor is open and has rows
        List<ClusterItemMarker> markerOptions;
        // moveToFirst both tests for at least one row and positions the cursor for the do/while
        // loop, which then leaves it past the last row.
        boolean hasLocationData = item != null && !item.isClosed() && item.moveToFirst();
        if(hasLocationData) {
            //noinspection unchecked
            markerOptions = new ArrayList(item.getCount());
            // Hoisted into locals so each loop pass avoids repeated lookups.
            Uri userContentUri = ContentContract.User.CONTENT_URI;
            SparseArrayCompat<BitmapDescriptor> icons = mMapIcons;
            do {
                double latitude = item.getDouble(PROJECTION_INDEX_LATITUDE);
                double longitude = item.getDouble(PROJECTION_INDEX_LONGITUDE);
                // Per-row check reusing the flag; a row failing it is skipped while the loop
                // continues, e.g. three rows with the middle one at -10000.0 produce two markers.
                hasLocationData = latitude != -10000.0 && longitude != -10000.0;
                if(hasLocationData) {
                    String itemId = item.getString(PROJECTION_INDEX_ID);
                    String roleRaw = item.getString(PROJECTION_INDEX_ROLE);
                    Role role = Role.getRole(roleRaw);
                    markerOptions.add(new ClusterItemMarker(ContentUrisHelper.withAppendedId(userContentUri, itemId).toString(), new LatLng(latitude, longitude), icons.get(role.ordinal())));
                }
            } while (item.moveToNext());
        } else {
            markerOptions = null;
        }
        return markerOptions;
    }
}
