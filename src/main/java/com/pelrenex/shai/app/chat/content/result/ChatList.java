/*
 * Models for a chat list reply: a list of chats, each with its own messages and their attachments.
 * Names prefixed with @ map to XML attributes and the rest map to child elements. Every scalar
 * value is kept as a String, counts and timestamps included, so callers must parse numbers
 * themselves.
 */
package com.pelrenex.shai.app.chat.content.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatList {

    /**
     * Filled from the repeated chat elements of the reply.
     */
    @SerializedName("chat")
    public final List<Chat> chats;

    public ChatList(List<Chat> chats) {
        this.chats = chats;
    }

    @Override
    public String toString() {
        return "ChatList{" +
                "chats=" + chats +
                '}';
    }

    public static class Chat {

        @SerializedName("@with")
        public final String with;

        @SerializedName("@unread")
        public final String unread;

        @SerializedName("@preview")
        public final String preview;

        /**
         * Read from the last-message-timestamp attribute. The Java name differs from the XML name,
         * so renaming either side means keeping the annotation in step.
         */
        @SerializedName("@last-message-timestamp")
        public final String time;

        /**
         * Each message child element becomes one Message.
         */
        @SerializedName("message")
        public final List<Message> messages;

        public Chat(String with, String unread, String preview, String time, List<Message> messages) {
            this.with = with;
            this.unread = unread;
            this.preview = preview;
            this.time = time;
            this.messages = messages;
        }

        /**
         * Prints unread, preview, time and messages, but not the with attribute.
         */
        @Override
        public String toString() {
            return "Chat{" +
                    "unread=" + unread +
                    ", preview='" + preview + '\'' +
                    ", time=" + time +
                    ", messages=" + messages +
                    '}';
        }

        /**
         * Unlike the chat's own fields, the id, timestamp and body map to child elements, and only
         * from and to are attributes.
         */
        public static class Message {

            @SerializedName("message-id")
            public final String messageId;

            @SerializedName("@from")
            public final String from;

            @SerializedName("@to")
            public final String to;

            @SerializedName("timestamp")
            public final String timestamp;

            @SerializedName("body")
            public final String body;

            /**
             * Maps to an attachment child element, whose attribute names match those
             * MessageAttachmentProvider reads from live messages.
             */
            @SerializedName("attachment")
            public final Attachment attachment;

            public Message(String messageId, String from, String to, String timestamp, String body, Attachment attachment) {
                this.messageId = messageId;
                this.from = from;
                this.to = to;
                this.timestamp = timestamp;
                this.body = body;
                this.attachment = attachment;
            }

            /**
             * Prints every field except messageId.
             */
            @Override
            public String toString() {
                return "Message{" +
                        "from='" + from + '\'' +
                        ", to='" + to + '\'' +
                        ", timestamp=" + timestamp +
                        ", body='" + body + '\'' +
                        ", attachment='" + attachment + '\'' +
                        '}';
            }
        }

        /**
         * Holds the attachment attributes as raw strings, without the MIME type resolving, empty
         * checks or size parsing that MessageAttachmentProvider applies.
         */
        public static class Attachment {

            @SerializedName("@id")
            public final String id;

            @SerializedName("@resource-url")
            public final String resourceUrl;

            @SerializedName("@name")
            public final String name;

            @SerializedName("@type")
            public final String type;

            @SerializedName("@mimeType")
            public final String mimeType;

            /**
             * Kept as the attribute's text, such as "2048", and not parsed to a number here.
             */
            @SerializedName("@size")
            public final String size;

            public Attachment(String id, String resourceUrl, String name, String type, String mimeType, String size) {
                this.id = id;
                this.resourceUrl = resourceUrl;
                this.name = name;
                this.type = type;
                this.mimeType = mimeType;
                this.size = size;
            }

            @Override
            public String toString() {
                return "Attachment{" +
                        "id='" + id + '\'' +
                        ", resourceUrl='" + resourceUrl + '\'' +
                        ", name='" + name + '\'' +
                        ", type='" + type + '\'' +
                        ", mimeType='" + mimeType + '\'' +
                        ", size='" + size + '\'' +
                        '}';
            }
        }
    }
}
