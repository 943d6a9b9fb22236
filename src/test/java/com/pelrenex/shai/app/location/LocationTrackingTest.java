/*
 * Feeds device fixes through an AppHost and checks which ones reach the backend by running a sync
 * and reading the user's stored coordinates. One test watches the map camera follow the fix. Two
 * tests check the paths that report a held-back fix later: the reporting alarm and the boot
 * broadcast. The last test checks that logging out stops both location services. Each test logs in
 * its own user and checks only that user's row.
 */
package com.pelrenex.shai.app.location;

import android.content.Intent;
import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;
import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.DeviceServices;
import com.pelrenex.shai.UserFlows;
import com.pelrenex.shai.app.map.MapActivity;
import com.pelrenex.shai.app.map.MapTest;
import com.pelrenex.shai.app.sync.SyncContentService;
import com.pelrenex.shai.content.ContentContract;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The device's location while a logged-in screen is shown: it moves the map and is reported to
 * the backend at once, then by the reporting alarm and after a reboot; logging out stops the
 * location services.
 */
public class LocationTrackingTest extends AppTest {

    @Test
    public void theDeviceFixMovesTheMapCameraAndIsPostedToTheBackend() {
        final AppHost host = UserFlows.logIn("moshe", "Passw0rd!");
        // The fix is set before the map opens, so the camera must start at it.
        host.location(51.5801, -0.2101);

        host.openDrawer();
        host.tap("Map");
        assertTrue(host.describe(), host.current() instanceof MapActivity);
        final LatLng camera = MapTest.map(host).getCameraPosition().target;
        assertEquals(51.5801, camera.latitude, 1e-6);
        assertEquals(-0.2101, camera.longitude, 1e-6);

        assertBackendHolds(host, "u-moshe", 51.5801, -0.2101);
    }

    @Test
    public void theAlarmReportsAMoveThatTheForegroundThresholdsHoldBack() {
        final AppHost host = UserFlows.logIn("dina", "Passw0rd!");
        host.location(51.5902, -0.2302);
        // About ten metres and a moment later: under the foreground thresholds.
        host.location(51.5903, -0.2302);
        // Only the first of the two fixes has reached the backend so far.
        assertBackendHolds(host, "u-dina", 51.5902, -0.2302);

        // The alarm reports the latest fix even though the foreground thresholds held it back.
        host.nextAlarm();

        assertBackendHolds(host, "u-dina", 51.5903, -0.2302);
    }

    @Test
    public void theBootBroadcastReportsTheLatestLocation() {
        final AppHost host = UserFlows.logIn("admin", "Passw0rd!");
        host.location(51.5603, -0.2403);
        // The boot path must report this later of the two fixes.
        host.location(51.5604, -0.2403);

        // The broadcast goes to the app's receivers. Settle lets the work it starts finish before
        // the sync runs.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        host.settle();

        assertBackendHolds(host, "u-admin", 51.5604, -0.2403);
    }

    @Test
    public void loggingOutStopsTheLocationServices() {
        final AppHost host = UserFlows.logIn("rachel", "Passw0rd!");
        // Both services run as soon as a user is logged in.
        assertNotNull(DeviceServices.running(LocationService.class));
        assertNotNull(DeviceServices.running(LocationReportingService.class));

        host.openDrawer();
        host.tap("navigation_drawer_header_account");
        host.tap("button_logout");
        host.tap("Log out");

        assertNull(DeviceServices.running(LocationService.class));
        assertNull(DeviceServices.running(LocationReportingService.class));
    }

    /** The user's location as the backend hands it out in the next sync. */
    private static void assertBackendHolds(AppHost host, String userId, double latitude, double longitude) {
        // Starts a sync from the current screen and settles the host, so the backend's answer is
        // in the provider before the query runs.
        SyncContentService.startService(host.current(), null);
        host.settle();
        try (Cursor user = RuntimeEnvironment.getApplication().getContentResolver().query(
                ContentContract.User.CONTENT_URI, new String[]{"latitude", "longitude"},
                "users.content_id=?", new String[]{userId}, null)) {
            assertTrue(user.moveToFirst());
            // Coordinates are compared to within a millionth of a degree.
            assertEquals(latitude, user.getDouble(0), 1e-6);
            assertEquals(longitude, user.getDouble(1), 1e-6);
        }
    }
}
