/*
 * Maps one event, as returned by ContentService's event list, get and create calls. It carries the
 * times as longs, the creator, an all-day flag, a location, attachments and the member list.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Deprecated
public class EventResponse extends ServiceResponse {

    @SerializedName("id")
    public final String id;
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
     * allDay is a primitive boolean, so an absent key reads as false.
     */
    @SerializedName("allDay")
    public final boolean allDay;
    @SerializedName("title")
    public final String title;
    @SerializedName("description")
    public final String description;
    @SerializedName("location")
    public final LocationResponse location;
    @SerializedName("attachments")
    public final List<AttachmentResponse> attachments;
    /**
     * Members use the same UserResponse type as creator.
     */
    @SerializedName("eventMembers")
    public final List<UserResponse> eventMembers;

    public EventResponse(String id, long createTime, long updateTime, long startTime, long endTime
            , UserResponse creator, boolean allDay, String title, String description
            , LocationResponse location, List<AttachmentResponse> attachments, List<UserResponse> eventMembers) {
        this.id = id;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.creator = creator;
        this.allDay = allDay;
        this.title = title;
        this.description = description;
        this.location = location;
        this.attachments = attachments;
        this.eventMembers = eventMembers;
    }
}
