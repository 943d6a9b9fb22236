package com.pelrenex.shai;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn -q -Pstart test): starts the backend stand-in, boots the app
 * from its launcher activity and prints each screen it reaches. The user's actions come from the
 * start.actions setting, steps separated by ';': tap:&lt;view id or text&gt;,
 * type:&lt;view id&gt;=&lt;text&gt;, menu:&lt;menu item id&gt;, drawer (swipes the drawer open),
 * back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Backend.start();
        final AppHost host = new AppHost();
        host.launch();
        int shown = print(host, 0);

        final String actions = System.getProperty("start.actions", "").trim();
        for (String action : actions.isEmpty() ? new String[0] : actions.split(";")) {
            action = action.trim();
            System.out.println("> " + action);
            final String argument = action.substring(action.indexOf(':') + 1);
            if (action.startsWith("tap:")) {
                host.tap(argument);
            } else if (action.startsWith("type:")) {
                host.type(argument.substring(0, argument.indexOf('=')), argument.substring(argument.indexOf('=') + 1));
            } else if (action.startsWith("menu:")) {
                host.menu(argument);
            } else if (action.equals("drawer")) {
                host.openDrawer();
            } else if (action.equals("back")) {
                host.back();
            } else {
                throw new IllegalArgumentException("Unknown action: " + action);
            }
            shown = print(host, shown);
        }
    }

    private static int print(AppHost host, int shown) {
        for (String screen : host.screens().subList(shown, host.screens().size())) {
            System.out.println(screen);
        }
        return host.screens().size();
    }
}
