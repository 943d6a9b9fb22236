/*
 * Base for handlers that turn one kind of received stanza into calls on a
 * ChatManager.OnChatEventListener, with StanzaExtensionHandlerFactory choosing the handler per
 * stanza.
 */
package com.pelrenex.shai.app.chat.content;

import com.stanfy.gsonxml.XmlParserCreator;

import org.jivesoftware.smack.packet.Stanza;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

abstract class StanzaExtensionHandler {
    /**
     * Each createParser call builds a new pull parser that is neither namespace-aware nor
     * validating. A factory failure is rethrown as an unchecked RuntimeException.
     */
    private final XmlParserCreator mParserCreator  = new XmlParserCreator() {

        @Override
        public XmlPullParser createParser() {
            try {
                XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                parserFactory.setNamespaceAware(false);
                parserFactory.setValidating(false);
                return parserFactory.newPullParser();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    };

    abstract void handle(Stanza stanza, ChatManager.OnChatEventListener listener);

    XmlParserCreator getParserCreator() {
        return mParserCreator;
    }
}
