/*
 * Carries a message timestamp as a long and serialises it as <timestamp
 * xmlns="message-timestamp">value</timestamp>, with the value written as decimal digits.
 */
package com.pelrenex.shai.app.chat.content;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class MessageTimestampExtension implements ExtensionElement {

    /**
     * Namespace and element name differ here. MessageHandler looks the extension up by NAMESPACE,
     * while ELEMENT_NAME is only the tag written out.
     */
    public static final String NAMESPACE = "message-timestamp";
    public static final String ELEMENT_NAME = "timestamp";

    /**
     * Stays 0 until setTimestamp is called.
     */
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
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
        xml.append(String.valueOf(timestamp));
        xml.closeElement(ELEMENT_NAME);
        return xml.toString();
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }
}
