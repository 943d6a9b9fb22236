/*
 * Holds one hierarchy node's id, display name, level and URI string, and moves it between
 * components as a Parcelable. Only displayName is mutable, so a shortened form can replace it
 * after construction. writeToParcel and the Parcel constructor keep the order id, display name,
 * level, uri.
 */
package com.pelrenex.shai.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.shai.content.ContentContract;

/**
 * A node of the organisation's hierarchy (a community, zone, country...). The display name may be
 * shortened for showing.
 */
public class Community extends Entity implements Parcelable {
    public String displayName;
    public final String level;
    /**
     * A plain string kept exactly as given, separate from getUri, which builds the row's content
     * URI from the id.
     */
    public final String uri;

    public Community(String id, String displayName, String level, String uri) {
        super(id);
        this.displayName = displayName;
        this.level = level;
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return ContentUrisHelper.withAppendedId(ContentContract.Community.CONTENT_URI, id);
    }

    @Override
    public String toString() {
        return "Community{" +
                "displayName='" + displayName + '\'' +
                ", level='" + level + '\'' +
                ", uri='" + uri + '\'' +
                "} " + super.toString();
    }

    protected Community(Parcel in) {
        // The first string is the id, which writeToParcel writes first, and it goes straight to
        // Entity's constructor.
        super(in.readString());
        this.displayName = in.readString();
        this.level = in.readString();
        this.uri = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.displayName);
        dest.writeString(this.level);
        dest.writeString(this.uri);
    }

    public static final Parcelable.Creator<Community> CREATOR = new Parcelable.Creator<Community>() {
        @Override
        public Community createFromParcel(Parcel source) {
            return new Community(source);
        }

        @Override
        public Community[] newArray(int size) {
            return new Community[size];
        }
    };
}
