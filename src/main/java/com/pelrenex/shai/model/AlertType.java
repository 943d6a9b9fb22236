/*
 * Maps each alert type to its label, list icon and map icon resources, and turns a stored type
 * string into a constant. getType is the way in from stored strings, and the three resource fields
 * feed what is shown. Alert parcels store the ordinal, so reordering the constants also changes
 * what parcelled alerts decode to.
 */
package com.pelrenex.shai.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.content.ContentContract;

/**
 * Each type has a label string, a list icon and a separate map marker icon. The declaration order
 * is the order of the type spinner.
 */
public enum AlertType {
    ANTISEMITISM(R.string.alert_type_antisemitism, R.drawable.ic_alert_antisemitism, R.drawable.ic_alert_antisemitism_map),
    CRIME(R.string.alert_type_crime, R.drawable.ic_alert_crime, R.drawable.ic_alert_crime_map),
    PUBLIC_DISORDER(R.string.alert_type_public_disorder, R.drawable.ic_alert_public_disorder, R.drawable.ic_alert_public_disorder_map),
    TERROR(R.string.alert_type_terror, R.drawable.ic_alert_terror, R.drawable.ic_alert_terror_map),
    PUBLICATION(R.string.alert_type_publication, R.drawable.ic_alert_publication, R.drawable.ic_alert_publication_map),
    MISCELLANEOUS(R.string.alert_type_miscellaneous, R.drawable.ic_alert_miscellaneous, R.drawable.ic_alert_miscellaneous_map);

    /**
     * This field holds a string resource id. Enum.name() is a different member and still returns
     * the constant's name.
     */
    @StringRes
    public final int name;

    @DrawableRes
    public final int icon;

    @DrawableRes
    public final int mapIcon;

    /**
     * Each constant passes its resource ids in this order: label, list icon, map icon.
     */
    AlertType(@StringRes int name, @DrawableRes int icon, @DrawableRes int mapIcon) {
        this.name = name;
        this.icon = icon;
        this.mapIcon = mapIcon;
    }

    /**
     * Matches the stored type values (ContentContract.Alert.Type) case-insensitively. Null, empty
     * and unknown values give MISCELLANEOUS, so this never returns null.
     */
    public static AlertType getType(@Nullable String type) {
        if (TextUtils2.isNotEmpty(type)) {
            // The lowered value must equal a constant character for character. "Crime" becomes
            // "crime" and matches CRIME only if that stored constant is "crime". A value that
            // matches no case falls out of the switch.
            switch (type.toLowerCase()) {
                case ContentContract.Alert.Type.ANTISEMITISM:
                    return ANTISEMITISM;
                case ContentContract.Alert.Type.CRIME:
                    return CRIME;
                case ContentContract.Alert.Type.PUBLIC_DISORDER:
                    return PUBLIC_DISORDER;
                case ContentContract.Alert.Type.TERROR:
                    return TERROR;
                case ContentContract.Alert.Type.PUBLICATION:
                    return PUBLICATION;
            }
        }
        // MISCELLANEOUS has no case of its own, so a stored miscellaneous value reaches it through
        // this fallback, just like any unknown value.
        return MISCELLANEOUS;
    }
}
