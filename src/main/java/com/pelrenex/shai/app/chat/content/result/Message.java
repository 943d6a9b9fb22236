/*
 * Model of a single message. The to and from fields map to attributes, while body and timestamp
 * carry no annotation and so map to child elements named after the fields.
 */
package com.pelrenex.shai.app.chat.content.result;

import com.google.gson.annotations.SerializedName;

public class Message {

    @SerializedName("@to")
    public final String to;

    @SerializedName("@from")
    public final String from;

    public final String body;
    public final String timestamp;

    public Message(String to, String from, String body, String timestamp) {
        this.to = to;
        this.from = from;
        this.body = body;
        this.timestamp = timestamp;
    }
}
