/*
 * Holds one chat message together with its ids, time, text, optional attachment and read flag.
 * Messages order by time, unless their ids match ignoring case.
 */
package com.pelrenex.shai.app.chat.content;

import com.pelrenex.shai.model.Attachment;

public class Message implements Comparable<Message> {
    public final String id;
    public final String conversationId;
    public final String senderId;
    public final String recipientId;
    public final long time;
    public final String content;
    public final Attachment attachment;

    /**
     * The only mutable field, so the read state can be updated after the message is created.
     */
    public boolean isRead;

    public Message(String id, String conversationId, String senderId, String recipientId, long time, boolean isRead, String content, Attachment attachment) {
        this.id = id;
        this.conversationId = conversationId;
        this.senderId = senderId;
        this.recipientId = recipientId;
        this.time = time;
        this.isRead = isRead;
        this.content = content;
        this.attachment = attachment;
    }

    @Override
    public int compareTo(Message another) {
        int result = 1;

        if (another != null) {
            if ((this != another) && ((this.id != null) || (another.id != null)) && ((this.id == null) || !this.id.equalsIgnoreCase(another.id)) && ((another.id == null) || !another.id.equalsIgnoreCase(this.id))) {
                result = this.time > another.time ? 1 : (this.time < another.time ? -1 : 0);
            } else {
                result = 0;
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return "Message{" +
                "id='" + id + '\'' +
                ", conversationId='" + conversationId + '\'' +
                ", senderId='" + senderId + '\'' +
                ", recipientId='" + recipientId + '\'' +
                ", time=" + time +
                ", isRead=" + isRead +
                ", content='" + content + '\'' +
                ", attachment='" + attachment + '\'' +
                '}';
    }
}
