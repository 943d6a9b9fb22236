/*
 * Covers the news screens end to end. A user reads items on the tabs, opens one with an
 * attachment, and follows another to its place on the map. The user then creates an item with an
 * optional end date, rotates the form and sends it. The list must then show the new item with that
 * end date. A separate check pins the news date format to a 12-hour clock with an AM/PM marker.
 */
package com.pelrenex.shai.app.news;

import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.UserFlows;
import com.pelrenex.shai.app.map.MapItemActivity;
import com.pelrenex.shai.utils.DatesUtils;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * News: the tabs, an item with its attachment or its place on the map, and a new item whose chosen
 * end date stays when the form is recreated; news dates read on a 12-hour clock.
 */
public class NewsTest extends AppTest {

    /**
     * Milliseconds in one day, used to hand the date picker helper a start point one day after the
     * current time.
     */
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    @Test
    public void aHeadOfSecurityReadsNewsAndPublishesAnItemWithAnEndDate() {
        final AppHost host = UserFlows.logIn("moshe", "Passw0rd!");
        host.openDrawer();
        host.tap("News");
        assertTrue(host.describe(), host.describe().contains("Community"));
        host.tap("Security briefing for volunteers");
        assertTrue(host.describe(), host.current() instanceof NewsActivity);
        assertTrue(host.describe(), host.describe().contains("briefing.txt"));
        host.back();
        host.tap("Patrol schedule updated");
        host.tap("Golders Green, London NW11");
        assertTrue(host.describe(), host.current() instanceof MapItemActivity);
        host.back();
        // Two Backs are needed: one leaves the map and one leaves the item, so the create action
        // is taken from the news list.
        host.back();

        host.menu("action_create");
        host.type("text_title", "Car park closes early");
        host.type("text_message", "The car park closes at 22:00 this week.");
        host.tap("text_community");
        host.tap("North London");
        // Reveals the optional fields, including the end date that the helper below fills in.
        host.tap("toggle_optional");
        // The helper returns the date text it picked. That same text must survive the rotation and
        // later appear in the list after " - ".
        final String end = UserFlows.pickSameDayNextYear(host, new Date(System.currentTimeMillis() + ONE_DAY));
        // Rotation recreates the form; the assert that follows fails if the picked end date is
        // lost with the old instance.
        host.rotate();
        assertTrue(host.describe(), host.describe().contains(end));
        host.tap("button_send");

        assertTrue(host.describe(), host.current() instanceof NewsItemsActivity);
        assertTrue(host.describe(), host.describe().contains("Car park closes early"));
        assertTrue(host.describe(), host.describe().contains(" - " + end));
    }

    @Test
    public void newsDatesPairTheTwelveHourClockWithAmPm() {
        final Calendar evening = Calendar.getInstance();
        // The set call leaves the seconds from the current time in place, which the format does
        // not show. Hour 23 must come out as 11 followed by PM.
        evening.set(2024, Calendar.DECEMBER, 14, 23, 31);

        assertEquals("Dec 14, 11:31 PM", DatesUtils.VIEW_FORMAT_DATE_NEWS.format(evening.getTime()));
    }
}
