/*
 * Shows the inbox tab of the mail list. It supplies MailItemsFragment with the mail content URI,
 * an InboxAdapter whose projection, selection and arguments define the query, a newest-first sort,
 * and the image and text for an empty folder.
 */
package com.pelrenex.shai.app.email;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.email.adapter.InboxAdapter;
import com.pelrenex.shai.content.EmailContract;
import com.pelrenex.shai.widget.adapters.ItemsCursorAdapter;

/**
 * Fragment used for inbox folder
 */
public class InboxFragment extends MailItemsFragment {

	/**
	 * Created in onCreate. The adapter and loader methods depend on it being non-null.
	 */
	private InboxAdapter mInboxAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInboxAdapter = new InboxAdapter(getContext());
	}

	@Override
	protected Uri getContentUri() {
		return EmailContract.Mail.CONTENT_URI;
	}

	@Override
	protected ItemsCursorAdapter getItemsAdapter() {
		return mInboxAdapter;
	}

	@Override
	protected Loader<Cursor> getCursorLoader() {
		// Which rows count as inbox mail is decided only by the adapter's selection, and "date
		// DESC" sorts newest first.
		return new CursorLoader(getContext(),
				getContentUri(),
				mInboxAdapter.getProjection(),
				mInboxAdapter.getSelection(),
				mInboxAdapter.getSelectionArgs(),
				"date DESC");
	}

	@Override
	protected String getEmptyFolderImageUrl() {
		// The drawable's integer id is formatted into the %d slot of an android.resource URI.
		return TextUtils2.formatRaw("android.resource://com.chabad.pas/%d", R.drawable.ic_empty_inbox);
	}

	@Override
	protected String getEmptyFolderText() {
		return getString(R.string.email_empty_folder_inbox);
	}

}
