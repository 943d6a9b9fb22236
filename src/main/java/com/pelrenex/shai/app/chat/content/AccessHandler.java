/*
 * Turns an incoming access IQ into an Access object and passes it to the chat event listener.
 * handle casts the stanza to UnparsedIQ and parses its raw XML with a GsonXml instance built on
 * each call from this class's parser factory. It calls onAccessResponse only when parsing yields a
 * result, and a null listener simply skips the callback.
 */
package com.pelrenex.shai.app.chat.content;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.app.chat.content.result.Access;
import com.stanfy.gsonxml.GsonXml;
import com.stanfy.gsonxml.GsonXmlBuilder;
import com.stanfy.gsonxml.XmlParserCreator;

import java.io.CharArrayReader;

import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.UnparsedIQ;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AccessHandler extends StanzaExtensionHandler {

    private static final String TAG = AccessHandler.class.getSimpleName();

    /**
     * Each parse gets a new pull parser that ignores namespaces and skips validation. Factory
     * errors are rethrown unchecked.
     */
    private final XmlParserCreator mParserCreator = new XmlParserCreator() {

        @Override
        public XmlPullParser createParser() {
            try {
                final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(false);
                factory.setValidating(false);
                return factory.newPullParser();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

    };

    @Override
    void handle(final Stanza stanza, final ChatManager.OnChatEventListener listener) {
        Logger.d(TAG, "Handling incoming stanza %s...", stanza.getStanzaId());
        // Callers must route only UnparsedIQ stanzas here, since any other type fails this cast
        // with ClassCastException.
        final UnparsedIQ unparsed = (UnparsedIQ) stanza;
        final String content = unparsed.getContent().toString();
        // Enabling same-name lists lets repeated sibling elements with one name map onto a list
        // field of Access.
        final GsonXml xml = new GsonXmlBuilder()
                .setXmlParserCreator(mParserCreator)
                .setSameNameLists(true)
                .create();
        final Access response = xml
                .fromXml(new CharArrayReader(content.toCharArray()), Access.class);
        if (response != null) {
            if (listener != null) {
                listener.onAccessResponse(response);
            }
            Logger.d(TAG, "Handling incoming stanza %s... DONE", stanza.getStanzaId());
        } else {
            Logger.d(TAG, "Handling incoming stanza %s... NO RESPONSE", stanza.getStanzaId());
        }
    }

}
