/*
 * Checks both ways out of an account. A user logs out from the profile through a confirm dialog.
 * In the other case, a sync finds the app's tickets ended by a second login made straight against
 * the server. Both end in one shared check: the ticket entry stored under the CAS endpoint address
 * is gone, and the alerts table is empty.
 */
package com.pelrenex.shai.app.profile;

import android.database.Cursor;

import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.UserFlows;
import com.pelrenex.shai.app.setup.LoginActivity;
import com.pelrenex.shai.app.sync.SyncContentService;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.content.MapStorage;
import com.pelrenex.shai.network.endpoint.CasEndpoint;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Leaving the account: by the user from the profile, or when the backend refuses the tickets even
 * after they were refreshed. Either way the tickets and the local content are gone.
 */
public class LogoutTest extends AppTest {

    @Test
    public void theProfileShowsTheUserAndLogsOutToTheLoginScreen() {
        final AppHost host = UserFlows.logIn("sarah", "Passw0rd!");
        host.openDrawer();
        host.tap("navigation_drawer_header_account");
        assertTrue(host.describe(), host.current() instanceof ProfileActivity);
        // The profile shows the user's phone number, which ties the screen to the logged-in
        // account.
        assertTrue(host.describe(), host.describe().contains("+447700900003"));

        host.tap("button_logout");
        // The first tap only asks; this tap on the dialog's confirm button does the logout.
        host.tap("Log out");

        assertTrue(host.describe(), host.current() instanceof LoginActivity);
        assertLoggedOut();
    }

    @Test
    public void aTicketRefusedAfterItsRefreshLogsOut() throws Exception {
        final AppHost host = UserFlows.logIn("dina", "Passw0rd!");
        // Logging in elsewhere ends the app's granting ticket and the tickets it issued.
        logInElsewhere("dina", "Passw0rd!");

        // A sync with no extras now reaches the backend with the ended tickets. Settle lets it run
        // through the refused call, the refresh and the logout before the check.
        SyncContentService.startService(host.current(), null);
        host.settle();

        assertLoggedOut();
    }

    private static void assertLoggedOut() {
        // The tickets are kept in the map storage under the CAS endpoint address as key, so a null
        // there means they were removed.
        assertNull(MapStorage.getInstance(RuntimeEnvironment.getApplication()).get(CasEndpoint.ENDPOINT_URI.toString()));
        try (Cursor alerts = RuntimeEnvironment.getApplication().getContentResolver()
                .query(ContentContract.Alert.CONTENT_URI, null, null, null, null)) {
            // A null cursor is counted as zero rows, so a missing table passes the same as an
            // emptied one.
            assertEquals(0, alerts == null ? 0 : alerts.getCount());
        }
    }

    private static void logInElsewhere(String userName, String password) throws Exception {
        final HttpURLConnection connection = (HttpURLConnection) new URL(
                System.getProperty("shai.server") + "/cas/basic/login").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream body = connection.getOutputStream()) {
            // User name and password are pasted into the JSON unescaped, so callers must pass
            // values without quotes or backslashes.
            body.write(("{\"username\":\"" + userName + "\",\"password\":\"" + password + "\"}").getBytes("UTF-8"));
        }
        // Checks that the second login really happened, since the logout asserted later depends on
        // it.
        assertEquals(200, connection.getResponseCode());
    }
}
