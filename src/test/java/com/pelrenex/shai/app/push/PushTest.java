package com.pelrenex.shai.app.push;

import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.Backend;
import com.pelrenex.shai.UserFlows;
import com.pelrenex.shai.app.alerts.AlertActivity;
import com.pelrenex.shai.content.MapStorage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Push messages show a notification that opens their item; a renewed push token is registered,
 * also when it was renewed before login.
 */
public class PushTest extends AppTest {

    @Test
    public void aPushedAlertsNotificationOpensTheAlert() {
        final AppHost host = UserFlows.logIn("sarah", "Passw0rd!");

        // The payload gives the text, the kind of item (alertId) and its id; the notification
        // title becomes "Shai - " plus the message.
        host.push("{\"data\":{\"message\":\"Vehicle seen again\",\"notificationType\":\"alertId\",\"notificationId\":\"a-vehicle\"}}");
        assertTrue(host.describe(), host.describe().contains("notification 1: Shai - Vehicle seen again"));

        // Notifications are numbered from 1, so this opens the one just posted.
        host.openNotification(1);
        assertTrue(host.describe(), host.current() instanceof AlertActivity);
        assertTrue(host.describe(), host.describe().contains("Suspicious vehicle circling Bridge Lane"));
    }

    @Test
    public void aRenewedTokenIsRegistered() {
        final AppHost host = UserFlows.logIn("dina", "Passw0rd!");
        final String first = token();
        assertTrue(Backend.records("devices"), Backend.records("devices").contains(first));

        // Renewing the token replaces the value kept in MapStorage, which token() reads again
        // below.
        host.newPushToken();

        assertNotEquals(first, token());
        assertTrue(Backend.records("devices"), Backend.records("devices").contains(token()));
    }

    @Test
    public void aTokenRenewedBeforeLoginIsRegisteredAtLogin() {
        final AppHost host = UserFlows.openPasswordLogin();
        // The token is renewed while still on the login screen, so registration has to wait for
        // the login that follows.
        host.newPushToken();
        host.type("edittext_username", "dina");
        host.type("edittext_password", "Passw0rd!");
        host.tap("button_login");
        UserFlows.assertOnDashboard(host);

        assertTrue(Backend.records("devices"), Backend.records("devices").contains(token()));
    }

    private static String token() {
        return (String) MapStorage.getInstance(RuntimeEnvironment.getApplication()).get("fcm_token");
    }
}
