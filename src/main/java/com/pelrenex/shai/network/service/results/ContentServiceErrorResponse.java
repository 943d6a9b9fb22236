/*
 * Maps an error body from the content server. Its default message, error message, numeric code and
 * error id are each read from the JSON key of the same name.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

public class ContentServiceErrorResponse extends ServiceResponse {

    @SerializedName("defaultMessage")
    public final String defaultMessage;

    @SerializedName("errorMessage")
    public final String errorMessage;

    /**
     * code is a primitive int, so an absent key yields 0.
     */
    @SerializedName("code")
    public final int code;

    @SerializedName("errorId")
    public final String errorId;

    public ContentServiceErrorResponse(String defaultMessage, String errorMessage, int code, String errorId) {
        this.defaultMessage = defaultMessage;
        this.errorMessage = errorMessage;
        this.code = code;
        this.errorId = errorId;
    }
}
