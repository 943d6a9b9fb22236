package com.pelrenex.shai;

import java.net.URI;

import stubs.BackendServer;

/**
 * Starts the backend stand-in once for the whole test run, at the address the shai.server setting
 * names (the build sets it for tests and the start command), so the app's endpoints reach it.
 */
public class Backend {

    private static BackendServer sServer;

    /** The backend's records of a table (a JSON array): what the app has sent it. */
    public static String records(String table) {
        return sServer.records(table);
    }

    public static synchronized void start() {
        if (sServer == null) {
            final URI server = URI.create(System.getProperty("shai.server"));
            try {
                sServer = BackendServer.start(server.getPort());
            } catch (java.net.BindException e) {
                // Another Robolectric sandbox of this run has already started it on that port.
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
