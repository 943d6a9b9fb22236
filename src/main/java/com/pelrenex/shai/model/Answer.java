/*
 * Carries one answer to a question as a Parcelable. The location is its only mutable part, so it
 * can be attached after the answer is built. Reading and writing keep the order id, answer,
 * location, and a missing location passes through as null.
 */
package com.pelrenex.shai.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer to one question: id is the question's id. The location where it was given may be
 * added before it is sent.
 */
public class Answer implements Parcelable {
    public final String id;
    public final String answer;
    /**
     * Not final, unlike id and answer, so setGeoLocation can replace it after construction.
     * writeToParcel and toString use the newest value.
     */
    private GeoLocation mGeoLocation;

    public Answer(String id, String answer, GeoLocation geoLocation) {
        this.id = id;
        this.answer = answer;
        this.mGeoLocation = geoLocation;
    }

    public GeoLocation getGeoLocation() {
        return mGeoLocation;
    }

    public void setGeoLocation(GeoLocation geoLocation) {
        mGeoLocation = geoLocation;
    }

    @Override
    public String toString() {
        return "Answer{" +
                "id='" + id + '\'' +
                ", answer='" + answer + '\'' +
                ", geoLocation=" + mGeoLocation +
                '}';
    }

    /**
     * Reads in the order writeToParcel writes, and a location written as null comes back as null.
     */
    protected Answer(Parcel in) {
        this.id = in.readString();
        this.answer = in.readString();
        this.mGeoLocation = in.readParcelable(GeoLocation.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.answer);
        dest.writeParcelable(this.mGeoLocation, flags);
    }

    public static final Parcelable.Creator<Answer> CREATOR = new Parcelable.Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel source) {
            return new Answer(source);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };
}
