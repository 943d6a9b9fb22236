/*
 * Runs one member through the reports screens. The member opens a panic report from its tab and
 * sees its call type, then creates a report with an image attachment. The report's attachment must
 * still show after a rotation, and Back from its map must return to the same report.
 */
package com.pelrenex.shai.app.reports;

import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.UserFlows;
import com.pelrenex.shai.app.map.MapItemActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/**
 * Reports: the tabs, a panic report with its call type, a new report with a picture, and the
 * report screen again after its map or a rotation.
 */
public class ReportsTest extends AppTest {

    @Test
    public void aMemberReadsThePanicCallTypeAndReportsWithAPicture() {
        final AppHost host = UserFlows.logIn("david", "Passw0rd!");
        // Gives the new report a device location, which its map view later opens on.
        host.location(51.5731, -0.196);
        host.openDrawer();
        host.tap("Reports");
        host.tap("Panic");
        host.tap("Brent Street, London NW4");
        assertTrue(host.describe(), host.current() instanceof ReportActivity);
        assertTrue(host.describe(), host.describe().contains("MEDICAL"));
        host.back();

        host.menu("action_create");
        host.type("text_message", "Fence cut behind the school");
        host.menu("action_add_attachment");
        // Choosing Image in the attachment menu adds the picture that later shows as photo.png.
        host.tap("Image");
        host.tap("button_send");
        assertTrue(host.describe(), host.current() instanceof ReportsActivity);

        host.tap("Fence cut behind the school");
        assertTrue(host.describe(), host.describe().contains("photo.png"));
        // Recreates the report screen; the attachment must still be listed afterwards.
        host.rotate();
        assertTrue(host.describe(), host.describe().contains("photo.png"));
        // Tapping the map wrapper opens the report's place on the map screen.
        host.tap("touch_wrapper_view");
        assertTrue(host.describe(), host.current() instanceof MapItemActivity);
        host.back();
        // Back from the map must return to the same report, shown by its own text, not to the
        // list.
        assertTrue(host.describe(), host.current() instanceof ReportActivity);
        assertTrue(host.describe(), host.describe().contains("Fence cut behind the school"));
    }
}
