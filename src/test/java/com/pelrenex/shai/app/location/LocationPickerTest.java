/*
 * Walks the create-report flow from the map into the location picker and back, then reads the
 * stored report to check the coordinates it was saved with. The picker is opened twice. The first
 * time it is confirmed with no fix; the second time an address suggestion is chosen, and that
 * suggestion's coordinates must end up in the report row.
 */
package com.pelrenex.shai.app.location;

import android.database.Cursor;

import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.UserFlows;
import com.pelrenex.shai.app.reports.ReportCreateActivity;
import com.pelrenex.shai.content.ContentContract;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Picking the place of a new item: the full-screen picker and its address suggestions.
 */
public class LocationPickerTest extends AppTest {

    /**
     * The full text of the suggestion, used both to tap it and to find it on the form.
     */
    private static final String STATION = "Golders Green Station, North End Road, London NW11 7RN, United Kingdom";

    @Test
    public void anAddressQueryListsItsMatchesAndTheChosenOneFillsTheReportForm() {
        final AppHost host = UserFlows.logIn("david", "Passw0rd!");
        host.openDrawer();
        host.tap("Map");
        host.menu("action_create");
        // Confirmed before the device has a fix: the form stays as it was.
        host.tap("touch_wrapper_view");
        host.tap("button_confirm");
        assertTrue(host.describe(), host.current() instanceof ReportCreateActivity);

        host.tap("touch_wrapper_view");
        host.tap("text_address");
        host.type("android:search_src_text", "Golders");
        // Both matches for the query are listed in this order, one per line.
        assertTrue(host.describe(), host.describe().contains(
                "Golders Green Road, London NW11 7AA, United Kingdom\n  " + STATION));
        // Choosing a suggestion and confirming must fill the form's address with that suggestion's
        // text.
        host.tap(STATION);
        host.tap("button_confirm");
        assertTrue(host.describe(), host.current() instanceof ReportCreateActivity);
        assertTrue(host.describe(), host.describe().contains(STATION));

        host.type("text_message", "Unattended bag by the station");
        host.tap("button_send");
        // The chosen suggestion's coordinates must be stored with the report, to within a
        // millionth of a degree.
        try (Cursor report = RuntimeEnvironment.getApplication().getContentResolver().query(
                ContentContract.Report.CONTENT_URI, new String[]{"reports.latitude", "reports.longitude"},
                "title=?", new String[]{"Unattended bag by the station"}, null)) {
            assertTrue(report.moveToFirst());
            assertEquals(51.5724, report.getDouble(0), 1e-6);
            assertEquals(-0.1941, report.getDouble(1), 1e-6);
        }
    }
}
