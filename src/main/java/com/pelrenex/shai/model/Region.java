/*
 * Lists the reach of a news item, each with a list icon and a map icon. It maps text to a
 * constant, falling back to GLOBAL for empty or unknown input.
 */
package com.pelrenex.shai.model;

import android.support.annotation.DrawableRes;

import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;

public enum Region {
    COMMUNITY(R.drawable.ic_community_news, R.drawable.ic_community_news_map),
    ZONE(R.drawable.ic_zone_news, R.drawable.ic_zone_news_map),
    COUNTRY(R.drawable.ic_country_news, R.drawable.ic_country_news_map),
    GLOBAL(R.drawable.ic_global_news, R.drawable.ic_global_news_map);

    @DrawableRes
    public final int icon;

    @DrawableRes
    public final int mapIcon;

    Region(@DrawableRes int icon, @DrawableRes int mapIcon) {
        this.icon = icon;
        this.mapIcon = mapIcon;
    }

    public static Region getRegion(String region) {
        if (TextUtils2.isNotEmpty(region)) {
            // Matching ignores case: "Zone" gives ZONE, while "city" falls through to GLOBAL.
            switch (region.toLowerCase()) {
                case "community":
                    return COMMUNITY;
                case "zone":
                    return ZONE;
                case "country":
                    return COUNTRY;
                case "global":
                    return GLOBAL;
            }
        }
        return GLOBAL;
    }
}
