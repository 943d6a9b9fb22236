/*
 * Holds one question as Gson maps it from JSON: an id, a title, an expiry time and its
 * attachments, each set once by the constructor into a public final field.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionResponse extends ServiceResponse {
    @SerializedName("id")
    public final String id;

    @SerializedName("title")
    public final String title;

    /**
     * A long count whose unit this class does not fix; compare it only with values of the same
     * origin.
     */
    @SerializedName("expiredAt")
    public final long expiredAt;

    @SerializedName("attachments")
    public final List<AttachmentResponse> attachments;





    public QuestionResponse(String id, String title, long expiredAt, List<AttachmentResponse> attachments) {
        this.id = id;
        this.title = title;
        this.expiredAt = expiredAt;
        this.attachments = attachments;
    }
}
