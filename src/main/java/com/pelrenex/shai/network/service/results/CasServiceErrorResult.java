/*
 * Wraps the error object the identity server can send back. PhoneVerificationResult extends it, so
 * a data payload and an error share one reply type.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class CasServiceErrorResult {

    @SerializedName("error")
    public final Error error;

    public CasServiceErrorResult(Error error) {
        this.error = error;
    }

    /**
     * toString prints both fields; a message x with code 3 gives Error{message='x', code=3}.
     */
    public static class Error {
        @SerializedName("message")
        public final String message;
        @SerializedName("code")
        public final int code;

        public Error(String message, int code) {
            this.message = message;
            this.code = code;
        }

        @Override
        public String toString() {
            return "Error{" +
                    "message='" + message + '\'' +
                    ", code=" + code +
                    '}';
        }
    }
}
