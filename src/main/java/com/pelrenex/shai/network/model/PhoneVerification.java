/*
 * Immutable Gson body that carries only a phone number, under the key "phoneNumber".
 */
package com.pelrenex.shai.network.model;

import com.google.gson.annotations.SerializedName;

public class PhoneVerification {

    @SerializedName("phoneNumber")
    public final String phoneNumber;

    public PhoneVerification(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

}
