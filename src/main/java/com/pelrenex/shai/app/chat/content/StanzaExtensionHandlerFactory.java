package com.pelrenex.shai.app.chat.content;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;

import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Stanza;

public class StanzaExtensionHandlerFactory {
    private static final String TAG = StanzaExtensionHandlerFactory.class.getSimpleName();

    /**
     * Accepts exactly the stanzas that getStanzaExtensionHandler resolves. Each check builds a
     * handler and then discards it.
     */
    public StanzaFilter getsSupportedStanzasFilter() {
        return new StanzaFilter() {
            @Override
            public boolean accept(Stanza stanza) {
                StanzaExtensionHandler extensionHandler = getStanzaExtensionHandler(stanza);
                return extensionHandler != null;
            }
        };
    }

    public StanzaExtensionHandler getStanzaExtensionHandler(Stanza stanza) {
        Logger.d(TAG, "Resolving handler...");
        String stanzaId = stanza.getStanzaId();
        // A stanza with an id is matched first by that id, ignoring case. One that names no reply
        // is then checked as a message, as most delivered messages carry an id.
        if (TextUtils2.isNotEmpty(stanzaId)) {
            switch (stanzaId.toLowerCase()) {
                case "stanza_iq_conversations":
                    Logger.d(TAG, "Resolving handler... CHAT-HISTORY");
                    return new ChatHistoryHandler();
                case "stanza_iq_access":
                    Logger.d(TAG, "Resolving handler... ACCESS");
                    return new AccessHandler();
            }
        }
        // Otherwise a stanza counts as a message when its serialised XML begins with <message and
        // ends with </message>.
        String stanzaXml = stanza.toString();
        if (stanzaXml.startsWith("<message") && stanzaXml.endsWith("</message>")) {
            Logger.d(TAG, "Resolving handler... MESSAGE-HANDLER");
            return new MessageHandler();
        }
        Logger.d(TAG, "Resolving handler... NOT FOUND");
        return null;
    }
}
