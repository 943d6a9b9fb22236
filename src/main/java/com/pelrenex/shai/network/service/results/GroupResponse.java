/*
 * A group record read by Gson. Each field takes the JSON key named in its annotation, and members
 * come from "groupMembers". The constructor only assigns its arguments.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Although the fields are final, Gson fills them by reflection when parsing; a key missing from
 * the JSON leaves its field null.
 */
@Deprecated
public class GroupResponse extends ServiceResponse {

    @SerializedName("id")
    public final String id;
    @SerializedName("name")
    public final String name;
    @SerializedName("description")
    public final String description;
    @SerializedName("creator")
    public final UserResponse creator;
    @SerializedName("groupMembers")
    public final List<UserResponse> members;
    @SerializedName("posts")
    public final List<GroupPostResponse> posts;

    public GroupResponse(String id, String name, String description, UserResponse creator
            , List<UserResponse> members, List<GroupPostResponse> posts) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.creator = creator;
        this.members = members;
        this.posts = posts;
    }
}
