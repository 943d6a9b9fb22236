/*
 * Abstract base for dated, located messages with attachments. It holds the shared fields, orders
 * items by date, and defines the first part of the parcel layout. Subclasses extend that layout by
 * calling super before writing or reading their own fields.
 */
package com.pelrenex.shai.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

public abstract class Item extends Entity implements Comparable<Item>, Parcelable {
    public final String message;
    public final Date date;
    public final GeoLocation geoLocation;
    public final List<Attachment> attachments;

    public Item(String id, String message, Date date, GeoLocation geoLocation, List<Attachment> attachments) {
        super(id);
        this.message = message;
        this.date = date;
        this.geoLocation = geoLocation;
        this.attachments = attachments;
    }

    @Override
    public int compareTo(Item another) {
        // The default of 1 covers the case where this item has a date and the other does not. For
        // example, 5000 against 3000 keeps 1, a null date against 3000 gives -1, and two null
        // dates give 0.
        int result = 1;
        if (date != null && another.date != null) {
            if (date.getTime() == another.date.getTime()) {
                result = 0;
            } else if (date.getTime() < another.date.getTime()) {
                result = -1;
            }
        } else if (another.date != null) {
            result = -1;
        } else if (date == null) {
            result = 0;
        }
        return result;
    }

    @Override
    public String toString() {
        return super.toString() + ", message='" + message + '\'' +
                ", date=" + date +
                ", geoLocation=" + geoLocation +
                ", attachments=" + attachments;
    }

    protected Item(Parcel in) {
        // The id is the first value in the parcel, matching the first write in writeToParcel.
        super(in.readString());
        this.message = in.readString();
        long tmpDate = in.readLong();
        // -1 stands for a null date, so a stored time of exactly -1 ms comes back as null.
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.geoLocation = in.readParcelable(GeoLocation.class.getClassLoader());
        this.attachments = in.createTypedArrayList(Attachment.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel contract (id, message, date or -1, location,
        // attachments), and subclasses append their fields after it.
        dest.writeString(this.id);
        dest.writeString(this.message);
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeParcelable(this.geoLocation, 0);
        dest.writeTypedList(this.attachments);
    }
}
