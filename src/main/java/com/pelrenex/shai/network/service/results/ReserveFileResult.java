/*
 * Holds the reply to a file reservation: a resource id, a file name and a location string, set
 * once by the constructor.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

public class ReserveFileResult {
    /**
     * JSON keys and field names differ here: "rid" fills resourceId and "location" fills url.
     */
    @SerializedName("rid")
    public final String resourceId;

    @SerializedName("filename")
    public final String fileName;

    @SerializedName("location")
    public final String url;





    public ReserveFileResult(String resourceId, String fileName, String url) {
        this.resourceId = resourceId;
        this.fileName = fileName;
        this.url = url;
    }
}
