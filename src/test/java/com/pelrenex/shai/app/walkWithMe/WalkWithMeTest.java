/*
 * Tests the walk-with-me session. Holding the button must keep an ACTIVE session on the backend
 * that gathers track points. Leaving the screen must stop it, after which no new points arrive.
 * Releasing the button with no location must report the failed panic and count down again. The
 * walk service's panic timer must also finish when no screen is open.
 */
package com.pelrenex.shai.app.walkWithMe;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.Backend;
import com.pelrenex.shai.DeviceServices;
import com.pelrenex.shai.UserFlows;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Walk with me: holding the button keeps a session on the backend with the walker's location;
 * leaving the screen stops it, and a released button counts down to a panic.
 */
public class WalkWithMeTest extends AppTest {

    @Test
    public void aHeldButtonStartsASessionThatFollowsTheWalkerUntilTheScreenIsLeft() {
        final AppHost host = openWalkWithMe("moshe");
        // Set after the screen opens and before the press, so the session has a location to track.
        host.location(51.5311, -0.1401);

        // Pressed without a release, so the button stays held for the whole session.
        host.press("walk_with_me_btn");
        host.waitFor(6);
        assertEquals("ACTIVE", walkOf("u-moshe").get("status").getAsString());
        // After six units of waiting, at least three track points are expected on the backend.
        assertTrue(walkOf("u-moshe").toString(), walkOf("u-moshe").getAsJsonArray("track").size() >= 3);

        host.back();
        assertEquals("STOPPED", walkOf("u-moshe").get("status").getAsString());
        // The point count right after the stop; waiting longer must not add to it.
        final int points = walkOf("u-moshe").getAsJsonArray("track").size();
        host.waitFor(6);
        assertEquals("no location after the stop", points, walkOf("u-moshe").getAsJsonArray("track").size());
    }

    @Test
    public void withoutALocationTheReleasedButtonSaysThePanicFailedAndCountsDownAgain() {
        final AppHost host = openWalkWithMe("dina");
        // Press and release with no device location set, so the panic that follows has no location
        // to send.
        host.press("walk_with_me_btn");
        host.release("walk_with_me_btn");

        // Lets the released button's countdown run out before the failure message is looked for.
        host.waitFor(5);

        assertTrue(host.describe(), host.describe().contains("The panic alert could not be sent. Trying again."));
    }

    @Test
    public void thePanicCountdownEndsAlsoWithNoScreenListening() {
        final AppHost host = UserFlows.logIn("sarah", "Passw0rd!");
        // Starts the service directly so that no screen is bound to it while its timer runs.
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), WalkWithMeService.class));
        host.settle();
        // Takes the running service instance, so the test can start the timer and read its state
        // directly.
        final WalkWithMeService service = DeviceServices.running(WalkWithMeService.class);

        service.startPanicTimer();
        host.waitFor(5);

        // The timer must have stopped by itself after the wait.
        assertFalse(service.isPanicTimerRunning());
    }

    private static AppHost openWalkWithMe(String userName) {
        // Logs in, then opens the walk screen from the drawer.
        final AppHost host = UserFlows.logIn(userName, "Passw0rd!");
        host.openDrawer();
        host.tap("Walk with me");
        return host;
    }

    /** The user's latest walk-with-me session on the backend. */
    private static JsonObject walkOf(String userId) {
        // Keeps the last session of this user in the array, or null when there is none.
        JsonObject latest = null;
        for (JsonElement element : new JsonParser().parse(Backend.records("walks")).getAsJsonArray()) {
            if (userId.equals(element.getAsJsonObject().get("creatorId").getAsString())) {
                latest = element.getAsJsonObject();
            }
        }
        return latest;
    }
}
