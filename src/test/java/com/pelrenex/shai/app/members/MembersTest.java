/*
 * Drives a logged-in user through the members screen. The search box narrows the list, a tapped
 * match opens that member's details, and the details' mail button opens the compose screen
 * addressed to them. Each step is checked against the host's text description of the current
 * screen. That description is also the assertion message, so a failure shows what was on screen.
 */
package com.pelrenex.shai.app.members;

import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.UserFlows;
import com.pelrenex.shai.app.email.ComposeMailActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Members: searching the list, a member's details, and mail to the member from them.
 */
public class MembersTest extends AppTest {

    @Test
    public void aMemberFoundBySearchIsShownAndMailedFromTheDetails() {
        final AppHost host = UserFlows.logIn("david", "Passw0rd!");
        host.openDrawer();
        host.tap("Members");
        host.tap("action_search");
        // The query matches one member's surname and not the other's, so the next two asserts
        // check both a kept row and a filtered-out row.
        host.type("android:id/search_src_text", "Ste");
        assertTrue(host.describe(), host.describe().contains("Sarah Stern (sarah)"));
        assertFalse(host.describe(), host.describe().contains("Rachel Weiss (rachel)"));

        host.tap("Sarah Stern (sarah)");
        assertTrue(host.describe(), host.current() instanceof MemberActivity);
        assertTrue(host.describe(), host.describe().contains("+447700900003"));

        host.tap("button_email");
        assertTrue(host.describe(), host.current() instanceof ComposeMailActivity);
        // The recipient line sits between line breaks just above the subject field, so this
        // matches the addressee chip, not some other mention of the name.
        assertTrue(host.describe(), host.describe().contains("\n  Sarah Stern (sarah) \n  Subject"));
    }
}
