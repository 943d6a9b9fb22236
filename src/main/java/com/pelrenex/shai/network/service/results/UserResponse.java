/*
 * Describes one user as read from JSON: id, account name, first, last and full names, avatar,
 * role, hierarchy and last known location. Though marked deprecated, it is still the creator type
 * of ReportResponse and WalkWithMeResponse and the member type in UnifiedResponse.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class UserResponse extends ServiceResponse {
    @SerializedName("id")
    public final String id;

    @SerializedName("accountName")
    public final String accountName;

    @SerializedName("firstName")
    public final String firstName;

    @SerializedName("lastName")
    public final String lastName;

    @SerializedName("fullName")
    public final String fullName;

    @SerializedName("avatarImage")
    public final String avatarImage;

    @SerializedName("role")
    public final String role;

    @SerializedName("hierarchy")
    public final HierarchyResponse hierarchy;

    /**
     * The key "lastLocation" is stored in the field location.
     */
    @SerializedName("lastLocation")
    public final LocationResponse location;




    public UserResponse(String id, String accountName, String firstName, String lastName, String fullName, String avatarImage, String role, HierarchyResponse hierarchy, LocationResponse location) {
        this.id = id;
        this.accountName = accountName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.fullName = fullName;
        this.avatarImage = avatarImage;
        this.role = role;
        this.hierarchy = hierarchy;
        this.location = location;
    }
}
