/*
 * Holds one alert as an Item plus its validity window, type and community, and moves it between
 * components as a Parcelable. The normal constructor and the Parcel constructor each set every
 * field once. writeToParcel and the Parcel constructor must keep the same field order after Item's
 * part, so a new field has to go in at the same position in both. The row URI is built from the
 * alerts content URI and the id.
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
 * An alert of a type for a community, valid from start until an optional end.
 */
public class Alert extends Item {
    public final Date start;
    public final Date end;
    public final AlertType type;
    public final Community community;

    public Alert(String id, String message, Date date, Date start, Date end, AlertType type,
                 Community community, GeoLocation geoLocation, List<Attachment> attachments) {
        super(id, message, date, geoLocation, attachments);
        this.start = start;
        this.end = end;
        this.type = type;
        this.community = community;
    }

    @Override
    public Uri getUri() {
        return ContentUrisHelper.withAppendedId(ContentContract.Alert.CONTENT_URI, id);
    }

    @Override
    public String toString() {
        return "Alert{" +
                super.toString() +
                ", start=" + start +
                ", end=" + end +
                ", type=" + type +
                ", community=" + community +
                '}';
    }

    /**
     * Item's fields are read first, then these in writeToParcel's order.
     */
    protected Alert(Parcel in) {
        super(in);
        // Dates travel as epoch milliseconds: a start of 1000 ms is written as 1000 and read back
        // as new Date(1000).
        long tmpStart = in.readLong();
        // -1 marks a null start or end, matching writeToParcel.
        this.start = tmpStart == -1 ? null : new Date(tmpStart);
        long tmpEnd = in.readLong();
        this.end = tmpEnd == -1 ? null : new Date(tmpEnd);
        int tmpType = in.readInt();
        // The type travels as its ordinal, so both sides depend on AlertType's declaration order.
        // TERROR, for example, is written as 3 and read back through values()[3].
        this.type = tmpType == -1 ? null : AlertType.values()[tmpType];
        // Community is a Parcelable of its own, and a community written as null by writeParcelable
        // is read back as null.
        this.community = in.readParcelable(Community.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.start != null ? this.start.getTime() : -1);
        dest.writeLong(this.end != null ? this.end.getTime() : -1);
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeParcelable(this.community, flags);
    }

    public static final Parcelable.Creator<Alert> CREATOR = new Parcelable.Creator<Alert>() {
        @Override
        public Alert createFromParcel(Parcel source) {
            return new Alert(source);
        }

        @Override
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };
}
