/*
 * Models a person with names, avatar, role, last known location and community, addressed under the
 * user content URI. Users sort by first name, and a user without one sorts after a user with one.
 * Users are parcelled field by field, with the role stored as an ordinal.
 */
package com.pelrenex.shai.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.content.ContentContract;

public class User extends Entity implements Parcelable, Comparable {

    public final String accountName;
    public final String firstName;
    public final String lastName;
    public final String fullName;

    public final String imageUrl;

    public final Role role;

    public final GeoLocation lastKnownLocation;

    public final String community;

    public User(String id, String accountName, String firstName, String lastName, String
            fullName, String imageUrl, Role role, GeoLocation lastKnownLocation,
                String community) {
        super(id);
        this.accountName = accountName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.fullName = fullName;
        this.imageUrl = imageUrl;
        this.role = role;
        this.lastKnownLocation = lastKnownLocation;
        this.community = community;
    }

    @Override
    public Uri getUri() {
        return ContentUrisHelper.withAppendedId(ContentContract.User.CONTENT_URI, id);
    }

    @Override
    public int compareTo(Object another) {
        // The class implements raw Comparable, so any Object can arrive here; a non-User leaves 1,
        // which puts this user after it.
        int result = 1;
        if (another instanceof User) {
            User other = (User) another;
            if (TextUtils2.isNotEmpty(firstName) && TextUtils2.isNotEmpty(other.firstName)) {
                // When both names are present, plain String order applies, which is
                // case-sensitive: "Bob" sorts before "alice" because 'B' is 66 and 'a' is 97.
                result = firstName.compareTo(other.firstName);
            } else if (TextUtils.isEmpty(firstName) && TextUtils2.isNotEmpty(other.firstName)) {
                // When only the other user has a name, this one sorts after it; when only this one
                // has a name, it sorts first. Otherwise the result is 0.
                result = 1;
            } else if (TextUtils2.isNotEmpty(firstName) && TextUtils.isEmpty(other.firstName)) {
                result = -1;
            } else {
                result = 0;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "User{" +
                "accountName='" + accountName + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", fullName='" + fullName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", role=" + role +
                ", lastKnownLocation=" + lastKnownLocation +
                ", community='" + community + '\'' +
                "} " + super.toString();
    }

    protected User(Parcel in) {
        // The id comes first, matching writeToParcel, and every later read must keep the same
        // order.
        super(in.readString());
        this.accountName = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.fullName = in.readString();
        this.imageUrl = in.readString();
        int tmpRole = in.readInt();
        // -1 encodes a null role; any other value indexes Role.values().
        this.role = tmpRole == -1 ? null : Role.values()[tmpRole];
        this.lastKnownLocation = in.readParcelable(GeoLocation.class.getClassLoader());
        this.community = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.accountName);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.fullName);
        dest.writeString(this.imageUrl);
        // The role is written as a plain int instead of through Role's own Parcelable, matching
        // the readInt in the constructor.
        dest.writeInt(this.role == null ? -1 : this.role.ordinal());
        dest.writeParcelable(this.lastKnownLocation, 0);
        dest.writeString(this.community);
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
