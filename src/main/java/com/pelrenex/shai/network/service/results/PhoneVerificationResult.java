/*
 * Holds the reply of verifyPhone: the inherited error plus a data object whose verificationID key
 * holds the id.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

public class PhoneVerificationResult extends CasServiceErrorResult {

    public final Data data;

    public PhoneVerificationResult(Data data, Error error) {
        super(error);
        this.data = data;
    }

    public static class Data {

        @SerializedName("verificationID")
        public final String verificationId;

        public Data(String verificationId) {
            this.verificationId = verificationId;
        }
    }
}
