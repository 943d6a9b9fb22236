/*
 * Carries a message id as an extension element and writes it back out as <message-id
 * xmlns="message-id">id</message-id>.
 */
package com.pelrenex.shai.app.chat.content;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class MessageIdExtension implements ExtensionElement {

    /**
     * MessageHandler finds this extension by NAMESPACE, so the namespace must match what is
     * parsed, not only the element name.
     */
    public static final String NAMESPACE = "message-id";
    public static final String ELEMENT_NAME = "message-id";

    /**
     * Stays null until setId is called, and MessageIdProvider sets it from the element's text.
     */
    private String mId;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    @Override
    public String getElementName() {
        return ELEMENT_NAME;
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement(ELEMENT_NAME);
        xml.xmlnsAttribute(NAMESPACE);
        xml.rightAngleBracket();
        xml.append(mId);
        xml.closeElement(ELEMENT_NAME);
        return xml.toString();
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }
}
