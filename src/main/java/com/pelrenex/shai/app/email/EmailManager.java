/*
 * Reports locally unsynced mail as read to the server. It queries the ids of all mail rows with
 * sync_status 0, sends them all in one ReadMessageOperation request and, only if that request
 * succeeds, sets each row's sync_status to 1. Rows whose request failed stay at 0 and are picked
 * up again on the next call.
 */
package com.pelrenex.shai.app.email;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.content.ContentValuesBuilder;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.shai.content.EmailContract;
import com.pelrenex.shai.network.handlers.EmailHandler;
import com.pelrenex.shai.operation.ReadMessageOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.util.ArrayList;
import java.util.List;

/**
 * Email related tasks to run
 */
public class EmailManager {

	/**
	 * Column index into PROJECTION. The two must change together.
	 */
	private static final int PROJECTION_INDEX_MAIL_ID = 0;

	private static final String[] PROJECTION = new String[]{"mails.content_id"};

	private Context mContext;

	public EmailManager(Context context) {
		mContext = context;
	}

	/**
	 * Makes a network call through ReadMessageOperation, so it must not run on the main thread.
	 * Failures can surface as OperationException.
	 */
	public void markUnreadMassagesAsRead() throws OperationException {
		List<String> unsyncedMails = getUnsyncedMessages();

		EmailHandler emailHandler = new EmailHandler(mContext);
		// With no unsynced rows, no request is made and nothing is updated.
		if (Lists2.isNotEmpty(unsyncedMails)) {
			ReadMessageOperation readMessageOperation = new ReadMessageOperation(mContext);
			boolean success = readMessageOperation.execute(emailHandler.createRequestItem(unsyncedMails));
			// On a false result nothing is written, so the same ids are sent again next time.
			if (success) {
				for (String mailId : unsyncedMails) {
					ContentValuesBuilder contentValuesBuilder = new ContentValuesBuilder();
					ContentValues contentValues = contentValuesBuilder.put("sync_status", Integer.valueOf(1)).build();
					// Each id gets its own update through the content resolver, addressed by
					// appending the id to the mail content URI. Three unsynced mails mean three
					// update calls.
					mContext.getContentResolver().update(ContentUrisHelper.withAppendedId(EmailContract.Mail.CONTENT_URI, mailId), contentValues, null, null);
				}
			}
		}
	}

	private List<String> getUnsyncedMessages() {
		List<String> messages = new ArrayList<>();
		//Get all the messages that are not synced
		Cursor cursor = mContext.getContentResolver().query(EmailContract.Mail.CONTENT_URI, PROJECTION, "sync_status=0", null, null);
		// A null cursor gives an empty list, so the caller sends nothing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String mailId = cursor.getString(PROJECTION_INDEX_MAIL_ID);
				messages.add(mailId);
			}
			cursor.close();
		}
		return messages;
	}
}
