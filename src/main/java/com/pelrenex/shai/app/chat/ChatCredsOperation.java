/*
 * Builds chat login credentials from two local sources: a password cached in MapStorage under the
 * chat endpoint URI string, and the user id read from the first row of the profile content
 * provider. execute combines them into a ChatCreds whose username joins the user id to the
 * endpoint authority with "@". It throws OperationException when either part is empty.
 */
package com.pelrenex.shai.app.chat;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.content.MapStorage;
import com.pelrenex.shai.network.endpoint.ChatEndpoint;
import com.pelrenex.shai.operation.Operation;
import com.pelrenex.shai.operation.exceptions.OperationException;

class ChatCredsOperation extends Operation<Void, ChatCredsOperation.ChatCreds> {
	
	private static final String TAG = ChatCredsOperation.class.getSimpleName();
	
	public ChatCredsOperation(Context context) {
		super(context.getApplicationContext());
	}
	
	@Override
	public ChatCreds execute(Void param) throws OperationException {
		
		// Thread.interrupted also clears the interrupt flag, so the cancellation shows to the
		// caller only as this null result, not as an exception.
		if (Thread.interrupted()) {
			return null;
		}
		
		Logger.d(TAG, "Getting chat credentials...");
		
		MapStorage mapCache = MapStorage.getInstance(getContext());
		String password = (String) mapCache.get(ChatEndpoint.ENDPOINT_URI.toString());
		String userId = getUserId();
		
		// The profile is checked before the password, so when both are missing the caller sees
		// "Missing Profile!".
		if (TextUtils.isEmpty(userId)) {
			Logger.w(TAG, "Getting chat credentials... FAILED MISSING PROFILE");
			throw new OperationException("Missing Profile!");
		}
		
		if (TextUtils.isEmpty(password)) {
			Logger.w(TAG, "Getting chat credentials... FAILED MISSING CREDENTIALS");
			throw new OperationException("Missing Credentials!");
		}
		
		// For user id u and endpoint authority h, username becomes "u@h", while serverPath below
		// is h alone.
		String username = TextUtils2.formatRaw("%s@%s", userId, ChatEndpoint.ENDPOINT_URI.getAuthority());
		String credential = password;
		String serverPath = ChatEndpoint.ENDPOINT_URI.getAuthority();
		
		Logger.d(TAG, "Getting chat credentials... DONE");
		return new ChatCreds(userId, username, credential, serverPath);
	}
	
	/**
	 * Queries only the content_id column of the profile provider and returns the first row's
	 * value, or null when the cursor is null or has no rows. The finally block closes the cursor
	 * on both the return path and the exception path.
	 */
	public String getUserId() {
		
		Cursor cursor = null;
		try {
			cursor = getContext().getContentResolver().query(
					ContentContract.Profile.CONTENT_URI,
					new String[]{"content_id"},
					null,
					null,
					null
			);
			
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		}
		finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return null;
	}
	
	/**
	 * Immutable holder returned by execute; password carries the cached value unchanged.
	 */
	public static class ChatCreds {
		
		public final String userId;
		public final String username;
		public final String password;
		public final String serverPath;
		
		public ChatCreds(String userId, String username, String password, String serverPath) {
			this.userId = userId;
			this.username = username;
			this.password = password;
			this.serverPath = serverPath;
		}
	}
}
