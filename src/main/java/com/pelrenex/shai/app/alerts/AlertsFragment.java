/*
 * Supplies ItemsFragment with the alert-specific parts: an AlertsAdapter, the alerts content URI,
 * a cursor loader, and the empty-state icon and text.
 */
package com.pelrenex.shai.app.alerts;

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

public class AlertsFragment extends ItemsFragment {
    private AlertsAdapter mAlertsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getItemsAdapter and getCursorLoader both use this adapter, which stays null until
        // onCreate has run.
        mAlertsAdapter = new AlertsAdapter(getContext());
    }

    @Override
    protected Uri getContentUri() {
        return ContentContract.Alert.CONTENT_URI;
    }

    @Override
    protected ItemsCursorAdapter getItemsAdapter() {
        return mAlertsAdapter;
    }

    @Override
    protected Loader<Cursor> getCursorLoader() {
        // Loads every alert with no selection, newest created first as in AlertsAdapter's default
        // order. The projection comes from the adapter, so its column indices line up.
        return new CursorLoader(getContext(), getContentUri(), mAlertsAdapter.getProjection(),
                null, null, "create_time DESC");
    }

    @Override
    protected Drawable getEmptyContentIcon() {
        return getResources().getDrawable(R.drawable.ic_empty_alerts);
    }

    @Override
    protected String getEmptyContentText() {
        return getString(R.string.empty_content_alerts);
    }

}
