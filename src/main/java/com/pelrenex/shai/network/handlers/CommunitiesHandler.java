/*
 * Keeps the local community table in step with hierarchy data from the server. handle() deletes
 * every community through the silent URI, inserts the given rows, clears the caller's list and
 * then notifies the community URI once. The deprecated handleResponse overloads delete one or all
 * rows and reinsert converted HierarchyResponse objects through the plain URI.
 */
package com.pelrenex.shai.network.handlers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.network.service.results.HierarchyResponse;

import java.util.Arrays;
import java.util.List;

public class CommunitiesHandler extends ContentHandler {

    private static final Uri SILENT_CONTENT_URI = ContentContract.setNotifyContentChanged(
            ContentContract.Community.CONTENT_URI,
            false
    );

    private final ContentResolver mContentResolver;

    public CommunitiesHandler(@NonNull final Context context) {
        super(context);
        mContentResolver = getContext().getContentResolver();
    }

    @Deprecated
    public final void handleResponse(@NonNull final HierarchyResponse result) {
        // Only the row whose id matches is removed before that one hierarchy is reinserted.
        mContentResolver.delete(ContentUrisHelper.withAppendedId(SILENT_CONTENT_URI, result.id), null, null);
        handleResponseHandler(Arrays.asList(result));
    }

    @Deprecated
    public final void handleResponse(@Nullable List<HierarchyResponse> results) {
        mContentResolver.delete(SILENT_CONTENT_URI, null, null);
        // A null list still clears the table; getHierarchiesValues then returns an empty list, so
        // an empty batch is inserted.
        handleResponseHandler(results);
    }

    public final void handle(List<ContentValues> values) {
        mContentResolver.delete(SILENT_CONTENT_URI, null, null);
        if (Lists2.isNotEmpty(values)) {
            ContentValues[] array = values.toArray(new ContentValues[values.size()]);
            mContentResolver.bulkInsert(SILENT_CONTENT_URI, array);
            values.clear();
        }

        // Needed because the delete and insert above go through the silent URI.
        mContentResolver.notifyChange(ContentContract.Community.CONTENT_URI, null);
    }

    @Deprecated
    private void handleResponseHandler(List<HierarchyResponse> results) {
        List<ContentValues> list = getHierarchiesValues(results);
        mContentResolver.bulkInsert(ContentContract.Community.CONTENT_URI,
                list.toArray(new ContentValues[list.size()]));
    }
}
