/*
 * Shows the drafts tab of the mail list. It supplies MailItemsFragment with the mail content URI,
 * a DraftAdapter whose projection, selection and arguments define the query, a newest-first sort,
 * and the image and text shown when the folder is empty.
 */
package com.pelrenex.shai.app.email;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.email.adapter.DraftAdapter;
import com.pelrenex.shai.content.EmailContract;
import com.pelrenex.shai.widget.adapters.ItemsCursorAdapter;

/**
 * Fragment used for drafts folder
 */
public class DraftFragment extends MailItemsFragment {

	/**
	 * Created in onCreate. getItemsAdapter and getCursorLoader return or use null if they are
	 * called before that.
	 */
	private DraftAdapter mDraftAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDraftAdapter = new DraftAdapter(getContext());
	}

	@Override
	protected Uri getContentUri() {
		return EmailContract.Mail.CONTENT_URI;
	}

	@Override
	protected ItemsCursorAdapter getItemsAdapter() {
		return mDraftAdapter;
	}

	@Override
	protected Loader<Cursor> getCursorLoader() {
		// The draft filter comes entirely from the adapter's selection, and "date DESC" puts the
		// newest mail first.
		return new CursorLoader(getContext(), getContentUri(), mDraftAdapter.getProjection(),
				mDraftAdapter.getSelection(), mDraftAdapter.getSelectionArgs(), "date DESC");
	}

	@Override
	protected String getEmptyFolderImageUrl() {
		// Builds an android.resource URI by putting the drawable's integer id in place of %d.
		return TextUtils2.formatRaw("android.resource://com.chabad.pas/%d", R.drawable.ic_empty_drafts);
	}

	@Override
	protected String getEmptyFolderText() {
		return getString(R.string.email_empty_folder_draft);
	}
}
