/*
 * Immutable Gson model for registration data: first and last names, account name, phone,
 * additional info, and a single hierarchyId string where UserDetailsSelection carries whole
 * Hierarchy objects. The phone number goes under the key "phone", not the "phoneNumber" key used
 * by PhoneVerification and CallAndSpellRequest.
 */
package com.pelrenex.shai.network.model;

import com.google.gson.annotations.SerializedName;

public class UserRegistration {

    @SerializedName("firstName")
    public final String firstName;

    @SerializedName("lastName")
    public final String lastName;

    @SerializedName("accountName")
    public final String accountName;

    @SerializedName("phone")
    public final String phone;

    @SerializedName("additionalInfo")
    public final String additionalInfo;

    @SerializedName("hierarchyId")
    public final String hierarchyId;

    public UserRegistration(String firstName, String lastName, String accountName, String phone, String additionalInfo, String hierarchyId) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.accountName = accountName;
        this.phone = phone;
        this.additionalInfo = additionalInfo;
        this.hierarchyId = hierarchyId;
    }

}
