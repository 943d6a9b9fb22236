/*
 * Maps one attachment as it is nested in alerts, events, group posts, news and mails, and as the
 * list returned by postAttachment.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class AttachmentResponse extends ServiceResponse {

    @SerializedName("id")
    public final String id;
    @SerializedName("name")
    public final String name;
    @SerializedName("path")
    public final String path;
    @SerializedName("mimeType")
    public final String mimeType;
    /**
     * size and createTime are primitive longs, so an absent key reads as 0.
     */
    @SerializedName("size")
    public final long size;
    @SerializedName("createTime")
    public final long createTime;

    public AttachmentResponse(String id, String name, String path, String mimeType, long size, long createTime) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
        this.createTime = createTime;
    }
}
