/*
 * Converts a chat history IQ into Conversation objects with their messages and hands the list to
 * the chat event listener. handle parses the raw IQ XML into a ChatList and builds one
 * Conversation per chat. transformMessages turns each chat's messages into sorted Message objects
 * and marks the trailing ones unread. transformMessageAttachment builds an Attachment, using
 * AttachmentsHandler to resolve its MIME type.
 */
package com.pelrenex.shai.app.chat.content;

import android.net.Uri;
import android.text.TextUtils;

import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.app.chat.content.result.ChatList;
import com.pelrenex.shai.model.Attachment;
import com.stanfy.gsonxml.GsonXml;
import com.stanfy.gsonxml.GsonXmlBuilder;
import com.stanfy.gsonxml.XmlParserCreator;

import java.io.CharArrayReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.UnparsedIQ;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

class ChatHistoryHandler extends StanzaExtensionHandler {

    private static final String TAG = ChatHistoryHandler.class.getSimpleName();

    /**
     * Creates a new default pull parser for each parse and is exposed through getParserCreator.
     * Factory errors are rethrown unchecked.
     */
    private final XmlParserCreator mParserCreator = new XmlParserCreator() {

        @Override
        public XmlPullParser createParser() {
            try {
                final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                return factory.newPullParser();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

    };

    @Override
    XmlParserCreator getParserCreator() {
        return mParserCreator;
    }

    @Override
    void handle(final Stanza stanza, final ChatManager.OnChatEventListener listener) {
        Logger.d(TAG, "Handling incoming stanza %s...", stanza.getStanzaId());
        // Only UnparsedIQ stanzas may reach this handler, since the cast fails for any other type.
        final UnparsedIQ unparsed = (UnparsedIQ) stanza;
        final String content = unparsed.getContent().toString();
        final GsonXml xml = new GsonXmlBuilder()
                .setXmlParserCreator(getParserCreator())
                .setSameNameLists(true)
                .create();
        final ChatList response = xml
                .fromXml(new CharArrayReader(content.toCharArray()), ChatList.class);
        // A null response or an empty chat list skips the listener entirely, so an empty history
        // produces no callback at all rather than an empty list.
        if (response != null && Lists2.isNotEmpty(response.chats)) {
            // There are some chat conversations, get them
            final List<ChatList.Chat> chats = response.chats;
            // Build the conversation like objects from our pojo
            final List<Conversation> conversations = new ArrayList<>();
            for (final ChatList.Chat chat : chats) {
                final String userId = ChatUtils.getUserId(chat.with);
                final String preview = chat.preview;
                // A missing or empty unread count is treated as 0. The same count is stored on the
                // conversation and used to flag its last messages unread.
                final int unreadMessages = TextUtils2.isNotEmpty(chat.unread) ?
                        Integer.parseInt(chat.unread) : 0;
                // Create the conversation with the messages
                conversations.add(new Conversation(userId, preview,
                        unreadMessages, transformMessages(chat.messages, userId, unreadMessages)));
            }
            if (listener != null) {
                listener.onConversationsHistoryRetrieved(conversations);
            }
            Logger.d(TAG, "Handling incoming stanza %s... DONE", stanza.getStanzaId());
        } else {
            Logger.d(TAG, "Handling incoming stanza %s... NO CHATS", stanza.getStanzaId());
        }
    }

    /**
     * Returns an empty list, not null, when a chat has no messages. Each message gets authorId as
     * its author, plus from and to ids derived through ChatUtils.getUserId.
     */
    private List<Message> transformMessages(final List<ChatList.Chat.Message> messages,
            final String authorId, final int unreadMessages) {
        final List<Message> resultMessages = new ArrayList<>();
        if (Lists2.isNotEmpty(messages)) {
            // There are some messages for that conversation, add them
            for (final ChatList.Chat.Message message : messages) {
                // A message without its own id gets authorId, a dash and its timestamp, for
                // example user42-1500000000000. A missing timestamp falls back to the current
                // time.
                resultMessages.add(new Message(
                        TextUtils2.isNotEmpty(message.messageId) ? message.messageId :
                                authorId + "-" + message.timestamp, authorId,
                        ChatUtils.getUserId(message.from), ChatUtils.getUserId(message.to),
                        message.timestamp != null ?
                                Long.parseLong(message.timestamp) :
                                System.currentTimeMillis(), true,
                        message.body, transformMessageAttachment(message.attachment)));
            }
        }
        // Sort the messages
        Collections.sort(resultMessages);
        // After sorting by Message's natural ordering, the last unreadMessages entries are marked
        // unread. For example, 5 messages with 2 unread flags indices 4 and 3, while 7 unread with
        // 5 messages flags all five and then stops at index -1.
        if (unreadMessages > 0) {
            final int size = resultMessages.size();
            for (int i = 0; i < unreadMessages; i++) {
                final int index = size - i - 1;
                // Check if outside the bounds on the messages
                if (index < 0) {
                    break;
                }
                // Is a unread message
                resultMessages.get(index).isRead = false;
            }
        }
        return resultMessages;
    }

    /**
     * Returns null when there is no attachment, when it lacks a resource URL, or when no MIME type
     * can be resolved; the last two cases are also logged as warnings.
     */
    private Attachment transformMessageAttachment(final ChatList.Chat.Attachment attachment) {
        Attachment resultAttachment = null;
        if (attachment != null) {
            final String URL = attachment.resourceUrl;
            if (TextUtils.isEmpty(URL)) {
                Logger.w(TAG, "Attachment: %s is missing resource url attribute!", attachment.id);
            } else {
                // Resolve the mime type from the given attributes
                final String mimeType = AttachmentsHandler
                        .resolveType(URL, attachment.type, attachment.mimeType);
                if (TextUtils.isEmpty(mimeType)) {
                    Logger.w(TAG, "Attachment: %s is missing resource url attribute!",
                            attachment.id);
                } else {
                    // Parse the URI and build the attachment to our needs
                    final Uri remoteUri = Uri.parse(URL);
                    // A missing size becomes 0. The URL is kept as a parsed remote URI, alongside
                    // the resolved MIME type and the attachment's id and name.
                    final long size = TextUtils2.isNotEmpty(attachment.size) ?
                            Long.parseLong(attachment.size) : 0;
                    resultAttachment = new Attachment(attachment.id, null, null, remoteUri,
                            mimeType, size, attachment.name, null, false);
                }
            }
        }
        return resultAttachment;
    }

}
