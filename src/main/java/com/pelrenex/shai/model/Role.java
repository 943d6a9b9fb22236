/*
 * Lists user roles, each with a label string and a map marker icon. A role is parcelled as its
 * ordinal. Role names such as "role_admin" map to constants.
 */
package com.pelrenex.shai.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.pelrenex.shai.R;

public enum Role implements Parcelable {
    TEAM_MEMBER(R.string.role_team_member, R.drawable.ic_user_member_map),
    TEAM_LEADER(R.string.role_team_leader, R.drawable.ic_user_member_map),
    ADMIN(R.string.role_admin, R.drawable.ic_user_member_map),
    HEAD_OF_SECURITY(R.string.role_head_of_security, R.drawable.ic_user_map),
    DESK(R.string.role_desk, R.drawable.ic_user_member_map),
    DRIVER(R.string.role_driver, R.drawable.ic_user_driver_map);

    @StringRes
    public final int label;

    @DrawableRes
    public final int mapIcon;

    Role(@StringRes int label, @DrawableRes int mapIcon) {
        this.label = label;
        this.mapIcon = mapIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written, and createFromParcel indexes values() with it, so both
        // sides must share the same constant order.
        dest.writeInt(this.ordinal());
    }

    public static final Parcelable.Creator<Role> CREATOR = new Parcelable.Creator<Role>() {
        @Override
        public Role createFromParcel(Parcel source) {
            return values()[source.readInt()];
        }

        @Override
            public Role[] newArray(int size) {
            return new Role[size];
        }
    };

    public static final Role getRole(String roleName) {
        // Null or empty input gives null, while non-empty unknown input falls to TEAM_MEMBER
        // below.
        if (TextUtils.isEmpty(roleName)) {
            return null;
        }

        // Case is ignored, so "ROLE_ADMIN" gives ADMIN. "admin" without the prefix matches no case
        // and becomes TEAM_MEMBER.
        switch (roleName.toLowerCase()) {
            case "role_team_member":
                return TEAM_MEMBER;
            case "role_team_leader":
                return TEAM_LEADER;
            case "role_admin":
                return ADMIN;
            case "role_head_of_security":
                return HEAD_OF_SECURITY;
            case "role_desk":
                return DESK;
            case "role_driver":
                return DRIVER;
            default:
                return TEAM_MEMBER;
        }
    }
}
