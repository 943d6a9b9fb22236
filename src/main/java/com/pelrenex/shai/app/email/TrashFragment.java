/*
 * Shows the TRASH folder. A TrashAdapter supplies the projection and the folder=? selection with
 * "TRASH", and these drive a CursorLoader over the mail URI, newest first.
 */
package com.pelrenex.shai.app.email;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.email.adapter.TrashAdapter;
import com.pelrenex.shai.content.EmailContract;
import com.pelrenex.shai.widget.adapters.ItemsCursorAdapter;

public class TrashFragment extends MailItemsFragment {

    /**
     * Created in onCreate after the base onCreate, and returned when the base class builds its
     * view.
     */
    private TrashAdapter mTrashAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTrashAdapter = new TrashAdapter(getContext());
    }

    @Override
    protected Uri getContentUri() {
        return EmailContract.Mail.CONTENT_URI;
    }

    @Override
    protected ItemsCursorAdapter getItemsAdapter() {
        return mTrashAdapter;
    }

    @Override
    protected Loader<Cursor> getCursorLoader() {
        // Selection and arguments come from the adapter, so only rows whose folder column is TRASH
        // load, sorted by date descending.
        return new CursorLoader(getContext(), getContentUri(), mTrashAdapter.getProjection(), mTrashAdapter.getSelection(), mTrashAdapter.getSelectionArgs(), "date DESC");
    }

    @Override
    protected String getEmptyFolderImageUrl() {
        return TextUtils2.formatRaw("android.resource://com.chabad.pas/%d", R.drawable.ic_empty_trash);
    }

    @Override
    protected String getEmptyFolderText() {
        return getString(R.string.email_empty_folder_trash);
    }
}
