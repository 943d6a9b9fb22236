/*
 * Turns event rows into map markers for the shared map adapter. It supplies the events table, URI
 * and projection, a base selection of events whose end_time is after the start of the day, and a
 * filtered selection taken from EventsMapSettingsHandler. convertItem builds one MarkerOptions
 * from the current row, while convertItems walks the whole cursor into cluster markers. Both skip
 * rows lacking a coordinate and carry the event's content URI string.
 */
package com.pelrenex.shai.app.events;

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
import com.pelrenex.shai.app.map.settings.EventsMapSettingsHandler;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.utils.DatesUtils;
import com.pelrenex.shai.widget.adapters.MapItemsCursorAdapter;

import java.util.ArrayList;
import java.util.List;

public class MapEventsAdapter extends MapItemsCursorAdapter {

    /**
     * Built from the context in the constructor; getFilteredSelection returns its selection.
     */
    private final EventsMapSettingsHandler mHandler;

    private static final String[] PROJECTION = {
            "events.content_id",
            "events.latitude",
            "events.longitude"
    };

    private static final int PROJECTION_INDEX_ID = 0;
    private static final int PROJECTION_INDEX_LATITUDE = 1;
    private static final int PROJECTION_INDEX_LONGITUDE = 2;

    /**
     * Holds the start-of-day cutoff as the only argument for "end_time>?"; it is fixed when the
     * adapter is constructed.
     */
    private final String[] mSelectionArgs;

    /**
     * Created once from the resource and shared by every marker this adapter produces.
     */
    private final BitmapDescriptor mMapIcon;

    public MapEventsAdapter( Context context ) {
        super( context );
        mHandler = new EventsMapSettingsHandler( getContext() );
        mSelectionArgs = new String[] { String.valueOf( DatesUtils.getStartOfDay() ) };
        mMapIcon = BitmapDescriptorFactory.fromResource( R.drawable.ic_event_map );
    }

    @Override
    public Uri getContentUri() {
        return ContentContract.Event.CONTENT_URI;
    }

    @NonNull
    @Override
    public String getTableName() {
        return "events";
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
    public String getSelection() {
        return "end_time>?";
    }

    @Override
    public String[] getSelectionArgs() {
        return mSelectionArgs;
    }

    @Override
    public String getSortOrder() {
        return "start_time ASC";
    }

    @Nullable
    @Override
    public MarkerOptions convertItem( @NonNull Cursor cursor ) {
        // Stays null when either coordinate equals the sentinel, so such rows return null instead
        // of a marker.
        MarkerOptions item = null;
        double latitude = cursor.getDouble( PROJECTION_INDEX_LATITUDE );
        double longitude = cursor.getDouble( PROJECTION_INDEX_LONGITUDE );
        // -10000.0 marks a missing coordinate
        if( latitude != -10000.0 && longitude != -10000.0 ) {
            String id = cursor.getString( PROJECTION_INDEX_ID );
            // The title holds the event's content URI as a string, for example the events URI with
            // "7" appended for id "7".
            item = new MarkerOptions()
                    .position( new LatLng( latitude, longitude ) )
                    .icon( mMapIcon )
                    .title( ContentUrisHelper.withAppendedId( getContentUri(), id ).toString() )
                    .flat( false );
        }
        return item;
    }

    @Nullable
    @Override
    public List<ClusterItemMarker> convertItems( @NonNull Cursor cursor ) {
        List<ClusterItemMarker> items = null;
        // A null, closed or empty cursor returns null, not an empty list.
        if( cursor != null && !cursor.isClosed() && cursor.moveToFirst() ) {
            // Sized to the row count, but rows lacking a coordinate are skipped, so the list can
            // end up shorter than that.
            items = new ArrayList<>( cursor.getCount() );
            // Read once before the loop so every row reuses the same URI and icon.
            final Uri eventUri = getContentUri();
            final BitmapDescriptor eventIcon = mMapIcon;
            // The do-while handles the row that moveToFirst selected before advancing, and it
            // leaves the cursor past the last row.
            do {
                double latitude = cursor.getDouble( PROJECTION_INDEX_LATITUDE );
                double longitude = cursor.getDouble( PROJECTION_INDEX_LONGITUDE );
                if( latitude != -10000.0 && longitude != -10000.0 ) {
                    String id = cursor.getString( PROJECTION_INDEX_ID );
                    items.add( new ClusterItemMarker( ContentUrisHelper.withAppendedId( eventUri, id ).toString(), new LatLng( latitude, longitude ), eventIcon ) );
                }
            } while( cursor.moveToNext() );
        }
        return items;
    }
}
