/*
 * Holds one conversation: its id, preview text, unread count and messages. All fields are final,
 * but the message list is stored as passed in, so changes the caller makes to it show through.
 */
package com.pelrenex.shai.app.chat.content;

import java.util.List;

public class Conversation {
    public final String id;
    public final String preview;
    public final int unreadMessages;
    public final List<com.pelrenex.shai.app.chat.content.Message> messages;

    public Conversation(String id, String preview, int unreadMessages, List<com.pelrenex.shai.app.chat.content.Message> messages) {
        this.id = id;
        this.preview = preview;
        this.unreadMessages = unreadMessages;
        this.messages = messages;
    }

    @Override
    public String toString() {
        return "Conversation{" +
                "id='" + id + '\'' +
                ", preview='" + preview + '\'' +
                ", unreadMessages=" + unreadMessages +
                ", messages=" + messages +
                '}';
    }
}
