/*
 * Supplies the chat service's URI and, when a system property names one, an explicit socket
 * address. Both are static, and the class is never instantiated.
 */
package com.pelrenex.shai.network.endpoint;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The chat service. Its authority is the XMPP domain, and its URI the key of the chat ticket. It is
 * not a REST service, so the "shai.server" property does not replace it.
 */
public class ChatEndpoint {

    /**
     * Built with serviceUri, so only the build's scheme and authority apply. It is fixed once the
     * class is initialized.
     */
    public static final Uri ENDPOINT_URI = Endpoints.serviceUri("chat");

    /**
     * JVM system property with the host:port of the chat socket, e.g. "127.0.0.1:5222". Unset on a
     * device, where the domain's DNS records lead to the server.
     */
    static final String PROPERTY_CHAT = "shai.chat";

    private ChatEndpoint() {
    }

    /**
     * The chat socket's address from the "shai.chat" property (host and port of the returned URI),
     * or null when the property is unset. The domain stays the authority of ENDPOINT_URI.
     */
    public static Uri getSocketUri() {
        String socket = System.getProperty(PROPERTY_CHAT);
        return TextUtils.isEmpty(socket) ? null : Uri.parse("xmpp://" + socket);
    }
}
