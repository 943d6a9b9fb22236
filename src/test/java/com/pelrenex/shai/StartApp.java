/*
 * Drives the app under Robolectric through a script of user actions and prints every screen the
 * app reaches, so a run can be read as a session. start() starts the Backend, launches an AppHost,
 * then takes the start.actions property apart at ';' and hands each step, by its prefix, to the
 * matching AppHost call. A start: step is first turned into an Intent by intent(). After every
 * step print() writes only the screens added since the last count, so each screen appears once.
 * Steps run in order, and the first unknown or malformed step ends the run with an exception.
 */
package com.pelrenex.shai;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (mvn -q -Pstart test): starts the backend stand-in, boots the app
 * from its launcher activity and prints each screen it reaches. The user's actions come from the
 * start.actions setting, steps separated by ';': tap:&lt;view id or text&gt;,
 * type:&lt;view id&gt;=&lt;text&gt;, menu:&lt;menu item id&gt;, drawer (swipes the drawer open),
 * back, rotate, location:&lt;latitude&gt;,&lt;longitude&gt; (the device's fix),
 * push:&lt;data as JSON&gt;, newtoken (the push service renews the push token),
 * notification:&lt;n&gt; (opens the n-th notification),
 * press:&lt;view id or text&gt; and release:&lt;view id or text&gt; (a finger held on a view, then lifted),
 * start:&lt;activity class&gt;[?name=value&amp;...] (as a link or another app starts it; whole
 * numbers are passed as int extras), start:&lt;uri&gt; (a link that views the uri) or
 * wait:&lt;seconds&gt; (the user waits while time passes).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // The backend is started before the host exists, so every step below runs against it.
        Backend.start();
        final AppHost host = new AppHost();
        host.launch();
        // shown counts the screens already printed; starting from 0 prints the screens the launch
        // itself reached.
        int shown = print(host, 0);

        // The empty check matters because "".split(";") gives one empty step, which would fall
        // through to the unknown-action exception.
        final String actions = System.getProperty("start.actions", "").trim();
        for (String action : actions.isEmpty() ? new String[0] : actions.split(";")) {
            action = action.trim();
            System.out.println("> " + action);
            final String argument = action.substring(action.indexOf(':') + 1);
            if (action.startsWith("tap:")) {
                host.tap(argument);
            } else if (action.startsWith("press:")) {
                host.press(argument);
            } else if (action.startsWith("release:")) {
                host.release(argument);
            } else if (action.startsWith("type:")) {
                // Splits at the first '=', so "type:text_message=a=b" types "a=b" into
                // text_message; a step with no '=' throws from substring.
                host.type(argument.substring(0, argument.indexOf('=')), argument.substring(argument.indexOf('=') + 1));
            } else if (action.startsWith("menu:")) {
                host.menu(argument);
            } else if (action.equals("drawer")) {
                host.openDrawer();
            } else if (action.equals("back")) {
                host.back();
            } else if (action.equals("rotate")) {
                host.rotate();
            } else if (action.startsWith("location:")) {
                // "location:51.5,-0.2" gives latitude 51.5 and longitude -0.2; fewer than two
                // parts throws.
                final String[] latLng = argument.split(",");
                host.location(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
            } else if (action.startsWith("push:")) {
                host.push(argument);
            } else if (action.equals("newtoken")) {
                host.newPushToken();
            } else if (action.startsWith("notification:")) {
                host.openNotification(Integer.parseInt(argument));
            } else if (action.startsWith("wait:")) {
                host.waitFor(Integer.parseInt(argument));
            } else if (action.startsWith("start:")) {
                host.start(intent(argument));
            } else {
                throw new IllegalArgumentException("Unknown action: " + action);
            }
            // Prints only what this step added and moves the count past it.
            shown = print(host, shown);
        }
    }

    /** An intent for an activity of the app: its class, then extras as a query; or a link to view. */
    private static Intent intent(String argument) {
        // Any argument containing "://" is taken as a link, since a class name with a query never
        // holds that sequence.
        if (argument.contains("://")) {
            return new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(argument));
        }
        // Limit 2 keeps any later '?' inside the query part.
        final String[] parts = argument.split("\\?", 2);
        final Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), parts[0]);
        for (String extra : parts.length > 1 ? parts[1].split("&") : new String[0]) {
            final String name = extra.substring(0, extra.indexOf('='));
            final String value = extra.substring(extra.indexOf('=') + 1);
            // Whole numbers become int extras: "n=42" and "n=-3" are ints, while "n=4.5" or
            // "n=abc" stay strings; digits beyond the int range match the pattern but make
            // parseInt throw.
            if (value.matches("-?\\d+")) {
                intent.putExtra(name, Integer.parseInt(value));
            } else {
                intent.putExtra(name, value);
            }
        }
        return intent;
    }

    /**
     * Prints the screens from index shown to the end and returns the new size, so the next call
     * starts after them; this relies on screens() only growing.
     */
    private static int print(AppHost host, int shown) {
        for (String screen : host.screens().subList(shown, host.screens().size())) {
            System.out.println(screen);
        }
        return host.screens().size();
    }
}
