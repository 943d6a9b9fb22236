/*
 * Model of an access reply. Each field is mapped to an XML attribute of the same name, since the @
 * prefix is gson-xml's marker for an attribute rather than a child element.
 */
package com.pelrenex.shai.app.chat.content.result;

import com.google.gson.annotations.SerializedName;

public class Access {

    @SerializedName("@from")
    public final String from;

    @SerializedName("@type")
    public final String type;

    @SerializedName("@to")
    public final String to;

    public Access(String from, String type, String to) {
        this.from = from;
        this.type = type;
        this.to = to;
    }

    @Override
    public String toString() {
        return "Access{" +
                "from='" + from + '\'' +
                ", type='" + type + '\'' +
                ", to='" + to + '\'' +
                '}';
    }
}
