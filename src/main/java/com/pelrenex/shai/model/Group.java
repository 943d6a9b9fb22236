/*
 * Describes a group with its name, description, creator and members, built on Item and passed
 * between components as a Parcelable. The constructor hands the name to Item and passes null for
 * date, location and attachments. The Parcel constructor reads Item's part first, then name,
 * description, creator and members, in writeToParcel's order.
 */
package com.pelrenex.shai.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.shai.content.ContentContract;

import java.util.List;

/**
 * A group of users, as created, edited or deleted. The Item message is the group's name.
 */
public class Group extends Item {
    public final String name;
    public final String description;
    public final User creator;
    public final List<User> groupMembers;

    public Group(String id, String name, String description, User creator, List<User> groupMembers) {
        // Every group made through this constructor has a null date, location and attachment list
        // on the Item side.
        super(id, name, null, null, null);
        this.name = name;
        this.description = description;
        this.creator = creator;
        this.groupMembers = groupMembers;
    }

    @Override
    public Uri getUri() {
        return ContentUrisHelper.withAppendedId(ContentContract.Group.CONTENT_URI, id);
    }

    @Override
    public String toString() {
        return "Group{" +
                super.toString() +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", creator=" + creator +
                ", groupMembers=" + groupMembers +
                '}';
    }

    /**
     * Item's fields are read first, then these in writeToParcel's order.
     */
    protected Group(Parcel in) {
        super(in);
        this.name = in.readString();
        this.description = in.readString();
        this.creator = in.readParcelable(User.class.getClassLoader());
        // Members are read as a typed list with User.CREATOR, matching writeTypedList, and a list
        // written as null comes back as null.
        this.groupMembers = in.createTypedArrayList(User.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.description);
        // writeParcelable writes the creator together with its class name, while writeTypedList
        // writes the members without one. The two therefore need different reads: readParcelable
        // with a class loader for the creator, and createTypedArrayList with CREATOR for the
        // members.
        dest.writeParcelable(this.creator, flags);
        dest.writeTypedList(this.groupMembers);
    }

    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel source) {
            return new Group(source);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
