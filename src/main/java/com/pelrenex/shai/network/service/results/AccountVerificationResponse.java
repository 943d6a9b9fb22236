/*
 * Holds the reply to checkAccountAvailability, and Gson fills result from the JSON key
 * verificationId.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

public class AccountVerificationResponse extends ServiceResponse {

    @SerializedName("verificationId")
    public final String result;

    public AccountVerificationResponse(String result) {
        this.result = result;
    }
}
