/*
 * Stores alert data from the server in the local content provider and builds the request body for
 * posting a new alert. The current path is handle(), which takes rows already converted to
 * ContentValues and first wipes every stored alert and every attachment whose parent_type is
 * "alerts". It then inserts users, attachments and alerts through URIs built with the notify flag
 * off, and sends one change notification for the alert URI. The deprecated handleResponse
 * overloads do the same wipe and insert from raw AlertResponse objects, converting them with the
 * ContentHandler helpers in handleResponseHandler. createPostBody works the other way, turning an
 * Alert model into the map sent to the server.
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
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.Alert;
import com.pelrenex.shai.model.AlertType;
import com.pelrenex.shai.network.service.results.AlertResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlertsHandler extends ContentHandler {

    /**
     * Alert URI built with the notify flag set to false; handle() writes through it and then calls
     * notifyChange itself once, so observers see one change for the whole batch.
     */
    private static final Uri SILENT_CONTENT_URI = ContentContract.setNotifyContentChanged(
            ContentContract.Alert.CONTENT_URI, false);

    private final ContentResolver mContentResolver;

    public AlertsHandler(@NonNull final Context context) {
        super(context);
        mContentResolver = getContext().getContentResolver();
    }

    @Deprecated
    public final void handleResponse(@NonNull final AlertResponse result) {
        final String contentId = result.id;
        // Removes only this alert's row, then its attachments, selected by parent_type "alerts"
        // and parent_id; the argument order must match SELECTION_ATTACHMENT_DELETE.
        mContentResolver.delete(ContentUrisHelper.withAppendedId(SILENT_CONTENT_URI, contentId), null, null);
        mContentResolver.delete(SILENT_CONTENT_URI_ATTACHMENTS, SELECTION_ATTACHMENT_DELETE,
                new String[]{"alerts", contentId});
        // Reinserts through handleResponseHandler, which writes to the plain content URIs rather
        // than the silent ones.
        handleResponseHandler(Arrays.asList(result));
    }

    @Deprecated
    public final void handleResponse(@Nullable final List<AlertResponse> results) {
        // Clears all alerts and all alert attachments first, so the list replaces the stored set;
        // with null results the tables are simply left empty.
        mContentResolver.delete(SILENT_CONTENT_URI, null, null);
        mContentResolver.delete(SILENT_CONTENT_URI_ATTACHMENTS, SELECTION_ATTACHMENTS_DELETE,
                new String[]{"alerts"});

        if (results != null) {
            handleResponseHandler(results);
        }
    }

    /**
     * Full replace: no alert or alert attachment outside these arguments survives. Each non-empty
     * collection is inserted and then cleared, so the caller's lists and set are empty on return.
     * Users go through the silent, no-force-replace user URI.
     */
    public final void handle(List<ContentValues> values, Set<ContentValues> users, List<ContentValues> attachments) {
        mContentResolver.delete(SILENT_CONTENT_URI, null, null);
        mContentResolver.delete(SILENT_CONTENT_URI_ATTACHMENTS, SELECTION_ATTACHMENTS_DELETE, new String[]{"alerts"});
        if (Lists2.isNotEmpty(users)) {
            ContentValues[] array = users.toArray(new ContentValues[users.size()]);
            mContentResolver.bulkInsert(SILENT_CONTENT_URI_USERS_NO_FORCE_REPLACE, array);
            users.clear();
        }

        if (Lists2.isNotEmpty(attachments)) {
            ContentValues[] array = attachments.toArray(new ContentValues[attachments.size()]);
            mContentResolver.bulkInsert(SILENT_CONTENT_URI_ATTACHMENTS, array);
            attachments.clear();
        }

        if (Lists2.isNotEmpty(values)) {
            ContentValues[] array = values.toArray(new ContentValues[values.size()]);
            mContentResolver.bulkInsert(SILENT_CONTENT_URI, array);
            values.clear();
        }

        // Single notification after all the silent writes; without it observers of the alert URI
        // would not be told of the new data.
        mContentResolver.notifyChange(ContentContract.Alert.CONTENT_URI, null);
    }

    /**
     * Builds the map for posting an alert: title comes from message, times are getTime() values,
     * endTime and location are added only when present, and attachmentsIds only when at least one
     * upload id is given. item.start and item.community must be non-null.
     */
    public Map<String, Object> createPostBody(Alert item,  List<String> uploadedAttachmentsResIds) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("title", item.message);
        requestMap.put("startTime", item.start.getTime());
        if (item.end != null) {
            requestMap.put("endTime", item.end.getTime());
        }
        requestMap.put("newsFeedType", getNewsFeedType(item.type));
        requestMap.put("hierarchyId", item.community.id);

        if (item.geoLocation != null) {
            Map<String, Object> location = new HashMap<>();
            location.put("latitude", item.geoLocation.latitude);
            location.put("longitude", item.geoLocation.longitude);
            requestMap.put("location", location);
        }

        // add attachments ids if we have some.
        if (Lists2.isNotEmpty(uploadedAttachmentsResIds)) {
            requestMap.put("attachmentsIds", uploadedAttachmentsResIds);
        }

        return requestMap;
    }

    @Deprecated
    private void handleResponseHandler(List<AlertResponse> results) {
        List<ContentValues> attachments = new ArrayList<>();
        // Creators are kept in a HashSet; ContentValues compares by its entries, so an author of
        // several alerts with identical fields produces one user row.
        Set<ContentValues> creators = new HashSet<>();
        List<ContentValues> list = new ArrayList<>();
        for (AlertResponse result : results) {
            String contentId  = result.id;
            String creatorId  = result.creator.id;

            creators.add(getUserValues(result.creator));
            attachments.addAll(getAttachmentsValues(result.attachments, contentId,
                    "alerts"));

            ContentValues location = getLocationValues(result.location);
            // type is lower-cased, or stored as an empty string when the server sent none;
            // community_name reads result.hierarchy, which must be present.
            ContentValuesBuilder builder = new ContentValuesBuilder()
                    .put("content_id", result.id)
                    .put("create_time", result.createTime)
                    .put("update_time", result.updateTime)
                    .put("start_time", result.startTime)
                    .put("end_time", result.endTime)
                    .put("creator_id", creatorId)
                    .put("type", TextUtils2.isNotEmpty(result.type)
                            ? result.type.toLowerCase()
                            : "")
                    .put("title", result.title)
                    .put("community_name", result.hierarchy.displayName);

            // getLocationValues returns null when latitude or longitude is missing, and the
            // location columns are then left out of the row.
            if (ContentValuesUtils.isNotEmpty(location)) {
                builder.putAll(location);
            }
            list.add(builder.build());
        }

        // Inserted in the order users, attachments, alerts, all through the plain URIs.
        mContentResolver.bulkInsert(CONTENT_URI_USERS_NO_FORCE_REPLACE,
                creators.toArray(new ContentValues[creators.size()]));
        mContentResolver.bulkInsert(ContentContract.Attachment.CONTENT_URI,
                attachments.toArray(new ContentValues[attachments.size()]));
        mContentResolver.bulkInsert(ContentContract.Alert.CONTENT_URI,
                list.toArray(new ContentValues[list.size()]));
    }

    /**
     * Maps the enum to the server's newsFeedType string, keeping the exact casing each value uses,
     * e.g. CRIME gives "crime" and PUBLICATION gives "Publication". A null type, or any constant
     * not listed, falls through to "Miscellaneous".
     */
    private String getNewsFeedType(AlertType type) {
        if (type != null) {
            switch (type) {
                case MISCELLANEOUS:
                    return "Miscellaneous";
                case PUBLICATION:
                    return "Publication";
                case PUBLIC_DISORDER:
                    return "public_disorder";
                case CRIME:
                    return "crime";
                case TERROR:
                    return "terror";
                case ANTISEMITISM:
                    return "antisemitism";
            }
        }
        return "Miscellaneous";
    }
}
