package com.pelrenex.shai.network.endpoint;

import android.net.Uri;

/**
 * The chat service. Its authority is the XMPP domain, and its URI the key of the chat ticket. It is
 * not a REST service, so the "shai.server" property does not replace it.
 */
public class ChatEndpoint {

    public static final Uri ENDPOINT_URI = Endpoints.serviceUri("chat");

    private ChatEndpoint() {
    }
}
