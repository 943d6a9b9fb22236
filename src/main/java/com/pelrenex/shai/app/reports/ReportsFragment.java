/*
 * Lists plain reports, excluding panic ones, newest first, through a ReportsAdapter, and supplies
 * the content URI, loader, adapter and empty-state icon and text that the base items fragment asks
 * for.
 */
package com.pelrenex.shai.app.reports;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ItemsFragment;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.widget.adapters.ItemsCursorAdapter;

public class ReportsFragment extends ItemsFragment {

    private ReportsAdapter mReportsAdapter;

    public ReportsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so getItemsAdapter returns null if the base class calls it before
        // then.
        mReportsAdapter = new ReportsAdapter(getContext());
    }

    @Override
    protected Uri getContentUri() {
        return ContentContract.Report.CONTENT_URI;
    }

    @Override
    protected ItemsCursorAdapter getItemsAdapter() {
        return mReportsAdapter;
    }

    @Override
    protected Loader<Cursor> getCursorLoader() {
        // The selection drops panic reports, which the panic tab shows, and the sort matches the
        // adapter's default order.
        return new CursorLoader(getContext(), getContentUri(), mReportsAdapter.getProjection(),
                "is_panic=0", null,
                "create_time DESC");
    }

    @Override
    protected Drawable getEmptyContentIcon() {
        return getResources().getDrawable(R.drawable.ic_empty_reports);
    }

    @Override
    protected String getEmptyContentText() {
        return getString(R.string.empty_content_reports);
    }
}
