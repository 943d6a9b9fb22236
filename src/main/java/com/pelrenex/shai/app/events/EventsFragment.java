/*
 * Lists upcoming events through the shared items screen, supplying the events adapter, the query,
 * and the empty-state icon and text. The query keeps only events whose end_time is after the start
 * of the day captured in onCreate, sorted by start_time ascending.
 */
package com.pelrenex.shai.app.events;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ItemsFragment;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.utils.DatesUtils;
import com.pelrenex.shai.widget.adapters.ItemsCursorAdapter;

public class EventsFragment extends ItemsFragment {

    private EventsAdapter mEventsAdapter;

    private long mStartOfDay;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        mEventsAdapter = new EventsAdapter( getContext() );
        // The cutoff is captured once, when the fragment is created, and every later load reuses
        // it.
        mStartOfDay = DatesUtils.getStartOfDay();
    }

    @Override
    protected Uri getContentUri() {
        return ContentContract.Event.CONTENT_URI;
    }

    @Override
    protected ItemsCursorAdapter getItemsAdapter() {
        return mEventsAdapter;
    }

    @Override
    protected Loader<Cursor> getCursorLoader() {
        // The selection keeps rows with end_time strictly greater than the start-of-day cutoff. An
        // event ending exactly at the cutoff is dropped, one ending a millisecond later is kept,
        // and rows with end_time 0 are excluded.
        return new CursorLoader( getContext(),
                getContentUri(),
                mEventsAdapter.getProjection(),
                "end_time>?",
                new String[] { String.valueOf( mStartOfDay ) },
                "start_time ASC" );
    }

    @Override
    protected Drawable getEmptyContentIcon() {
        return getResources().getDrawable( R.drawable.ic_empty_events );
    }

    @Override
    protected String getEmptyContentText() {
        return getString( R.string.empty_content_events );
    }
}
