/*
 * Binds event rows to list items. Each row's title, address, creator image and date-range label
 * are pushed into the item binding through numeric variable ids. Columns are read by fixed index
 * into PROJECTION, and two reused Date objects carry the start and end times for formatting.
 */
package com.pelrenex.shai.app.events;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelrenex.core.view.RecyclerViewCursorAdapter;
import com.pelrenex.shai.R;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.utils.DatesUtils;
import com.pelrenex.shai.widget.adapters.ItemsCursorAdapter;

import java.util.Date;

public class EventsAdapter extends ItemsCursorAdapter {

    private static final String[] PROJECTION = {
            "events.content_id",
            "events.start_time",
            "events.end_time",
            "events.title",
            "events.address",
            "users.image_url"
    };

    /**
     * These indexes follow the order of PROJECTION; keep the two aligned when columns change.
     */
    private static final int PROJECTION_INDEX_ID = 0;
    private static final int PROJECTION_INDEX_START_TIME = 1;
    private static final int PROJECTION_INDEX_END_TIME = 2;
    private static final int PROJECTION_INDEX_TITLE = 3;
    private static final int PROJECTION_INDEX_ADDRESS = 4;
    private static final int PROJECTION_INDEX_CREATOR_IMAGE_URL = 5;

    /**
     * Reused on every bind and overwritten with the current row's times, so no Date is allocated
     * per row.
     */
    private final Date mCacheDateStart = new Date();
    private final Date mCacheDateEnd = new Date();

    public EventsAdapter( Context context ) {
        super( context, "content_id" );
    }

    @Override
    public Uri getContentUri() {
        return ContentContract.Event.CONTENT_URI;
    }

    @Override
    public String[] getProjection() {
        return PROJECTION;
    }

    @Override
    public void onBindViewHolder( RecyclerViewCursorAdapter.BindingHolder holder, Cursor cursor, int position ) {
        // Each setVariable call sets one binding variable by its integer id; the
        // executePendingBindings call at the end applies them all.
        holder.getBinding().setVariable( 47, false );

        String creatorImageUrl = cursor.getString( PROJECTION_INDEX_CREATOR_IMAGE_URL );
        holder.getBinding().setVariable( 23, true );
        holder.getBinding().setVariable( 39, creatorImageUrl );
        holder.getBinding().setVariable( 20, R.drawable.ic_account_circle_white_36dp );

        holder.getBinding().setVariable( 55, cursor.getString( PROJECTION_INDEX_TITLE ) );
        holder.getBinding().setVariable( 3, cursor.getString( PROJECTION_INDEX_ADDRESS ) );

        long startTime = cursor.getLong( PROJECTION_INDEX_START_TIME );
        long endTime = cursor.getLong( PROJECTION_INDEX_END_TIME );
        mCacheDateStart.setTime( startTime );
        mCacheDateEnd.setTime( endTime );

        // The label is the formatted start time, and the end time is appended only when end_time
        // is positive. A start S with end 0 gives "S"; a start S with a later end E gives "S - E".
        String dateLabel = DatesUtils.formatDate( mCacheDateStart );
        if( endTime > 0 ) {
            dateLabel += " - " + DatesUtils.formatDate( mCacheDateEnd );
        }

        holder.getBinding().setVariable( 16, dateLabel );

        // Applies the bindings immediately rather than on the next frame, so a recycled view shows
        // this row's values at once.
        holder.getBinding().executePendingBindings();
    }
}
