/*
 * Stores member lists from the server in the content provider: member rows go to the UserMember
 * table and user rows to the User table. The deprecated handleResponse overloads take UserResponse
 * objects, remove old member rows and pass the responses to handleResponseHandler. That method
 * derives user values through the inherited getUsersValues and one member row per response.
 * handle() takes rows already built as ContentValues, replaces all member rows, adds users, and
 * sends a single change notification at the end.
 */
package com.pelrenex.shai.network.handlers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelrenex.core.content.ContentValuesBuilder;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.network.service.results.UserResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class MembersHandler extends ContentHandler {


    private static final Uri SILENT_CONTENT_URI = ContentContract.setNotifyContentChanged(ContentContract.User.CONTENT_URI, false);
    private final ContentResolver mContentResolver;

    /**
     * User-member URI built with setNotifyContentChanged(..., false); handle() writes through it
     * and then issues one notifyChange itself.
     */
    private static final Uri SILENT_CONTENT_URI_MEMBERS = ContentContract.setNotifyContentChanged(ContentContract.UserMember.CONTENT_URI, false);


    public MembersHandler(Context context) {
        super(context);
        mContentResolver = context.getContentResolver();

    }


    /**
     * One placeholder, bound to the user id, so only rows whose content_id equals that id match.
     */
    private static String SELECTION_USERS_MEMBERS_DELETE = "content_id=?";

    @Deprecated
    public final void handleResponse(@NonNull UserResponse response) {
        String userId = response.id;
        // Only this user's member row is removed before re-insert; other members stay.
        mContentResolver.delete(SILENT_CONTENT_URI_MEMBERS, SELECTION_USERS_MEMBERS_DELETE, new String[]{userId});

        // insert users and members
        handleResponseHandler(Arrays.asList(response));
    }


    @Deprecated
    public final void handleResponse(@Nullable List<UserResponse> userResponses) {
        // Every member row is cleared before the null check, so a null list leaves the table
        // empty.
        mContentResolver.delete(SILENT_CONTENT_URI_MEMBERS, null, null);

        // insert users and members
            if (userResponses != null)
                handleResponseHandler(userResponses);
    }


    /**
     * Replacement method
     **/
    public final void handle(List<ContentValues> users, List<ContentValues> members) {
        // delete all members
        mContentResolver.delete(SILENT_CONTENT_URI_MEMBERS, null, null);
        // insert members
        if (Lists2.isNotEmpty(members)) {
            ContentValues[] array = members.toArray(new ContentValues[members.size()]);
            mContentResolver.bulkInsert(SILENT_CONTENT_URI_MEMBERS, array);
            // The caller's collections are emptied after insert, so they must be mutable and their
            // contents are not available afterwards.
            members.clear();
        }
        // insert users
        if (Lists2.isNotEmpty(users)) {
            ContentValues[] array = users.toArray(new ContentValues[users.size()]);
            mContentResolver.bulkInsert(SILENT_CONTENT_URI_USERS_NO_FORCE_REPLACE, array);
            users.clear();
        }
        // The notification goes to the User URI, not the UserMember URI, and fires even when both
        // lists were empty.
        mContentResolver.notifyChange(ContentContract.User.CONTENT_URI, null);
    }


    private void handleResponseHandler(List<UserResponse> userResponses) {
        Set<ContentValues> users = getUsersValues(userResponses);
        List<ContentValues> members = getUsersMembers(userResponses);

        mContentResolver.bulkInsert(CONTENT_URI_USERS_NO_FORCE_REPLACE, users.toArray(new ContentValues[users.size()]));
        mContentResolver.bulkInsert(ContentContract.UserMember.CONTENT_URI, members.toArray(new ContentValues[members.size()]));
    }

    /**
     * Each response yields a row with its id as content_id and is_member true; a null or empty
     * list gives an empty list, never null.
     */
    private List<ContentValues> getUsersMembers(List<UserResponse> userResponses) {
        List<ContentValues> members = new ArrayList<>();
        if (Lists2.isNotEmpty(userResponses)) {
            for (UserResponse user : userResponses) {
                ContentValues values = new ContentValuesBuilder()
                        .put("content_id", user.id)
                        .put("is_member", true)
                        .build();
                members.add(values);
            }
        }
        return members;
    }
}
