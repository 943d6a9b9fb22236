/*
 * Maps one alert, as returned by ContentService's alert list, get and create calls. Each final
 * field is filled from the JSON key in its @SerializedName. The creator, hierarchy, location and
 * attachment values are mapped through their own response classes. The constructor copies each
 * argument straight into the field of the same role and does no checks.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Deprecated
public class AlertResponse extends ServiceResponse {

    @SerializedName("id")
    public final String id;
    /**
     * The time fields are primitive longs, so a key missing from the JSON leaves 0 rather than
     * null.
     */
    @SerializedName("createTime")
    public final long createTime;
    @SerializedName("updateTime")
    public final long updateTime;
    @SerializedName("startTime")
    public final long startTime;
    @SerializedName("endTime")
    public final long endTime;
    @SerializedName("creator")
    public final UserResponse creator;

    /**
     * The JSON key newsFeedType fills the field named type.
     */
    @SerializedName("newsFeedType")
    public final String type;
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

    public AlertResponse(String id, long createTime, long updateTime, long startTime, long endTime
            , UserResponse creator, String type, String title, String description
            , HierarchyResponse hierarchy, LocationResponse location, List<AttachmentResponse> attachments) {
        this.id = id;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.creator = creator;
        this.type = type;
        this.title = title;
        this.description = description;
        this.hierarchy = hierarchy;
        this.location = location;
        this.attachments = attachments;
    }
}
