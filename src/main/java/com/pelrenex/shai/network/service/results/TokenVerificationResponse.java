/*
 * Holds the single verificationToken string from a JSON reply, set once and read through the
 * public final field.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

public class TokenVerificationResponse extends ServiceResponse {
    @SerializedName("verificationToken")
    public final String verificationToken;





    public TokenVerificationResponse(String verificationToken) {
        this.verificationToken = verificationToken;
    }
}
