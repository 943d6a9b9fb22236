/*
 * Holds one walk-with-me record from JSON: its id, create and update times, the creator,
 * hierarchy, a status string and an archived flag. Status is free text; this class defines no
 * allowed values.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

public class WalkWithMeResponse extends ServiceResponse {
    @SerializedName("id")
    public final String id;

    @SerializedName("createTime")
    public final long createTime;

    @SerializedName("updateTime")
    public final long updateTime;

    @SerializedName("creator")
    public final UserResponse creator;

    @SerializedName("hierarchy")
    public final HierarchyResponse hierarchy;

    @SerializedName("status")
    public final String status;

    /**
     * A primitive, so it reads false when Gson finds no "archived" key.
     */
    @SerializedName("archived")
    public final boolean archived;




    public WalkWithMeResponse(String id, long createTime, long updateTime, UserResponse creator,
                              HierarchyResponse hierarchy, String status, boolean archived) {
        this.id = id;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.creator = creator;
        this.hierarchy = hierarchy;
        this.status = status;
        this.archived = archived;
    }
}
