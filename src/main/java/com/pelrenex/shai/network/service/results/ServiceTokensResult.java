/*
 * Wraps a service ticket reply: the error goes to CasServiceErrorResult, and Data holds the
 * "serviceTickets" map from string keys to ticket strings.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ServiceTokensResult extends CasServiceErrorResult {
    @SerializedName("data")
    public final Data data;





    public ServiceTokensResult(Data data, Error error) {
        super(error);

        this.data = data;
    }


    /**
     * Nested so the map sits under the JSON object "data".
     */
    public static class Data {
        @SerializedName("serviceTickets")
        public final Map<String, String> serviceTickets;




        public Data(Map<String, String> serviceTickets) {
            this.serviceTickets = serviceTickets;
        }
    }
}
