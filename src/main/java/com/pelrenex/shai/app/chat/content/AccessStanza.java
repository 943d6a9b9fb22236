/*
 * Builds the outgoing access request as a raw IQ. The IQ has type set, the given user id as its to
 * attribute, the shared stanza id, and an empty access child element in the shai:iq:access
 * namespace.
 */
package com.pelrenex.shai.app.chat.content;

import com.pelrenex.core.utils.Logger;

import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class AccessStanza extends Stanza {

    private static final String TAG = AccessStanza.class.getSimpleName();

    private static final String NAMESPACE = "shai:iq:access";
    private static final String ELEMENT = "access";

    /**
     * Every instance passes this fixed value to the Stanza constructor as its stanza id, so all
     * access requests carry the same id.
     */
    static final String ID = "stanza_iq_access";

    private String mUserId;

    public AccessStanza(final String userId) {
        super(ID);
        this.mUserId = userId;
    }

    @Override
    public CharSequence toXML() {
        final XmlStringBuilder sb = new XmlStringBuilder();
        // Start the IQ element
        sb.halfOpenElement("iq");
        sb.attribute("type", "set");
        sb.attribute("to", mUserId);
        sb.attribute("id", getStanzaId());
        sb.rightAngleBracket();
        sb.halfOpenElement(ELEMENT);
        sb.xmlnsAttribute(NAMESPACE);
        sb.closeEmptyElement();
        // Finish the IQ element
        sb.closeElement("iq");
        // This is logged on every call, because toXML builds the XML afresh each time.
        Logger.d(TAG, "sending access time stanza: %s", sb);
        return sb;
    }

}
