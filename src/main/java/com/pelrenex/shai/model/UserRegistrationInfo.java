/*
 * Carries the data entered for a new account between Android components as a Parcelable. It holds
 * names, account name, phone, extra text, the chosen hierarchy id and a list of communities. There
 * is no parent layout: the writer and the Parcel constructor handle all seven fields in the same
 * fixed order.
 */
package com.pelrenex.shai.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserRegistrationInfo implements Parcelable {
    public final String firstName;
    public final String lastName;
    public final String accountName;
    public final String phone;
    public final String additionalInfo;
    public final String selectedHierarchyId;
    public final List<Community> communities;

    public UserRegistrationInfo(String firstName, String lastName, String accountName, String phone,
                                String additionalInfo, String selectedHierarchyId, List<Community> communities) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.accountName = accountName;
        this.phone = phone;
        this.additionalInfo = additionalInfo;
        this.selectedHierarchyId = selectedHierarchyId;
        this.communities = communities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.accountName);
        dest.writeString(this.phone);
        dest.writeString(this.additionalInfo);
        dest.writeString(this.selectedHierarchyId);
        // Communities go as a typed list, so the reader must rebuild them with Community.CREATOR,
        // as the constructor does.
        dest.writeTypedList(this.communities);
    }

    /**
     * Reads must stay in the writer's order; swapping two string reads would silently swap those
     * fields, since they share a type.
     */
    protected UserRegistrationInfo(Parcel in) {
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.accountName = in.readString();
        this.phone = in.readString();
        this.additionalInfo = in.readString();
        this.selectedHierarchyId = in.readString();
        this.communities = in.createTypedArrayList(Community.CREATOR);
    }

    public static final Parcelable.Creator<UserRegistrationInfo> CREATOR = new Parcelable.Creator<UserRegistrationInfo>() {
        @Override
        public UserRegistrationInfo createFromParcel(Parcel source) {
            return new UserRegistrationInfo(source);
        }

        @Override
        public UserRegistrationInfo[] newArray(int size) {
            return new UserRegistrationInfo[size];
        }
    };
}
