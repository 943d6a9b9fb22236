/*
 * Builds an IQ `get` that requests the chat list with history included and, when `since` is
 * positive, only entries from that time onward.
 */
package com.pelrenex.shai.app.chat.content;

import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.util.XmlStringBuilder;

class ConversationsHistoryStanza extends Stanza {
    static final String ID = "stanza_iq_conversations";

    private static final String ELEMENT = "chat-list";
    private static final String NAMESPACE = "shai:iq:chat-list:v2";
    private static final String ATTRIBUTE_HISTORY = "include-history";
    private static final String ATTRIBUTE_SINCE = "since";

    ConversationsHistoryStanza(long since) {
        // The stanza id is fixed, so every request writes the same `id` attribute through
        // `getStanzaId`.
        super(ID);

        this.since = since;
    }

    public final long since;

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement("iq");
        xml.attribute("type", "get");
        xml.attribute("id", getStanzaId());
        xml.rightAngleBracket();

        xml.halfOpenElement(ELEMENT);
        xml.xmlnsAttribute(NAMESPACE);
        xml.attribute(ConversationsHistoryStanza.ATTRIBUTE_HISTORY, "true");

        // A value of 0 or less leaves the attribute out; 1500 writes `since="1500"`.
        if (since > 0) {
            xml.attribute(ConversationsHistoryStanza.ATTRIBUTE_SINCE, String.valueOf(since));
        }

        // `chat-list` is written as a self-closing element inside `iq`.
        xml.closeEmptyElement();

        xml.closeElement("iq");

        return xml;
    }
}
