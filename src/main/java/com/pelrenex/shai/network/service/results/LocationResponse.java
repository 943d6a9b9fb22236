/*
 * A location record read by Gson: latitude, longitude and a free-text address, each under the JSON
 * key of the same name. The constructor only assigns.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

/**
 * Coordinates are boxed, so a missing one reads as null.
 */
@Deprecated
public class LocationResponse extends ServiceResponse {

    @SerializedName("latitude")
    public final Double latitude;
    @SerializedName("longitude")
    public final Double longitude;
    @SerializedName("address")
    public final String address;

    public LocationResponse(Double latitude, Double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }
}
