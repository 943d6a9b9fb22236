/*
 * Immutable value that Gson fills from the push JSON, with each field bound to the JSON key of the
 * same name; toString renders all three fields for logging.
 */
package com.pelrenex.shai.app.push;

import com.google.gson.annotations.SerializedName;

public class PushMessage
{
    /**
     * Constant names are the exact wire strings for notificationType; Gson reads a string that
     * matches none of them as null.
     */
    public static enum Type
    {
        alertId,
        reportId,
        panicId,
        newsId,
        eventId,
        postGroupId,
        addedToGroupId,
        removeGroupId,
        crowdWisdomId,
        chatId,
        discussionId,
        mailId,
        walkWithMeId
    }

    @SerializedName("message")
    public final String message;

    @SerializedName("notificationId")
    public final String notificationId;

    @SerializedName("notificationType")
    public final Type notificationType;

    /**
     * Values are stored as given, with no checks; the receiver rejects null or empty fields.
     */
    public PushMessage (String message, String notificationId, Type notificationType)
    {
        this.message = message;
        this.notificationId = notificationId;
        this.notificationType = notificationType;
    }

    @Override
    public String toString ()
    {
        return "PushMessage{" +
               "message='" + message + '\'' +
               ", notificationId='" + notificationId + '\'' +
               ", notificationType=" + notificationType +
               '}';
    }
}
