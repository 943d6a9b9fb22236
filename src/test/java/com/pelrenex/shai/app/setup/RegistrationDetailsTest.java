/*
 * Signs in a new social account through Google and the organisation code, then rotates the sign-up
 * form. The form must still show the user name from the backend, and its community field must
 * still open the community list.
 */
package com.pelrenex.shai.app.setup;

import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.Backend;
import com.pelrenex.shai.app.setup.social.UserDetailsActivity;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * The sign-up form of a new social account keeps the details the backend gave it when the screen
 * is recreated.
 */
public class RegistrationDetailsTest extends AppTest {

    @After
    public void forgetToken() {
        System.clearProperty("shai.google.token");
    }

    @Test
    public void theSignUpFormKeepsItsDetailsAndCommunitiesOnRotation() {
        // Set before the backend starts and before the Google sign-in is tapped, so that sign-in
        // picks up this token.
        System.setProperty("shai.google.token", "lea.adler");
        Backend.start();
        final AppHost host = new AppHost();
        host.launch();
        host.tap("button_accept");
        host.tap("Sign in with Google");
        host.type("field_org_code", "CSN2024");
        host.tap("Confirm");
        assertTrue(host.describe(), host.describe().contains("lea.adler"));

        // Rotation recreates the details screen; the name and the community list must survive it.
        host.rotate();
        assertTrue(host.describe(), host.current() instanceof UserDetailsActivity);
        assertTrue(host.describe(), host.describe().contains("lea.adler"));
        host.tap("field_community");
        // The dialog's text starts with its title, then the first community listed.
        assertTrue(host.describe(), host.describe().contains("dialog:\n  Communities\n  Golders Green"));
    }
}
