/*
 * Shared steps that take a test from a fresh start to a logged-in dashboard, plus helpers for the
 * create forms' date fields. openPasswordLogin starts the backend and launches past the EULA to
 * the password form; logIn fills and submits that form, then leaves it to assertOnDashboard to get
 * past an optional questions screen. pickSameDayNextYear finds a date field by the text dateShown
 * gives, so the two must agree with the form's format.
 */
package com.pelrenex.shai;

import com.pelrenex.shai.app.dashboard.DashboardActivity;
import com.pelrenex.shai.app.questions.QuestionsActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertTrue;

/**
 * What a user does on the way into the app, through its own screens.
 */
public class UserFlows {

    /** Starts the app, accepts the EULA and opens the user name and password form. */
    public static AppHost openPasswordLogin() {
        Backend.start();
        final AppHost host = new AppHost();
        host.launch();
        host.tap("button_accept");
        host.tap("button_regular_login");
        return host;
    }

    /** Logs in with user name and password, and skips the questions the sync brings, if any. */
    public static AppHost logIn(String userName, String password) {
        final AppHost host = openPasswordLogin();
        host.type("edittext_username", userName);
        host.type("edittext_password", password);
        host.tap("button_login");
        assertOnDashboard(host);
        return host;
    }

    /** The dashboard is shown once the questions the sync brings, if any, are skipped. */
    public static void assertOnDashboard(AppHost host) {
        // A questions screen is left with Back and then "Skip"; the assertion message is the
        // host's description of what is shown.
        if (host.current() instanceof QuestionsActivity) {
            host.back();
            host.tap("Skip");
        }
        assertTrue(host.describe(), host.current() instanceof DashboardActivity);
    }

    /**
     * In the date field that shows this day, picks the same day a year later (through the
     * picker's year list) and returns how the field then shows it.
     */
    public static String pickSameDayNextYear(AppHost host, Date shown) {
        final Calendar day = Calendar.getInstance();
        day.setTime(shown);
        // The field is found by its shown text, so it must display exactly this day in dateShown's
        // format.
        host.tap(dateShown(shown));
        // Tapping the shown year opens the year list; the next tap picks the following year. For
        // 15/03/25 the taps are "2025", "2026", then OK, and "15/03/26" is returned.
        host.tap(String.valueOf(day.get(Calendar.YEAR)));
        // Calendar.add clamps 29 February to 28 February in a year without it, and the returned
        // text follows that.
        day.add(Calendar.YEAR, 1);
        host.tap(String.valueOf(day.get(Calendar.YEAR)));
        host.tap("OK");
        return dateShown(day.getTime());
    }

    /** A day as the date fields of the create forms show it. */
    public static String dateShown(Date date) {
        // Formatted in the default locale and time zone with a two-digit year.
        return new SimpleDateFormat("dd/MM/yy").format(date);
    }
}
