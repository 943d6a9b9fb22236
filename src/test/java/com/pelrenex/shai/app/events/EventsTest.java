/*
 * Drives the events screens through an AppHost after a UserFlows login and checks what describe
 * shows. The first test builds an event, choosing one invitee on the member picker and an end date
 * through UserFlows. It rotates to check that the form keeps the date, and then checks that the
 * list shows the date after sending. The second test walks from an event to its members and its
 * map and back, checking that the event is shown again each time.
 */
package com.pelrenex.shai.app.events;

import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.UserFlows;
import com.pelrenex.shai.app.map.MapItemActivity;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertTrue;

/**
 * Events: a new event with invitees picked by search and a chosen end date that stays when the
 * form is recreated; an event with its host and members, and its screens again after those
 * they lead to.
 */
public class EventsTest extends AppTest {

    /**
     * Milliseconds in a day. The end date is picked starting from tomorrow.
     */
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    @Test
    public void aLeaderCreatesAnEventWithInviteesPickedBySearch() {
        final AppHost host = UserFlows.logIn("david", "Passw0rd!");
        host.location(51.5731, -0.196);
        host.openDrawer();
        host.tap("Events");
        host.menu("action_create");
        host.type("text_title", "Radio drill");
        host.type("text_description", "Channel 3 check.");

        host.tap("text_members");
        assertTrue(host.describe(), host.current() instanceof MemberPickerActivity);
        host.menu("action_search");
        // The search narrows the picker, so the matching member is listed and another member is
        // not.
        host.type("android:id/search_src_text", "Rach");
        assertTrue(host.describe(), host.describe().contains("Rachel Weiss (rachel)"));
        assertTrue(host.describe(), !host.describe().contains("Sarah Stern (sarah)"));
        host.tap("checkbox_member_state");
        host.menu("action_accept");
        // Accepting returns to the form, which shows how many members were chosen.
        assertTrue(host.describe(), host.describe().contains("\n  1 members selected"));

        // Returns the end date as the form shows it, so the same text can be looked for after the
        // rotation and in the list.
        final String end = UserFlows.pickSameDayNextYear(host, new Date(System.currentTimeMillis() + ONE_DAY));
        host.rotate();
        assertTrue(host.describe(), host.describe().contains(end));
        host.tap("button_send");

        assertTrue(host.describe(), host.current() instanceof EventsActivity);
        assertTrue(host.describe(), host.describe().contains("Radio drill"));
        // The list shows the event's range with the end date after a dash.
        assertTrue(host.describe(), host.describe().contains(" - " + end));
    }

    @Test
    public void anEventShowsItsMembersAndMapAndIsShownAgainAfterThem() {
        final AppHost host = UserFlows.logIn("sarah", "Passw0rd!");
        host.openDrawer();
        host.tap("Events");
        host.tap("Volunteer training evening");
        assertTrue(host.describe(), host.current() instanceof EventActivity);

        host.tap("layout_invitees");
        assertTrue(host.describe(), host.current() instanceof EventMembersActivity);
        // The host is listed with a Host label under the name.
        assertTrue(host.describe(), host.describe().contains("David Cohen (david)\n  Host"));
        // Opening a member and coming back must leave the members list intact, and a second back
        // must return to the event with its description.
        host.tap("Rachel Weiss (rachel)");
        host.back();
        assertTrue(host.describe(), host.describe().contains("Rachel Weiss (rachel)"));
        host.back();
        assertTrue(host.describe(), host.describe().contains("First aid and radio procedures."));

        // The map preview opens the item map, and back must return to the event with its
        // description shown again.
        host.tap("touch_wrapper_view");
        assertTrue(host.describe(), host.current() instanceof MapItemActivity);
        host.back();
        assertTrue(host.describe(), host.current() instanceof EventActivity);
        assertTrue(host.describe(), host.describe().contains("First aid and radio procedures."));
    }
}
