/*
 * Mirrors server landmark data into the content provider. handle replaces the landmark table with
 * prebuilt rows through a URI built with the notify flag set to false, then notifies the plain
 * landmark URI once. The deprecated handleResponse paths delete old landmarks and their
 * "landmarks" attachments. They then build rows from LandmarkResponse objects in
 * handleResponseHandler and insert them through the plain URI.
 */
package com.pelrenex.shai.network.handlers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.content.ContentValuesBuilder;
import com.pelrenex.core.content.ContentValuesUtils;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.network.service.results.LandmarkResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handler for Landmarks content.
 */
public class LandmarksHandler extends ContentHandler {
    /**
     * The landmark URI with the notify flag set to false; handle() follows its writes with one
     * notifyChange on the plain URI.
     */
    private static final Uri SILENT_CONTENT_URI = ContentContract.setNotifyContentChanged(
            ContentContract.Landmark.CONTENT_URI, false);

    private final ContentResolver mContentResolver;


    public LandmarksHandler(Context context) {
        super(context);
        mContentResolver = context.getContentResolver();
    }

    /**
     * Replaces one landmark. It deletes the row by id and the landmark's attachments (arguments
     * "landmarks" and the id), then reinserts it from the response.
     */
    @Deprecated
    public final void handleResponse(@NonNull LandmarkResponse response) {
        String contentId = response.id;

        mContentResolver.delete(ContentUrisHelper.withAppendedId(SILENT_CONTENT_URI, contentId), null, null);
        mContentResolver.delete(SILENT_CONTENT_URI_ATTACHMENTS,
                SELECTION_ATTACHMENT_DELETE, new String[]{"landmarks", contentId});

        handleResponseHandler(Arrays.asList(new LandmarkResponse[]{response}));
    }

    /**
     * Clears every landmark and every attachment whose parent_type is "landmarks". A null list
     * only clears.
     */
    @Deprecated
    public final void handleResponse(@Nullable List<LandmarkResponse> responses) {
        mContentResolver.delete(SILENT_CONTENT_URI, null, null);
        mContentResolver.delete(SILENT_CONTENT_URI_ATTACHMENTS,
                "parent_type=?", new String[]{"landmarks"});

        if (responses != null)
            handleResponseHandler(responses);
    }


    /**
     * Deletes landmark rows only, inserts a non-empty list, empties the caller's list and notifies
     * once afterwards.
     */
    public final void handle(List<ContentValues> landmarks) {
        mContentResolver.delete(SILENT_CONTENT_URI, null, null);

        if (Lists2.isNotEmpty(landmarks)) {
            ContentValues[] landmarksArray = landmarks.toArray(new ContentValues[landmarks.size()]);
            mContentResolver.bulkInsert(SILENT_CONTENT_URI, landmarksArray);
            landmarks.clear();
        }

        mContentResolver.notifyChange(ContentContract.Landmark.CONTENT_URI, null);
    }

    /**
     * Stores the given landmarks.
     *
     * @see #handleResponse(List)
     */
    private void handleResponseHandler(List<LandmarkResponse> responses) {
        List<ContentValues> landmarks = new ArrayList<>();

        for (LandmarkResponse response : responses) {
            ContentValues location = getLocationValues(response.location);

            // response.hierarchy must be non-null, since its displayName is read without a check
            // into community_name.
            ContentValuesBuilder builder = new ContentValuesBuilder()
                    .put("content_id", response.id)
                    .put("create_time", response.createTime)
                    .put("update_time", response.updateTime)
                    .put("name", response.name)
                    .put("description", response.description)
                    .put("type", response.type)
                    .put("sub_type", response.subType)
                    .put("links", response.links)
                    .put("contacts", response.contacts)
                    .put("community_name", response.hierarchy.displayName);

            // Location columns are added only when getLocationValues returns a non-empty set.
            if (ContentValuesUtils.isNotEmpty(location)) {
                builder.putAll(location);
            }

            landmarks.add(builder.build());
        }

        // Only landmark rows are inserted here, through the plain landmark URI.
        mContentResolver.bulkInsert(ContentContract.Landmark.CONTENT_URI, landmarks.toArray(new ContentValues[landmarks.size()]));
    }
}
