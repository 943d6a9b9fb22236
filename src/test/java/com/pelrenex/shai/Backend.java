package com.pelrenex.shai;

import com.pelrenex.shai.network.endpoint.ChatEndpoint;

import java.net.URI;

import stubs.BackendServer;
import stubs.ChatServer;

/**
 * Starts the backend and chat stand-ins once for the whole test run, at the addresses the
 * shai.server and shai.chat settings name (the build sets them for tests and the start command),
 * so the app's endpoints and chat connection reach them.
 */
public class Backend {

    private static BackendServer sServer;

    /** The backend's records of a table (a JSON array): what the app has sent it. */
    public static String records(String table) {
        return sServer.records(table);
    }

    /** A test starts with the backend as seeded, whatever earlier tests sent it. */
    public static synchronized void reseed() throws java.io.IOException {
        // There is nothing to reseed until start has made the server.
        if (sServer != null) {
            sServer.reseed();
        }
    }

    public static synchronized void start() {
        // Only the first call in a sandbox starts them; later calls find sServer already set.
        if (sServer == null) {
            final URI server = URI.create(System.getProperty("shai.server"));
            // The chat setting carries no scheme, so one is prefixed so that URI parses a host and
            // port; only the port is used.
            final URI chat = URI.create("xmpp://" + System.getProperty("shai.chat"));
            try {
                sServer = BackendServer.start(server.getPort());
                ChatServer.start(chat.getPort(), ChatEndpoint.ENDPOINT_URI.toString(), sServer);
            } catch (java.net.BindException e) {
                // Another Robolectric sandbox of this run has already started them on those ports.
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
