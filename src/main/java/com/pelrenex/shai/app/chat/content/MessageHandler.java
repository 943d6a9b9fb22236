/*
 * Converts a received Smack message stanza into the app's Message and passes it to the chat
 * listener. It reads the id, timestamp and attachment extensions that this package's providers
 * attached during parsing, looking each one up by its namespace. Sender and target ids are derived
 * from the stanza's from and to addresses.
 */
package com.pelrenex.shai.app.chat.content;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.model.Attachment;

import org.jivesoftware.smack.packet.Stanza;

public class MessageHandler extends StanzaExtensionHandler {
    private static final String TAG = MessageHandler.class.getSimpleName();

    @Override
    void handle(Stanza stanza, ChatManager.OnChatEventListener listener) {
        // The cast throws ClassCastException for any stanza that is not a message. The factory
        // picks this handler only for stanzas that serialise as <message ... </message>.
        org.jivesoftware.smack.packet.Message receivedMessage = (org.jivesoftware.smack.packet.Message) stanza;

        Logger.d(TAG, "Handling incoming message...");

        MessageTimestampExtension timestampExtension = (MessageTimestampExtension) receivedMessage.getExtension(MessageTimestampExtension.NAMESPACE);
        MessageIdExtension idExtension = (MessageIdExtension) receivedMessage.getExtension(MessageIdExtension.NAMESPACE);
        MessageAttachmentExtension attachmentExtension = (MessageAttachmentExtension) receivedMessage.getExtension("message-attachment");

        String userId = ChatUtils.getUserId(receivedMessage.getFrom());
        String targetId = ChatUtils.getUserId(receivedMessage.getTo());
        // The id and timestamp extensions may be absent; the local time and a built id stand in.
        String messageId = idExtension != null ? idExtension.getId() : null;
        long timestamp = timestampExtension != null ? timestampExtension.getTimestamp() : System.currentTimeMillis();
        Attachment attachment = null;
        if (attachmentExtension != null)
            attachment = attachmentExtension.getAttachment();

        if (!TextUtils2.isNotEmpty(messageId)) {
            // For sender u1 and timestamp 1500, this builds the id "u1-1500".
            messageId = userId + "-" + timestamp;
        }
        Message message = new Message(messageId, userId, userId, targetId, timestamp, false, receivedMessage.getBody(), attachment);

        // With no listener, the message is built and then dropped.
        if (listener != null) {
            listener.onMessageReceived(message);
        }

        Logger.d(TAG, "Handling incoming message... DONE");
    }
}
