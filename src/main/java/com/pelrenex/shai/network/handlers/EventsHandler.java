/*
 * Mirrors server event data into the app's content provider and builds request bodies for sending
 * events. Each store path first deletes old event rows, attachments with parent type "events" and
 * event-user links. It then bulk-inserts users, attachments, event-user links and events. The
 * handle path takes prebuilt rows, writes them through URIs built with
 * setNotifyContentChanged(..., false), and calls notifyChange on the event URI once at the end.
 * The deprecated handleResponse paths convert EventResponse objects in handleResponseHandler
 * instead. createPostBody is separate: it turns an Event into a map for a network request.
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
import com.pelrenex.shai.model.Event;
import com.pelrenex.shai.network.service.results.EventResponse;
import com.pelrenex.shai.network.service.results.UserResponse;
import com.pelrenex.shai.utils.DatesUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handler for Events content.
 */
public class EventsHandler extends ContentHandler {
    /**
     * These are the event and event-user URIs with the notify flag set to false. handle() writes
     * through them and then raises a single notifyChange on the plain event URI after every
     * insert.
     */
    private static final Uri SILENT_CONTENT_URI = ContentContract.setNotifyContentChanged(
            ContentContract.Event.CONTENT_URI, false);
    private static final Uri SILENT_CONTENT_URI_EVENT_USERS = ContentContract.setNotifyContentChanged(
            ContentContract.EventUsers.CONTENT_URI, false);
    /**
     * This selection removes one event's member links; its single argument is the event
     * content_id.
     */
    private static String SELECTION_EVENT_USERS_DELETE = "event_id=?";

    private final ContentResolver mContentResolver;

    public EventsHandler(Context context) {
        super(context);
        mContentResolver = context.getContentResolver();
    }

    /**
     * Replaces one event. It deletes the event row by id, its attachments (selection arguments
     * "events" and the id) and its member links, then rebuilds the event through
     * handleResponseHandler. That method may skip the event by its end time.
     */
    @Deprecated
    public final void handleResponse(@NonNull EventResponse response) {
        String contentId = response.id;

        mContentResolver.delete(ContentUrisHelper.withAppendedId(SILENT_CONTENT_URI, contentId), null, null);
        mContentResolver.delete(SILENT_CONTENT_URI_ATTACHMENTS,
                SELECTION_ATTACHMENT_DELETE, new String[]{"events", contentId});
        mContentResolver.delete(SILENT_CONTENT_URI_EVENT_USERS, SELECTION_EVENT_USERS_DELETE, new String[]{contentId});

        handleResponseHandler(Arrays.asList(new EventResponse[]{response}));
    }

    /**
     * Replaces all events by clearing every event row, every attachment whose parent_type is
     * "events" and every event-user link. A null list only clears.
     */
    @Deprecated
    public final void handleResponse(@Nullable List<EventResponse> responses) {
        mContentResolver.delete(SILENT_CONTENT_URI, null, null);
        mContentResolver.delete(SILENT_CONTENT_URI_ATTACHMENTS,
                "parent_type=?", new String[]{"events"});
        mContentResolver.delete(SILENT_CONTENT_URI_EVENT_USERS, null, null);

        if (responses != null)
            handleResponseHandler(responses);
    }

    /**
     * Replaces all event data with prebuilt rows, inserted in the order users, attachments,
     * members, events. Each non-empty collection is inserted and then cleared, so the caller's
     * collections come back empty; an empty one leaves its table cleared.
     */
    public final void handle(List<ContentValues> events, List<ContentValues> attachments, Set<ContentValues> users, List<ContentValues> members) {
        mContentResolver.delete(SILENT_CONTENT_URI, null, null);
        mContentResolver.delete(SILENT_CONTENT_URI_ATTACHMENTS,
                "parent_type=?", new String[]{"events"});
        mContentResolver.delete(SILENT_CONTENT_URI_EVENT_USERS, null, null);

        if (Lists2.isNotEmpty(users)) {
            ContentValues[] usersArray = users.toArray(new ContentValues[users.size()]);
            mContentResolver.bulkInsert(SILENT_CONTENT_URI_USERS_NO_FORCE_REPLACE, usersArray);
            users.clear();
        }

        if (Lists2.isNotEmpty(attachments)) {
            ContentValues[] attachmentsArray = attachments.toArray(new ContentValues[attachments.size()]);
            mContentResolver.bulkInsert(SILENT_CONTENT_URI_ATTACHMENTS, attachmentsArray);
            attachments.clear();
        }

        if (Lists2.isNotEmpty(members)) {
            ContentValues[] membersArray = members.toArray(new ContentValues[members.size()]);
            mContentResolver.bulkInsert(SILENT_CONTENT_URI_EVENT_USERS, membersArray);
            members.clear();
        }

        if (Lists2.isNotEmpty(events)) {
            ContentValues[] eventsArray = events.toArray(new ContentValues[events.size()]);
            mContentResolver.bulkInsert(SILENT_CONTENT_URI, eventsArray);
            events.clear();
        }

        // Observers of the event URI are told once, after every table has been rewritten.
        mContentResolver.notifyChange(ContentContract.Event.CONTENT_URI, null);
    }

