/*
 * Checks the map screens through the GoogleMap instance they hold. The map helper finds the
 * MapView in the current window, asks it for its map and settles the host, so the callback has run
 * before the helper returns. Markers are read from describe, which lists each one by its content
 * uri. The first test hides user markers through the settings and shows that the camera stays put
 * while the settings screen covers the map. The second test opens one member's place on the item
 * map.
 */
package com.pelrenex.shai.app.map;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.pelrenex.shai.AppHost;
import com.pelrenex.shai.AppTest;
import com.pelrenex.shai.UserFlows;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map of markers and its settings, and one item on its map.
 */
public class MapTest extends AppTest {

    @Test
    public void aSettingsChangeHidesATypeAndTheMapFollowsTheDeviceOnlyWhileShown() {
        final AppHost host = UserFlows.logIn("moshe", "Passw0rd!");
        host.location(51.5711, -0.1911);
        host.openDrawer();
        host.tap("Map");
        final GoogleMap map = map(host);
        // The user zooms in until no markers are clustered.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, 17));
        host.settle();
        // At this zoom each user has a marker of their own in describe.
        assertTrue(host.describe(), host.describe().contains("marker: content://com.chabad.pas/users/u-sarah"));

        host.menu("action_settings");
        host.tap("checkbox_misc_type_users");
        // A new fix arriving while the settings screen is on top must not move the camera.
        host.location(51.5722, -0.1922);
        assertEquals(51.5711, map.getCameraPosition().target.latitude, 1e-6);

        host.back();
        // Back on the map, the camera jumps to the latest fix, and user markers are gone while
        // landmarks remain.
        assertEquals(51.5722, map.getCameraPosition().target.latitude, 1e-6);
        assertTrue(host.describe(), host.describe().contains("marker: content://com.chabad.pas/landmarks/l-hospital"));
        assertFalse(host.describe(), host.describe().contains("/users/"));
    }

    @Test
    public void aMemberIsShownOnTheMapFromThePlaceButton() {
        final AppHost host = UserFlows.logIn("moshe", "Passw0rd!");
        host.openDrawer();
        host.tap("Members");
        host.tap("Sarah Stern (sarah)");
        host.tap("button_place");
        // The marker is drawn a moment after the item has loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.settle();

        assertTrue(host.describe(), host.current() instanceof MapItemActivity);
        assertTrue(host.describe(), host.describe().contains("marker: content://com.chabad.pas/users/u-sarah\n"
                + "  Map\n  Satellite\n  Sarah Stern (sarah)"));
        // The camera centres on the member's stored position.
        assertEquals(51.5719, map(host).getCameraPosition().target.latitude, 1e-6);
    }

    /** The map shown on the current screen. */
    public static GoogleMap map(AppHost host) {
        // A one-element array lets the anonymous callback store the map. It is still null if
        // settle returns before the callback has run.
        final GoogleMap[] map = new GoogleMap[1];
        mapView(host.current().getWindow().getDecorView()).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        host.settle();
        return map[0];
    }

    /**
     * Searches the view tree depth first and returns the first MapView it meets, or null if there
     * is none.
     */
    private static MapView mapView(View view) {
        if (view instanceof MapView) {
            return (MapView) view;
        }
        // The instanceof check in the loop condition ends the loop at once for a leaf view that is
        // not a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final MapView found = mapView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
