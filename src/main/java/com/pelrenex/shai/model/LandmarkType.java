/*
 * Enumerates kinds of map landmarks and turns a type string into one of them. Each constant is
 * tied to a string resource for its label, a list icon and a map marker icon. The lookup
 * lowercases its input and matches it against fixed keys without separators, returning null for
 * empty or unknown text.
 */
package com.pelrenex.shai.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;

public enum LandmarkType {
    /**
     * Constructor arguments are the label string, the list icon and the map icon, in that order.
     */
    RELIGION_CENTRE(R.string.landmark_type_religion_center, R.drawable.ic_community_religion, R.drawable.ic_community_religion_map),
    EDUCATION(R.string.landmark_type_education, R.drawable.ic_community_education, R.drawable.ic_community_education_map),
    COMMUNITY(R.string.landmark_type_community, R.drawable.ic_community, R.drawable.ic_community_map),
    HOSPITAL(R.string.landmark_type_hospital, R.drawable.ic_services_hospital, R.drawable.ic_services_hospital_map),
    POLICE(R.string.landmark_type_police, R.drawable.ic_services_police, R.drawable.ic_services_police_map),
    FIRE_DEPARTMENT(R.string.landmark_type_fire_department, R.drawable.ic_services_firedepartment, R.drawable.ic_services_firedepartment_map),
    SENSITIVE_SPOT(R.string.landmark_type_sensitive_spot, R.drawable.ic_threats_sensitive, R.drawable.ic_threats_sensitive_map),
    MUSLIM_CENTRE(R.string.landmark_type_muslim_center, R.drawable.ic_threats_religion, R.drawable.ic_threats_religion_map),
    EXTREME_CENTRE(R.string.landmark_type_extreme_center, R.drawable.ic_threats_extreme, R.drawable.ic_threats_extreme_map);

    /**
     * This is a string resource id. The field is separate from the enum's built-in name() method,
     * which still returns the constant's identifier.
     */
    @StringRes
    public final int name;

    @DrawableRes
    public final int icon;

    @DrawableRes
    public final int mapIcon;

    LandmarkType(@StringRes int name, @DrawableRes int icon, @DrawableRes int mapIcon) {
        this.name = name;
        this.icon = icon;
        this.mapIcon = mapIcon;
    }

    @Nullable
    public static LandmarkType getType(@Nullable String type) {
        if (TextUtils2.isNotEmpty(type)) {
            // Lowercasing makes matching case-insensitive: "FireDepartment" becomes
            // "firedepartment" and maps to FIRE_DEPARTMENT. A key with an underscore, such as
            // "fire_department", matches no case.
            switch (type.toLowerCase()) {
                case "religioncentre":
                    return RELIGION_CENTRE;
                case "education":
                    return EDUCATION;
                case "community":
                    return LandmarkType.COMMUNITY;
                case "hospital":
                    return HOSPITAL;
                case "police":
                    return POLICE;
                case "firedepartment":
                    return FIRE_DEPARTMENT;
                case "sensitivespot":
                    return SENSITIVE_SPOT;
                case "muslimcentre":
                    return MUSLIM_CENTRE;
                case "extremecentre":
                    return EXTREME_CENTRE;
            }
        }

        // Reached for null, empty or unmatched input, so callers must handle a null result.
        return null;
    }
}
