/*
 * Builds the request map for a feedback post, with the text under "text" and the params string
 * under "metaData".
 */
package com.pelrenex.shai.network.handlers;

import java.util.HashMap;

public class PostFeedbackHandler {

    public HashMap<String, Object> createRequestItem(String feedbackText, String params){
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("text", feedbackText);
        requestMap.put("metaData", params);

        return requestMap;
    }

}
