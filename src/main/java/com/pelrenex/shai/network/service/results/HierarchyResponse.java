/*
 * Maps one hierarchy node, as listed by getHierarchies and nested in alerts, landmarks, news and
 * user profiles. It carries a display name, uri, level, phone, risk value and default coordinates.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class HierarchyResponse extends ServiceResponse {

    @SerializedName("id")
    public final String id;
    @SerializedName("displayName")
    public final String displayName;
    @SerializedName("uri")
    public final String uri;
    @SerializedName("level")
    public final String level;
    /**
     * The JSON key phone fills emergencyPhone.
     */
    @SerializedName("phone")
    public final String emergencyPhone;
    @SerializedName("risk")
    public final float risk;
    /**
     * The default coordinates come from the two keys prefixed defaultGeoLocation, and they read as
     * 0.0 when absent.
     */
    @SerializedName("defaultGeoLocationLatitude")
    public final double latitude;
    @SerializedName("defaultGeoLocationLongitude")
    public final double longitude;

    public HierarchyResponse(String id, String displayName, String uri, String level, String emergencyPhone, float risk, double latitude, double longitude) {
        this.id = id;
        this.displayName = displayName;
        this.uri = uri;
        this.level = level;
        this.emergencyPhone = emergencyPhone;
        this.risk = risk;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
