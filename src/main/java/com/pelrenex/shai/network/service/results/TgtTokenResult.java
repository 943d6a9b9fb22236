/*
 * Wraps a ticket reply: the error goes to CasServiceErrorResult, and Data carries the JSON
 * "ticket" value in its token field.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

public class TgtTokenResult extends CasServiceErrorResult {
    /**
     * Seven int codes, 0 to 6, name failure kinds of this request; nothing in this class reads
     * them.
     */
    public static final int ERROR_INCORRECT_CREDENTIALS = 0;
    public static final int ERROR_PASSWORD_CHANGE_REQUIRED = 1;
    public static final int ERROR_USER_BLOCKED = 2;
    public static final int ERROR_PASSWORD_NOT_COMPLIANT = 3;
    public static final int ERROR_USER_NOT_REGISTERED = 4;
    public static final int ERROR_ACCOUNT_NAME_ALREADY_EXIST = 5;
    public static final int ERROR_USER_NOT_REGISTERED_ORG_CODE_REQUIRED = 6;

    @SerializedName("data")
    public final Data data;





    public TgtTokenResult(Data data, Error error) {
        super(error);

        this.data = data;
    }


    public static class Data {
        /**
         * The key "ticket" is stored under the field name token.
         */
        @SerializedName("ticket")
        public final String token;




        public Data(String token) {
            this.token = token;
        }
    }
}
