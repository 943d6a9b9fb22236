package com.pelrenex.shai;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the tests that run the app. Robolectric creates the application again for each test but
 * keeps static fields, so the singletons that the app creates once per process are dropped after
 * each test, as if the next test started a new process. Each test also finds the backend
 * stand-in as seeded, whatever earlier tests sent it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Each row is a class name and the static field that holds its once-per-process instance;
     * nulling it leaves the field as a new process would find it.
     */
    private static final String[][] PROCESS_SINGLETONS = {
            {"com.squareup.picasso.Picasso", "singleton"},
            {"com.orhanobut.hawk.Hawk", "sStorage"},
            {"com.pelrenex.shai.content.MapStorage", "sINSTANCE"},
            {"com.pelrenex.shai.content.TokenManager", "sINSTANCE"},
            {"com.pelrenex.shai.content.CookieManager", "sINSTANCE"},
            {"com.pelrenex.shai.network.endpoint.CasEndpoint", "sINSTANCE"},
            {"com.pelrenex.shai.network.endpoint.ContentEndpoint", "sINSTANCE"},
            {"com.pelrenex.shai.network.endpoint.StorageEndpoint", "sINSTANCE"},
            {"com.pelrenex.shai.network.endpoint.SignupEndpoint", "sINSTANCE"},
            {"com.pelrenex.shai.network.endpoint.UpdateEndpoint", "sINSTANCE"},
            {"com.pelrenex.shai.app.location.LocationManager", "sINSTANCE"},
            {"com.facebook.FacebookSdk", "sApplicationContext"},
            {"com.facebook.AccessToken", "sCurrentAccessToken"},
            {"com.google.android.gms.analytics.GoogleAnalytics", "sInstance"},
            {"io.fabric.sdk.android.Fabric", "sInstance"},
    };

    /** Static collections that the app fills during a process, emptied likewise. */
    private static final String[][] PROCESS_COLLECTIONS = {
            {"com.pelrenex.shai.app.panic.PanicService", "SERVICE_CONNECTIONS"},
            {"com.pelrenex.shai.app.walkWithMe.WalkWithMeService", "SERVICE_CONNECTIONS"},
            {"com.pelrenex.shai.app.chat.ChatService", "SERVICE_CONNECTIONS"},
    };

    @Before
    public void seedBackend() throws java.io.IOException {
        // Runs before the test body, so whatever this test's app sends lands on freshly seeded
        // data.
        Backend.reseed();
    }

    @After
    public void endProcess() throws ClassNotFoundException {
        for (String[] singleton : PROCESS_SINGLETONS) {
            // Class.forName fails the teardown with ClassNotFoundException if a listed class is
            // not on the test class path.
            ReflectionHelpers.setStaticField(Class.forName(singleton[0]), singleton[1], null);
        }
        for (String[] collection : PROCESS_COLLECTIONS) {
            // Cleared in place: the collection object stays and only its elements go.
            ReflectionHelpers.<java.util.Collection<?>>getStaticField(Class.forName(collection[0]), collection[1]).clear();
        }
    }
}
