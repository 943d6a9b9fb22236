/*
 * Turns a JSON array of event objects into ContentValues rows for events, their attachments, the
 * users they mention and event-member join rows. read walks the array and calls readEvent once per
 * element with one shared EventBuffer. readEvent fills that buffer, and read drains it into the
 * result collections before the next element. An event whose endTime is below the
 * DatesUtils.getStartOfDay value captured at construction is dropped with everything attached to
 * it. Users gather in a HashSet, so equal user rows from different events are kept once.
 */
package com.pelrenex.shai.network.parsers;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.util.JsonReader;
import android.util.JsonToken;

import com.pelrenex.core.content.ContentValuesBuilder;
import com.pelrenex.core.content.ContentValuesUtils;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.utils.DatesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventsParser extends ContentParser {

    protected static final String TAG_ALL_DAY = "allDay";
    protected static final String TAG_MEMBERS = "eventMembers";

    /**
     * Captured once when the parser is created, so every event this instance parses is compared
     * with the same cut-off rather than a value recomputed per event.
     */
    private final long mStartOfDay;

    public EventsParser() {
        mStartOfDay = DatesUtils.getStartOfDay();
    }

    /**
     * Expects the reader at the start of a JSON array; an empty array gives a Result with four
     * empty collections.
     */
    public Result read(JsonReader reader) throws IOException {
        reader.beginArray();
        List<ContentValues> events = new ArrayList<>();
        Set<ContentValues> users = new HashSet<>();
        List<ContentValues> attachments = new ArrayList<>();
        List<ContentValues> members = new ArrayList<>();

        EventBuffer buffer = new EventBuffer();
        while(reader.hasNext()) {
            readEvent(reader, buffer);
            // A null event marks an element that readEvent dropped, so only kept events and their
            // related rows reach the results.
            if (buffer.event != null) {
                events.add(buffer.event);
                buffer.event = null;

                if (Lists2.isNotEmpty(buffer.attachments)) {
                    attachments.addAll(buffer.attachments);
                    buffer.attachments.clear();
                }
                if (Lists2.isNotEmpty(buffer.users)) {
                    users.addAll(buffer.users);
                    buffer.users.clear();
                }
                if (Lists2.isNotEmpty(buffer.members)) {
                    members.addAll(buffer.members);
                    buffer.members.clear();
                }
            }
        }
        reader.endArray();

        return new Result(events, attachments, users, members);
    }

    /**
     * It reads one event element (full object) and stores the event, its attachments,
     * users and members in the given buffer.
     * If the event ends before the start of today, the rest of the object is skipped
     * and all the buffer values are set to null.
     * @param reader JsonReader object
     * @param outValues EventBuffer where to keep the buffered values
     * @throws IOException
     */
    private void readEvent(JsonReader reader, @NonNull EventBuffer outValues) throws IOException {
        reader.beginObject();
        ContentValues event = new ContentValues();
        // attachments and members stay null unless their fields are present and not JSON null;
        // users starts as an empty set because the creator and the members are added to it.
        List<ContentValues> attachments = null;
        Set<ContentValues> users = new HashSet<>();
        List<ContentValues> members = null;

        String contentId = null;
        boolean attachmentParentSet = false;
        boolean shouldAvoidEvent = false;

        while (reader.hasNext()) {
            String element = reader.nextName();
            switch (element) {
                case "id":
                    contentId = reader.nextString();
                    event.put("content_id", contentId);
                    break;
                case "createTime":
                    event.put("create_time", reader.nextLong());
                    break;
                case "updateTime":
                    event.put("update_time", reader.nextLong());
                    break;
                case "startTime":
                    event.put("start_time", reader.nextLong());
                    break;
                case "endTime":
                    long endTime = reader.nextLong();
                    // An end time equal to the cut-off still counts: with a cut-off of 1000,
                    // endTime 1000 is kept and 999 drops the event. An object with no endTime
                    // field is never dropped.
                    if (endTime >= mStartOfDay) {
                        event.put("end_time", endTime);
                    } else {
                        // Draining the remaining pairs lets endObject below succeed and ends the
                        // outer loop, since hasNext is then false; fields stored before endTime
                        // are discarded with the event.
                        shouldAvoidEvent = true;
                        // Skip all the remaining elements
                        while(reader.hasNext()) {
                            reader.nextName();
                            reader.skipValue();
                        }
                    }
                    break;
                case "creator":
                    // The creator id is linked and the creator stored only when readUser returns
                    // non-empty values; a JSON null creator is consumed so the reader stays
                    // aligned.
                    if (reader.peek() != JsonToken.NULL) {
                        ContentValues creator = readUser(reader);
                        if (ContentValuesUtils.isNotEmpty(creator)) {
                            event.put("creator_id", creator.getAsString("content_id"));
                            users.add(creator);
                        }
                    } else {
                        reader.skipValue();
                    }
                    break;
                case TAG_ALL_DAY:
                    event.put("is_all_day", reader.nextBoolean());
                    break;
                case "title":
                    event.put("title", reader.nextString());
                    break;
                case "description":
                    event.put("description", reader.nextString());
                    break;
                case "attachments":
                    if (reader.peek() != JsonToken.NULL) {
                        // Depends on field order in the JSON: if id came before attachments, the
                        // event id and "events" go straight to readAttachments; otherwise nulls
                        // are passed and attachmentParentSet stays false, so the list is re-tagged
                        // after the whole object is read.
                        if (TextUtils2.isNotEmpty(contentId)) {
                            attachmentParentSet = true;
                            attachments = readAttachments(reader, contentId, "events");
                        } else {
                            attachmentParentSet = false;
                            attachments = readAttachments(reader, null, null);
                        }
                    } else {
                        reader.skipValue();
                    }
                    break;
                case "location":
                    if (reader.peek() != JsonToken.NULL) {
                        event.putAll(readLocation(reader));
                    } else {
                        reader.skipValue();
                    }
                    break;
                case TAG_MEMBERS:
                    if (reader.peek() != JsonToken.NULL) {
                        members = readUsers(reader);
                    } else {
                        reader.skipValue();
                    }
                    break;
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();

        if (!shouldAvoidEvent) {
            // Re-tags attachments read before the id was seen, using whatever id the object
            // finally carried.
            if (!attachmentParentSet && Lists2.isNotEmpty(attachments)) {
                resetAttachmentsType(attachments, contentId, "events");
            }
            // Turns the raw member users into join rows and adds each member to users, so members
            // also appear in the user results.
            members = manageEventMembersValues(contentId, members, users);
            outValues.event = event;
            outValues.attachments = attachments;
            outValues.users = users;
            outValues.members = members;
        } else {
            outValues.event = null;
            outValues.attachments = null;
            outValues.users = null;
            outValues.members = null;
        }
    }

    /**
     * Builds one join row per member keyed "<eventId>-<userId>", so event "e7" and user "u3" give
     * "e7-u3"; a missing event id concatenates as "null". A null member list gives an empty list.
     */
    private List<ContentValues> manageEventMembersValues(String contentId, List<ContentValues> members,
                                              Set<ContentValues> users) {
        List<ContentValues> eventMembers = new ArrayList<>();
        if (members == null) {
            return eventMembers;
        }
        for (ContentValues member : members) {
            users.add(member);
            String userId = member.getAsString("content_id");
            eventMembers.add(new ContentValuesBuilder()
                    .put("content_id", contentId + "-" + userId)
                    .put("event_id", contentId)
                    .put("user_id", userId)
                    .build());
        }
        return eventMembers;
    }

    /**
     * Output of a single readEvent call; read reuses one instance for all elements.
     */
    private static final class EventBuffer {
        ContentValues event;
        List<ContentValues> attachments;
        Set<ContentValues> users;
        List<ContentValues> members;
    }

    /**
     * Collected output of read: users is a set, the other three are lists in input order.
     */
    public static final class Result {
        final List<ContentValues> events;
        final List<ContentValues> attachments;
        final Set<ContentValues> users;
        final List<ContentValues> members;

        public Result(List<ContentValues> events,
                      List<ContentValues> attachments,
                      Set<ContentValues> users,
                      List<ContentValues> members) {
            this.events = events;
            this.attachments = attachments;
            this.users = users;
            this.members = members;
        }
    }
}
