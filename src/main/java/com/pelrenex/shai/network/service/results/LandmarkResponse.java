/*
 * Maps one landmark from getLandmarks. It carries the creation and update times, name,
 * description, a type and subtype, an image, links and contacts, and the hierarchy and location it
 * belongs to.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class LandmarkResponse extends ServiceResponse {

    @SerializedName("id")
    public final String id;
    @SerializedName("createTime")
    public final long createTime;
    @SerializedName("updateTime")
    public final long updateTime;

    @SerializedName("name")
    public final String name;
    @SerializedName("description")
    public final String description;
    @SerializedName("type")
    public final String type;
    @SerializedName("subType")
    public final String subType;
    /**
     * The JSON key image fills imageUrl.
     */
    @SerializedName("image")
    public final String imageUrl;
    /**
     * links and contacts are single strings, not lists, so any structure in them is left for the
     * caller to parse.
     */
    @SerializedName("links")
    public final String links;
    @SerializedName("contacts")
    public final String contacts;
    @SerializedName("hierarchy")
    public final HierarchyResponse hierarchy;
    @SerializedName("location")
    public final LocationResponse location;

    public LandmarkResponse(String id, long createTime, long updateTime, String name, String description
            , String type, String subType, String imageUrl, String links, String contacts
            , HierarchyResponse hierarchy, LocationResponse location) {
        this.id = id;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.name = name;
        this.description = description;
        this.type = type;
        this.subType = subType;
        this.imageUrl = imageUrl;
        this.links = links;
        this.contacts = contacts;
        this.hierarchy = hierarchy;
        this.location = location;
    }
}
