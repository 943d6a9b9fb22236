/*
 * Covers password login. A good login stores the ticket under the CAS endpoint key and syncs
 * content to the dashboard. A wrong password leaves the form up with a toast and stores no ticket.
 * A required password change must be made first, and the login then succeeds with the new
 * password. A stored ticket must let a new launch go straight to the dashboard.
 */
package com.pelrenex.shai.app.setup;

import android.database.Cursor;

import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.UserFlows;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.content.MapStorage;
import com.pelrenex.shai.network.endpoint.CasEndpoint;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Logging in with user name and password against the backend stand-in.
 */
public class LoginTest extends AppTest {

    @Test
    public void passwordLoginSyncsTheContentAndShowsItOnTheDashboard() {
        final AppHost host = UserFlows.logIn("david", "Passw0rd!");

        // The ticket is kept in map storage keyed by the CAS endpoint address; a value there means
        // login succeeded.
        assertNotNull(MapStorage.getInstance(host.current()).get(CasEndpoint.ENDPOINT_URI.toString()));
        // Two alerts in the table show the sync after login has written its content locally.
        assertEquals(2, count(ContentContract.Alert.CONTENT_URI));
        assertTrue(host.describe(), host.describe().contains("Suspicious vehicle circling Bridge Lane"));
        assertTrue(host.describe(), host.describe().contains("Security briefing for volunteers"));
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStaysOnTheForm() {
        final AppHost host = UserFlows.openPasswordLogin();
        host.type("edittext_username", "sarah");
        host.type("edittext_password", "wrong");

        host.tap("button_login");

        assertTrue(host.describe(), host.current() instanceof LoginActivity);
        // Only the presence of a toast is checked, not its wording.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(MapStorage.getInstance(host.current()).get(CasEndpoint.ENDPOINT_URI.toString()));
    }

    @Test
    public void aRequiredPasswordChangeIsMadeBeforeLoggingIn() {
        final AppHost host = UserFlows.openPasswordLogin();
        host.type("edittext_username", "yossi");
        host.type("edittext_password", "Welcome1!");
        host.tap("button_login");

        // The change form asks for the current password again before the new one is typed twice.
        host.type("edittext_password", "Welcome1!");
        host.type("edittext_new_password", "Changed2@");
        host.type("edittext_new_password_confirm", "Changed2@");
        host.tap("button_submit");

        assertEquals("Your password was changed", ShadowToast.getTextOfLatestToast());
        // Logs in with the new password, so the old one is no longer what gets this account in.
        host.type("edittext_password", "Changed2@");
        host.tap("button_login");
        UserFlows.assertOnDashboard(host);
    }

    @Test
    public void aStoredTicketOpensTheDashboardAtTheNextStart() {
        UserFlows.logIn("rachel", "Passw0rd!");

        // A fresh host launches the app again over the same application storage, so only the
        // stored ticket can skip the login.
        final AppHost restarted = new AppHost();
        restarted.launch();

        UserFlows.assertOnDashboard(restarted);
    }

    private static int count(android.net.Uri uri) {
        // The query is assumed to return a cursor; a null one would fail this helper rather than
        // count as zero.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }
}
