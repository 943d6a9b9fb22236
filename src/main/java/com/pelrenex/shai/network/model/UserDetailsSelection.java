/*
 * Immutable Gson model pairing a user's first name, last name and account name with a list of
 * Hierarchy entries. The list reference is stored exactly as passed, so it can be null or be
 * changed by whoever built it.
 */
package com.pelrenex.shai.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDetailsSelection {

    @SerializedName("firstName")
    public final String firstName;

    @SerializedName("lastName")
    public final String lastName;

    @SerializedName("accountName")
    public final String accountName;

    @SerializedName("hierarchies")
    public final List<Hierarchy> hierarchies;

    public UserDetailsSelection(String firstName, String lastName, String accountName, List<Hierarchy> hierarchies) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.accountName = accountName;
        this.hierarchies = hierarchies;
    }

}
