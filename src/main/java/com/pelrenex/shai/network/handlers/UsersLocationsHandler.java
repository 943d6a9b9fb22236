/*
 * Replaces all stored user locations with a fresh set and adds the related users, writing through
 * notify-off URIs and then sending one change notification on the User URI.
 */
package com.pelrenex.shai.network.handlers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.pelrenex.core.utils.Lists2;
import com.pelrenex.shai.content.ContentContract;

import java.util.List;

public class UsersLocationsHandler extends ContentHandler {

    @SuppressWarnings("UnusedDeclaration")
    private static final String TAG = UsersLocationsHandler.class.getSimpleName();

    private static final Uri SILENT_CONTENT_URI = ContentContract.setNotifyContentChanged(ContentContract.UserLocation.CONTENT_URI, false);
    private final ContentResolver mContentResolver;

    public UsersLocationsHandler(Context context) {
        super(context);
        mContentResolver = context.getContentResolver();
    }

    /**
     * Replacement method
     **/
    public final void handle(List<ContentValues> users, List<ContentValues> usersLocations) {
        // delete all users locations
        mContentResolver.delete(SILENT_CONTENT_URI, null, null);
        // insert usersLocations
        if (Lists2.isNotEmpty(usersLocations)) {
            // Old locations are all deleted first, even when the new list is empty, and locations
            // are inserted before users.
            ContentValues[] array = usersLocations.toArray(new ContentValues[usersLocations.size()]);
            mContentResolver.bulkInsert(SILENT_CONTENT_URI, array);
            usersLocations.clear();
        }
        // insert users
        if (Lists2.isNotEmpty(users)) {
            ContentValues[] array = users.toArray(new ContentValues[users.size()]);
            // Users go through the inherited SILENT_CONTENT_URI_USERS, not the no-force-replace
            // variant the other handlers use.
            mContentResolver.bulkInsert(SILENT_CONTENT_URI_USERS, array);
            // Both input lists are cleared, so they must be mutable.
            users.clear();
        }
        mContentResolver.notifyChange(ContentContract.User.CONTENT_URI, null);
    }

}
