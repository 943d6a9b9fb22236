/*
 * Checks the first start of the app: the EULA is the first screen. Accepting it leads to the login
 * form with both fields visible. Declining it with Back leaves no activity running.
 */
package com.pelrenex.shai.app.setup;

import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.UserFlows;
import com.pelrenex.shai.app.eula.EulaActivity;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Starting the app: a fresh install shows the EULA, which leads on to the login screen or, when
 * declined, ends the app.
 */
public class StartTest extends AppTest {

    @Test
    public void acceptingTheEulaLeadsToTheLoginForm() {
        final AppHost host = UserFlows.openPasswordLogin();

        // The first recorded screen must be the EULA activity, matched by the start of its
        // recorded entry.
        assertTrue(host.screens().get(0), host.screens().get(0).startsWith("[" + EulaActivity.class.getName()));
        assertTrue(host.describe(), host.current() instanceof LoginActivity);
        assertTrue(host.current().findViewById(com.pelrenex.shai.R.id.edittext_username).isShown());
        assertTrue(host.current().findViewById(com.pelrenex.shai.R.id.edittext_password).isShown());
    }

    @Test
    public void decliningTheEulaEndsTheApp() {
        final AppHost host = new AppHost();
        host.launch();

        // Back on the EULA declines it.
        host.back();

        // No current activity means the app has ended.
        assertNull(host.describe(), host.current());
    }
}
