/*
 * Checks the app shell: the drawer leads from the dashboard to About and on to support, the drawer
 * factory can start the activity for the item it marks as current, and ShaiApplication counts an
 * activity as in the foreground until it stops. The first test drives a logged-in AppHost by
 * tapping. The other two build activities straight through Robolectric, so they need no login.
 */
package com.pelrenex.shai.app;

import android.app.Activity;
import android.content.Intent;

import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.R;
import com.pelrenex.shai.UserFlows;
import com.pelrenex.shai.app.about.AboutActivity;
import com.pelrenex.shai.app.dashboard.DashboardActivity;
import com.pelrenex.shai.app.support.PostFeedbackActivity;
import com.pelrenex.shai.widget.NavigationDrawerFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app shell: the drawer leads to the sections, About leads to support; the navigation and
 * the count of foreground activities follow their rules.
 */
public class ShellTest extends AppTest {

    @Test
    public void theDrawerOpensAboutWhichLeadsToSupport() {
        final AppHost host = UserFlows.logIn("moshe", "Passw0rd!");

        host.openDrawer();
        host.tap("About");
        assertTrue(host.describe(), host.current() instanceof AboutActivity);
        // The About screen's text must include the string "2.2.7".
        assertTrue(host.describe(), host.describe().contains("2.2.7"));

        host.tap("button_contact_support");
        assertTrue(host.describe(), host.current() instanceof PostFeedbackActivity);
    }

    @Test
    public void settingTheCurrentDrawerItemCanNavigateToIt() {
        final Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        final BaseActivity host = (BaseActivity) about;

        // The second argument true asks setCurrent to navigate to the item as well as mark it; the
        // started intent below proves it.
        new NavigationDrawerFactory().construct(about.findViewById(android.R.id.content), host.getNavigationManager())
                .setCurrent(R.id.navigation_dashboard, true);

        // Robolectric records started activities instead of running them, so the intent is read
        // back from the activity's shadow.
        final Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void anActivityCountsInTheForegroundUntilItStops() {
        final ShaiApplication application = (ShaiApplication) org.robolectric.RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume; a pause alone leaves the count at 1 and only stop
        // brings it to 0, so the count follows start and stop rather than resume and pause.
        final ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();

        about.pause();
        assertEquals(1, application.getActivityForegroundCount());

        about.stop();
        assertEquals(0, application.getActivityForegroundCount());
    }
}
