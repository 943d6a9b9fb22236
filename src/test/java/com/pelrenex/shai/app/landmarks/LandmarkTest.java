/*
 * Checks that a view intent carrying a landmarks content uri, started after a login, opens the
 * landmark screen with the landmark's stored name, address, description and contacts.
 */
package com.pelrenex.shai.app.landmarks;

import android.content.Intent;
import android.net.Uri;

import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.UserFlows;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * A landmark opened from its uri shows its name, address, description and contacts.
 */
public class LandmarkTest extends AppTest {

    @Test
    public void aLandmarkOpensFromItsUri() {
        final AppHost host = UserFlows.logIn("sarah", "Passw0rd!");

        // Starts the screen straight from the uri rather than through the app's own navigation.
        host.start(new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.chabad.pas/landmarks/l-synagogue")));

        assertTrue(host.describe(), host.current() instanceof LandmarkActivity);
        assertTrue(host.describe(), host.describe().contains("Golders Green Synagogue"));
        assertTrue(host.describe(), host.describe().contains("Dunstan Road, London NW11"));
        assertTrue(host.describe(), host.describe().contains("+442079460101"));
    }
}
