/*
 * Models an incident report as an Item with a panic flag, a call type and the reporting User,
 * stored under the report content URI. Equality is decided by id alone. The parcel layout appends
 * the flag, the call type ordinal and the reporter after the Item fields.
 */
package com.pelrenex.shai.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.shai.content.ContentContract;

import java.util.Date;
import java.util.List;

public class Report extends Item {
    public final boolean isPanic;
    public final CallType callType;
    public final User reporter;

    public Report(String id, String message, Date date, GeoLocation geoLocation,
                  List<Attachment> attachments, boolean isPanic, CallType callType, User reporter) {
        super(id, message, date, geoLocation, attachments);
        this.isPanic = isPanic;
        this.callType = callType;
        this.reporter = reporter;
    }

    @Override
    public Uri getUri() {
        return ContentUrisHelper.withAppendedId(ContentContract.Report.CONTENT_URI, id);
    }

    @Override
    public boolean equals(Object o) {
        // Starts true, so the same reference counts as equal without further checks. Otherwise the
        // result stays equal only for another Report with an equal id, or when both ids are null.
        boolean equal = true;

        if (this != o) {
            if (!(o instanceof Report)) {
                equal = false;
            } else {
                Report other = (Report) o;
                // Compares ids only; message, date, flag and reporter do not affect equality.
                if (id != null ? !id.equals(other.id) : other.id != null) {
                    equal = false;
                }
            }
        }

        return equal;
    }

    @Override
    public String toString() {
        return "Report{" +
                super.toString() +
                ", isPanic=" + isPanic +
                ", callType=" + callType +
                ", reporter=" + reporter +
                "}";
    }

    protected Report(Parcel in) {
        super(in);
        // The flag travels as one byte: 1 for true, 0 for false.
        this.isPanic = in.readByte() != 0;
        int tmpCallType = in.readInt();
        // -1 encodes a null call type; any other value indexes CallType.values(), so the order of
        // those constants is part of the parcel format.
        this.callType = tmpCallType == -1 ? null : CallType.values()[tmpCallType];
        this.reporter = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor's read order.
        super.writeToParcel(dest, flags);
        dest.writeByte(this.isPanic ? (byte) 1 : (byte) 0);
        dest.writeInt(this.callType == null ? -1 : this.callType.ordinal());
        dest.writeParcelable(this.reporter, 0);
    }

    public static final Parcelable.Creator<Report> CREATOR = new Parcelable.Creator<Report>() {
        @Override
        public Report createFromParcel(Parcel source) {
            return new Report(source);
        }

        @Override
        public Report[] newArray(int size) {
            return new Report[size];
        }
    };
}