    /**
     * Creates request body for events network requests relies on input Event argument
     */
    public Map<String, Object> createPostBody(Event event, List<String> uploadAttachmentsIds) {
        // allDay, title, description, startTime and endTime are always put, even when null. The
        // remaining keys appear only when they carry data.
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("allDay", event.allDay);
        requestMap.put("title", event.title);
        requestMap.put("description", event.description);
        requestMap.put("startTime", event.startTime);
        requestMap.put("endTime", event.endTime);

        if (Lists2.isNotEmpty(event.eventMembersIds))
            requestMap.put("eventMembersIds", event.eventMembersIds);

        if (TextUtils2.isNotBlank(event.hierarchyMailingListId)) {
            requestMap.put("hierarchyMailingListId", event.hierarchyMailingListId);
        }

        // Location is nested, e.g. {"location": {"latitude": 32.1, "longitude": 34.8}}. Without a
        // geoLocation the key is absent.
        if (event.geoLocation != null) {
            Map<String, Object> location = new HashMap<>();
            location.put("latitude", event.geoLocation.latitude);
            location.put("longitude", event.geoLocation.longitude);
            requestMap.put("location", location);
        }

        // Attachment ids come from the caller rather than from the event; an empty list leaves the
        // key out.
        if (Lists2.isNotEmpty(uploadAttachmentsIds))
            requestMap.put("attachmentsIds", uploadAttachmentsIds);

        return requestMap;
    }

    /**
     * Stores the given events, skipping those that ended before today.
     *
     * @see #handleResponse(List)
     */
    @Deprecated
    private void handleResponseHandler(List<EventResponse> responses) {
        List<ContentValues> attachments = new ArrayList<>();
        // ContentValues.equals compares every key/value pair, so this set stores a creator or
        // member shared by several events once, provided each copy has identical values.
        Set<ContentValues> users = new HashSet<>();
        List<ContentValues> eventsUsers = new ArrayList<>();
        List<ContentValues> events = new ArrayList<>();
        // This is the cut-off for skipping events. An event whose endTime is strictly below it is
        // left out; one ending exactly on it is kept.
        final long now = DatesUtils.getStartOfDay();

        for (EventResponse response : responses) {
            if (response.endTime < now)
                continue;

            String contentId = response.id;
            // Every response needs a non-null creator, since its id and values are read without a
            // check.
            String creatorId = response.creator.id;

            users.add(getUserValues(response.creator));
            users.addAll(getUsersValues(response.eventMembers));
            attachments.addAll(getAttachmentsValues(response.attachments, contentId, "events"));

            ContentValues location = getLocationValues(response.location);

            ContentValuesBuilder builder = new ContentValuesBuilder()
                    .put("content_id", response.id)
                    .put("create_time", response.createTime)
                    .put("update_time", response.updateTime)
                    .put("start_time", response.startTime)
                    .put("end_time", response.endTime)
                    .put("creator_id", creatorId)
                    .put("is_all_day", response.allDay)
                    .put("title", response.title)
                    .put("description", response.description);

            // Location columns are merged into the event row only when getLocationValues returned
            // a non-empty set.
            if (ContentValuesUtils.isNotEmpty(location)) {
                builder.putAll(location);
            }

            events.add(builder.build());

            if (Lists2.isNotEmpty(response.eventMembers)) {
                for (UserResponse userResponse : response.eventMembers) {
                    // The link row id joins the event and user ids with a hyphen, e.g. event "e1"
                    // and user "u7" give "e1-u7".
                    eventsUsers.add(new ContentValuesBuilder()
                            .put("content_id", contentId + "-" + userResponse.id)
                            .put("event_id", contentId)
                            .put("user_id", userResponse.id)
                            .build());
                }
            }
        }

        // These inserts go to the plain URIs in the order users, attachments, event users, events,
        // and no explicit notifyChange follows.
        mContentResolver.bulkInsert(ContentHandler.CONTENT_URI_USERS_NO_FORCE_REPLACE, users.toArray(new ContentValues[users.size()]));
        mContentResolver.bulkInsert(ContentContract.Attachment.CONTENT_URI, attachments.toArray(new ContentValues[attachments.size()]));
        mContentResolver.bulkInsert(ContentContract.EventUsers.CONTENT_URI, eventsUsers.toArray(new ContentValues[eventsUsers.size()]));
        mContentResolver.bulkInsert(ContentContract.Event.CONTENT_URI, events.toArray(new ContentValues[events.size()]));
    }
}
