/*
 * Checks what ChatManager makes of stanzas parsed from literal XML and handed straight to
 * processPacket, with no connection: a listener collects the messages, conversation histories and
 * access replies it reports into lists that each test then inspects. One test sends a message with
 * an attachment and an access reply; the other sends a history whose messages come out of order,
 * one of them without an id.
 */
package com.pelrenex.shai.app.chat.content;

import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.app.chat.content.result.Access;

import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * What the chat takes from the stanzas the server sends: messages, with or without an id, the
 * replies to its history and access requests, and the history's rule for what is unread.
 */
public class ChatStanzasTest extends AppTest {

    private static final String DOMAIN = "tenant-chabad.backend.example";

    /**
     * JUnit makes a new instance for every test, so these lists start empty each time.
     */
    private final List<Message> mMessages = new ArrayList<>();
    private final List<Conversation> mConversations = new ArrayList<>();
    private final List<Access> mAccesses = new ArrayList<>();
    private ChatManager mChat;

    @Before
    public void listen() {
        mChat = new ChatManager(RuntimeEnvironment.getApplication());
        mChat.setOnChatEventListener(new ChatManager.OnChatEventListener() {
            @Override
            public void onConversationsHistoryRetrieved(List<Conversation> conversations) {
                mConversations.addAll(conversations);
            }

            @Override
            public void onMessageReceived(Message message) {
                mMessages.add(message);
            }

            // Presence changes are not recorded, since no test here sends presence.
            @Override
            public void onUserPresenceChanged(String userId, boolean isOnline) {
            }

            @Override
            public void onAccessResponse(Access access) {
                mAccesses.add(access);
            }
        });
    }

    @Test
    public void messagesAndTheRepliesTheChatAskedForAreTaken() throws Exception {
        receive("<message from='u-sarah@" + DOMAIN + "/Smack' to='u-david@" + DOMAIN + "' type='chat' id='s-1'>"
                + "<body>Voice note</body><timestamp xmlns='message-timestamp'>1500000000000</timestamp>"
                + "<message-id xmlns='message-id'>m-1</message-id>"
                + "<attachment xmlns='message-attachment' id='f-1' name='note.m4a' resource-url='http://files/f-1'"
                + " size='12' type='audio' kind='mp4' mimeType='audio/mp4'/></message>");
        receive("<iq type='result' id='stanza_iq_access' from='u-sarah@" + DOMAIN + "'>"
                + "<access xmlns='shai:iq:access' from='u-david@" + DOMAIN + "' to='u-sarah@" + DOMAIN + "' type='read'/></iq>");

        // Only one message although two stanzas arrived: the access IQ reply is reported through
        // onAccessResponse, not as a message.
        assertEquals(1, mMessages.size());
        assertEquals("m-1", mMessages.get(0).id);
        // The conversation id is the local part of the sender's JID, without domain or resource.
        assertEquals("u-sarah", mMessages.get(0).conversationId);
        assertEquals("audio/mp4", mMessages.get(0).attachment.mimeType);
        assertEquals(1, mAccesses.size());
        assertEquals("u-sarah@" + DOMAIN, mAccesses.get(0).to);
    }

    @Test
    public void theHistoryMarksTheLatestMessagesUnreadAndNamesThoseWithoutAnId() throws Exception {
        // The history lists m-3 (3000) first, then m-1 (1000), then an id-less message at 2000;
        // unread='1' covers only the latest message.
        receive("<iq type='result' id='stanza_iq_conversations'><chat-list xmlns='shai:iq:chat-list:v2'>"
                + "<chat with='u-sarah@" + DOMAIN + "' unread='1' preview='See you' last-message-timestamp='3000'>"
                + message("u-sarah", "u-david", "m-3", "3000", "See you")
                + message("u-david", "u-sarah", "m-1", "1000", "Are you coming?")
                + message("u-sarah", "u-david", null, "2000", "Yes")
                + "</chat><chat with='u-moshe@" + DOMAIN + "' unread='0'/></chat-list></iq>");

        assertEquals(2, mConversations.size());
        final List<Message> messages = mConversations.get(0).messages;
        assertEquals(3, messages.size());
        // Messages come back ordered by timestamp, 1000, 2000, 3000, so m-1 is first.
        assertEquals("m-1", messages.get(0).id);
        // The message with no id gets the sender's local part and its timestamp joined by a
        // hyphen, so u-sarah at 2000 becomes "u-sarah-2000".
        assertEquals("u-sarah-2000", messages.get(1).id);
        // With unread='1', only the last of the three messages (m-3 at 3000) stays unread.
        assertTrue(messages.get(0).isRead);
        assertTrue(messages.get(1).isRead);
        assertFalse(messages.get(2).isRead);
        // A chat element with no messages in it still yields a conversation, with an empty list.
        assertTrue(mConversations.get(1).messages.isEmpty());
    }

    /**
     * Parsing with Smack's PacketParserUtils gives the same stanza objects that a connection would
     * pass to processPacket.
     */
    private void receive(String stanza) throws Exception {
        mChat.processPacket(PacketParserUtils.parseStanza(stanza));
    }

    /**
     * These history items carry no namespaces on their children, and a null id leaves out the
     * message-id element altogether.
     */
    private static String message(String from, String to, String id, String timestamp, String body) {
        return "<message from='" + from + "@" + DOMAIN + "/Smack' to='" + to + "@" + DOMAIN + "'>"
                + (id == null ? "" : "<message-id>" + id + "</message-id>")
                + "<timestamp>" + timestamp + "</timestamp><body>" + body + "</body></message>";
    }
}
