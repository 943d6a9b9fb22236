/*
 * Checks alerts from both sides: one user of the desk opens an alert, its map and the create form,
 * and a team member sees the list without a create action. The create test sends an empty form
 * first to see the toast, then fills it, picks an end date a year after tomorrow, rotates, and
 * checks that the date survives into the sent alert shown in the list.
 */
package com.pelrenex.shai.app.alerts;

import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.UserFlows;
import com.pelrenex.shai.app.map.MapItemActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Alerts: the list offers creating to the desk and heads of security only; an alert is viewed with
 * its map; the create form asks for a message and keeps a chosen end date when it is recreated.
 */
public class AlertsTest extends AppTest {

    /**
     * Milliseconds in a day, used to build tomorrow's date.
     */
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    @Test
    public void theDeskViewsAnAlertAndCreatesOneWithAnEndDate() {
        final AppHost host = UserFlows.logIn("dina", "Passw0rd!");
        host.openDrawer();
        host.tap("Alerts");
        host.tap("Suspicious vehicle circling Bridge Lane");
        assertTrue(host.describe(), host.current() instanceof AlertActivity);
        // Tapping the map wrapper opens the map item screen, and Back returns to the alert, which
        // must show the address.
        host.tap("touch_wrapper_view");
        assertTrue(host.describe(), host.current() instanceof MapItemActivity);
        host.back();
        assertTrue(host.describe(), host.describe().contains("Bridge Lane, London NW11"));
        host.back();

        host.menu("action_create");
        host.tap("button_send");
        // An empty message is refused with a toast and the form stays open.
        assertEquals("Enter a message", ShadowToast.getTextOfLatestToast());
        assertTrue(host.describe(), host.current() instanceof AlertCreateActivity);

        host.type("text_message", "Water main burst on Hoop Lane");
        host.tap("text_community");
        host.tap("Golders Green");
        host.tap("toggle_optional");
        // The helper finds the end date field by tomorrow's date, so once the optional part is
        // open the form must show that day.
        final String end = UserFlows.pickSameDayNextYear(host, new Date(System.currentTimeMillis() + ONE_DAY));
        // Rotation recreates the activity; the picked end date must still show afterwards.
        host.rotate();
        assertTrue(host.describe(), host.describe().contains(end));

        host.tap("button_send");
        assertTrue(host.describe(), host.current() instanceof AlertsActivity);
        assertTrue(host.describe(), host.describe().contains("Water main burst on Hoop Lane"));
        // In the list the end date follows " - ".
        assertTrue(host.describe(), host.describe().contains(" - " + end));
    }

    @Test
    public void aTeamMemberIsNotOfferedToCreateAlerts() {
        final AppHost host = UserFlows.logIn("sarah", "Passw0rd!");
        host.openDrawer();
        host.tap("Alerts");

        assertTrue(host.describe(), host.describe().contains("Suspicious vehicle circling Bridge Lane"));
        // No "Create" text anywhere on the screen means the create action is not offered.
        assertFalse(host.describe(), host.describe().contains("Create"));
    }
}
