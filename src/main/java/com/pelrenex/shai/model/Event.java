/*
 * Gathers what is needed to create an event and passes it between components as a Parcelable,
 * building on Item for location and attachments. The constructor takes no id and passes null as
 * Item's id. The description and start time are each stored twice: once in Item as message and
 * date, and once in this class's own fields. The Parcel constructor reads Item's part first, then
 * its own fields in writeToParcel's order, both copies included.
 */
package com.pelrenex.shai.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.shai.content.ContentContract;

import java.util.Date;
import java.util.List;

/**
 * An event to create: times are epoch milliseconds. Members are invited by user id, and a
 * hierarchy mailing list may be invited as a whole. The Item message is the description and its
 * date the start.
 */
public class Event extends Item {
    public final boolean allDay;
    public final String description;
    public final long endTime;
    public final List<String> eventMembersIds;
    public final String hierarchyMailingListId;
    public final long startTime;
    public final String title;

    public Event(boolean allDay, List<Attachment> attachments, String description, long endTime,
                 List<String> eventMembersIds, String hierarchyMailingListId, GeoLocation location,
                 long startTime, String title) {
        // Item's date comes from startTime, so a startTime of 86400000 gives a Date one day after
        // the epoch. allDay does not change it.
        super(null, description, new Date(startTime), location, attachments);
        this.allDay = allDay;
        this.description = description;
        this.endTime = endTime;
        this.eventMembersIds = eventMembersIds;
        this.hierarchyMailingListId = hierarchyMailingListId;
        this.startTime = startTime;
        this.title = title;
    }

    @Override
    public Uri getUri() {
        return ContentUrisHelper.withAppendedId(ContentContract.Event.CONTENT_URI, id);
    }

    @Override
    public String toString() {
        return "Event{" +
                super.toString() +
                ", allDay=" + allDay +
                ", title='" + title + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", eventMembersIds=" + eventMembersIds +
                ", hierarchyMailingListId='" + hierarchyMailingListId + '\'' +
                '}';
    }

    /**
     * Item's fields are read first, then these in writeToParcel's order.
     */
    protected Event(Parcel in) {
        super(in);
        this.allDay = in.readByte() != 0;
        this.description = in.readString();
        this.endTime = in.readLong();
        // Member ids are a string list, and a list written as null by writeStringList comes back
        // as null here, not as an empty list.
        this.eventMembersIds = in.createStringArrayList();
        this.hierarchyMailingListId = in.readString();
        // startTime is read from its own slot rather than taken from Item's date, so both copies
        // come back exactly as written.
        this.startTime = in.readLong();
        this.title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // allDay goes as one byte, 1 for true and 0 for false.
        dest.writeByte(this.allDay ? (byte) 1 : (byte) 0);
        dest.writeString(this.description);
        dest.writeLong(this.endTime);
        dest.writeStringList(this.eventMembersIds);
        dest.writeString(this.hierarchyMailingListId);
        dest.writeLong(this.startTime);
        dest.writeString(this.title);
    }

    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel source) {
            return new Event(source);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };
}
