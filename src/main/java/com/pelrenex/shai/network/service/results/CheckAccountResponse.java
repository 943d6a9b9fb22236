/*
 * Holds a single string mapped from the JSON key result.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

public class CheckAccountResponse extends ServiceResponse {

    @SerializedName("result")
    public final String result;

    public CheckAccountResponse(String result) {
        this.result = result;
    }
}
