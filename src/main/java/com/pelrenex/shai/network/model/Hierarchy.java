/*
 * Immutable Gson model of one hierarchy entry whose id, display name, uri and level are all
 * strings. UserDetailsSelection carries a list of these.
 */
package com.pelrenex.shai.network.model;

import com.google.gson.annotations.SerializedName;

public class Hierarchy {

    @SerializedName("id")
    public final String id;

    @SerializedName("displayName")
    public final String displayName;

    @SerializedName("uri")
    public final String uri;

    @SerializedName("level")
    public final String level;

    public Hierarchy(String id, String displayName, String uri, String level) {
        this.id = id;
        this.displayName = displayName;
        this.uri = uri;
        this.level = level;
    }

}
