/*
 * Maps one news item, as returned by ContentService's news list, get and create calls. It carries
 * times as longs, the creator, a title and description, a hierarchy, a location and attachments.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Deprecated
public class NewsItemResponse extends ServiceResponse {

    @SerializedName("id")
    public final String id;
    @SerializedName("createTime")
    public final long createTime;
    @SerializedName("updateTime")
    public final long updateTime;
    /**
     * The start and end times are primitive longs, separate from the create and update times, and
     * read as 0 when absent.
     */
    @SerializedName("startTime")
    public final long startTime;
    @SerializedName("endTime")
    public final long endTime;
    @SerializedName("creator")
    public final UserResponse creator;

    @SerializedName("title")
    public final String title;
    @SerializedName("description")
    public final String description;
    @SerializedName("hierarchy")
    public final HierarchyResponse hierarchy;
    @SerializedName("location")
    public final LocationResponse location;
    @SerializedName("attachments")
    public final List<AttachmentResponse> attachments;

    public NewsItemResponse(String id, long createTime, long updateTime, long startTime, long endTime
            , UserResponse creator, String title, String description, HierarchyResponse hierarchy
            , LocationResponse location, List<AttachmentResponse> attachments) {
        this.id = id;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.creator = creator;
        this.title = title;
        this.description = description;
        this.hierarchy = hierarchy;
        this.location = location;
        this.attachments = attachments;
    }
}
