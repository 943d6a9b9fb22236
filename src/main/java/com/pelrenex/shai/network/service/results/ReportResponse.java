/*
 * Carries one report as Gson maps it from JSON: id, create and update times, the creator as a
 * UserResponse, a panic flag, title, call type, hierarchy, location and attachments. The
 * constructor copies its ten arguments without checks, so every reference field keeps whatever it
 * is given, null included.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportResponse extends ServiceResponse {
    @SerializedName("id")
    public final String id;

    /**
     * Primitive longs, so when Gson fills the object and a key is absent, the time reads 0 rather
     * than null.
     */
    @SerializedName("createTime")
    public final long createTime;

    @SerializedName("updateTime")
    public final long updateTime;

    @SerializedName("creator")
    public final UserResponse creator;

    /**
     * Also primitive: a missing "panic" key gives false.
     */
    @SerializedName("panic")
    public final boolean panic;

    @SerializedName("title")
    public final String title;

    @SerializedName("callType")
    public final String callType;

    @SerializedName("hierarchy")
    public final HierarchyResponse hierarchy;

    @SerializedName("location")
    public final LocationResponse location;

    @SerializedName("attachments")
    public final List<AttachmentResponse> attachments;





    public ReportResponse(String id, long createTime, long updateTime, UserResponse creator, boolean panic,
                          String title, String callType, HierarchyResponse hierarchy,
                          LocationResponse location, List<AttachmentResponse> attachments) {
        this.id = id;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.creator = creator;
        this.panic = panic;
        this.title = title;
        this.callType = callType;
        this.hierarchy = hierarchy;
        this.location = location;
        this.attachments = attachments;
    }
}
