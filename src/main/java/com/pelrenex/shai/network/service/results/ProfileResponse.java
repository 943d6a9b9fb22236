/*
 * Extends UserResponse with a phone number, height, blood type and emergency contacts, all kept as
 * strings. getProfile and getSecuredProfile return it. The constructor hands the nine shared
 * values to UserResponse and sets the four added fields itself.
 */
package com.pelrenex.shai.network.service.results;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class ProfileResponse extends UserResponse {

    @SerializedName("phone")
    public final String phoneNumber;
    @SerializedName("height")
    public final String height;
    @SerializedName("bloodType")
    public final String bloodType;
    @SerializedName("emergencyContacts")
    public final String emergencyContacts;

    public ProfileResponse(String id, String accountName, String firstName, String lastName, String fullName
            , String avatarImage, String role, HierarchyResponse hierarchy, LocationResponse location
            , String phoneNumber, String height, String bloodType, String emergencyContacts) {
        super(id, accountName, firstName, lastName, fullName, avatarImage, role, hierarchy, location);
        this.phoneNumber = phoneNumber;
        this.height = height;
        this.bloodType = bloodType;
        this.emergencyContacts = emergencyContacts;
    }
}
