/*
 * Immutable Gson request body holding a phone number and a verification id. The Java field
 * verificationId is serialized under the key "verificationID".
 */
package com.pelrenex.shai.network.model;

import com.google.gson.annotations.SerializedName;

public class CallAndSpellRequest {

    @SerializedName("phoneNumber")
    public final String phoneNumber;

    @SerializedName("verificationID")
    public final String verificationId;

    public CallAndSpellRequest(String phoneNumber, String verificationId) {
        this.phoneNumber = phoneNumber;
        this.verificationId = verificationId;
    }

}
