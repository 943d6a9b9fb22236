/*
 * Maps a group post returned by createGroupPost. It holds the post's text, the id of its group,
 * the creation time, the author, a location and attachments.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Deprecated
public class GroupPostResponse extends ServiceResponse {

    @SerializedName("id")
    public final String id;
    @SerializedName("text")
    public final String text;
    /**
     * The group is referenced by its id, not nested as a full object.
     */
    @SerializedName("groupId")
    public final String groupId;
    @SerializedName("createTime")
    public final long createTime;
    @SerializedName("creator")
    public final UserResponse creator;
    @SerializedName("location")
    public final LocationResponse location;
    @SerializedName("attachments")
    public final List<AttachmentResponse> attachments;


    public GroupPostResponse(String id, String text, String groupId, long createTime, UserResponse creator
            , LocationResponse location, List<AttachmentResponse> attachments) {
        this.id = id;
        this.text = text;
        this.groupId = groupId;
        this.createTime = createTime;
        this.creator = creator;
        this.location = location;
        this.attachments = attachments;
    }
}
