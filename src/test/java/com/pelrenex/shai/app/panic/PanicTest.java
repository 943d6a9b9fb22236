/*
 * Exercises the panic feature from four entry points: the panic screen's countdown after a call
 * type is chosen, the panic service started with no screen, the panic screen's call button, and
 * the emergency call in the profile pane. Each panic test fixes a device location first, then
 * reads the backend's report records as JSON to find the user's latest panic report. The call
 * tests also check the dial intent that leaves the app, which is recorded in the host's screen
 * list.
 */
package com.pelrenex.shai.app.panic;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.Backend;
import com.pelrenex.shai.UserFlows;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The panic button: its countdown sends a panic report with the device's location, which the
 * reports list then shows.
 */
public class PanicTest extends AppTest {

    @Test
    public void theCountdownSendsAPanicReportThatTheReportsListShows() {
        final AppHost host = UserFlows.logIn("rachel", "Passw0rd!");
        // Set before the panic starts, so the report sent at the end of the countdown carries this
        // latitude.
        host.location(51.5401, -0.1601);
        host.openDrawer();
        host.tap("Panic");
        // Choosing a call type starts the countdown; nothing else is tapped before the wait.
        host.tap("button_call_type_violence");

        // Lets the countdown run out and the report reach the backend before the records are read.
        host.waitFor(14);

        final JsonObject report = panicReportOf("u-rachel");
        assertNotNull(Backend.records("reports"), report);
        assertEquals("VIOLENCE", report.get("callType").getAsString());
        // Compared with a tolerance of 1e-6, because the coordinate comes back as a parsed double.
        assertEquals(51.5401, report.getAsJsonObject("location").get("latitude").getAsDouble(), 1e-6);
        host.openDrawer();
        host.tap("Reports");
        assertTrue(host.describe(), host.describe().contains("VIOLENCE"));
    }

    @Test
    public void aCountdownLeftWithoutACallTypeSendsAPlainPanic() {
        final AppHost host = UserFlows.logIn("dina", "Passw0rd!");
        // The service is started directly, with no panic screen open, so the countdown runs from
        // the notification alone.
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), PanicService.class));
        host.location(51.5501, -0.1801);
        // The notification text proves the countdown started before any time passes.
        assertTrue(host.describe(), host.describe().contains("notification 1: Panic report - Sending the panic report in"));

        host.waitFor(11);

        final JsonObject report = panicReportOf("u-dina");
        assertNotNull(Backend.records("reports"), report);
        assertEquals("Panic", report.get("title").getAsString());
        // No call type was picked, so the report is expected to have no callType field at all, not
        // an empty one.
        assertFalse(report.has("callType"));
    }

    @Test
    public void thePanicScreensCallButtonDialsTheCommunityAndSendsThePanic() {
        final AppHost host = UserFlows.logIn("sarah", "Passw0rd!");
        host.location(51.5712, -0.1952);
        host.openDrawer();
        host.tap("Panic");

        // No wait follows this tap: the dial intent and the report are expected as soon as the
        // host returns.
        host.tap("button_call");

        assertTrue(host.screens().toString(), host.screens().toString().contains(CALL + " tel:+442079460031"));
        final JsonObject report = panicReportOf("u-sarah");
        assertNotNull(Backend.records("reports"), report);
        // No call type was tapped on this path, yet the report is expected to say MEDICAL.
        assertEquals("MEDICAL", report.get("callType").getAsString());
        // The panic screen must have closed after the call.
        assertFalse(host.current() instanceof PanicActivity);
    }

    @Test
    public void theProfilePanesEmergencyCallDialsTheCommunityAndClosesThePane() {
        final AppHost host = UserFlows.logIn("david", "Passw0rd!");
        host.openDrawer();
        host.tap("navigation_drawer_header_account");
        host.tap("button_panic");

        host.tap("button_emergency_call");

        // The pane's call must leave the app with the same dial intent as the panic screen's call
        // button.
        assertTrue(host.screens().toString(), host.screens().toString().contains(CALL + " tel:+442079460031"));
        // The pane is gone once its title text is no longer in the description.
        assertFalse(host.describe(), host.describe().contains("Emergency call"));
    }

    /**
     * The text the host records when an intent leaves the app. The asserts look for it followed by
     * the dialled tel URI.
     */
    private static final String CALL = "leaves the app: Intent { act=android.intent.action.CALL dat=tel:xxxxxxxxxxxxx }";

    /** The user's latest panic report on the backend. */
    private static JsonObject panicReportOf(String userId) {
        // Stays null when the user has no panic report, which the callers' assertNotNull reports
        // with the raw records as its message.
        JsonObject latest = null;
        for (JsonElement element : new JsonParser().parse(Backend.records("reports")).getAsJsonArray()) {
            final JsonObject report = element.getAsJsonObject();
            // Reports from other users, and this user's non-panic reports, are skipped. A later
            // match overwrites an earlier one, so the last matching entry in the array is
            // returned.
            if (userId.equals(report.get("creatorId").getAsString()) && report.get("panic").getAsBoolean()) {
                latest = report;
            }
        }
        return latest;
    }
}
