/*
 * Checks under Robolectric that CookieManager keeps cookies per host and port, not per path:
 * cookies put from two paths of one server are returned together, a later cookie replacing an
 * earlier one of the same name. setUp empties the MapStorage singleton before each test, so only
 * the cookies put here should be found.
 */
package com.pelrenex.shai.content;

import com.pelrenex.shai.AppTest;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/**
 * Cookies kept for a host are merged by name, whichever of its services set them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MapStorageTest extends AppTest {

    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        MapStorage.getInstance(mContext).clear();
    }

    @Test
    public void cookiesOfAHostAreMergedByName() {
        CookieManager cookieManager = CookieManager.getInstance(mContext);
        Uri endpoint = Uri.parse("http://127.0.0.1:8099/storage/login");

        cookieManager.put(endpoint, Collections.singleton("SESSION=a; Path=/"));
        cookieManager.put(Uri.parse("http://127.0.0.1:8099/content/x"),
                new HashSet<>(Arrays.asList("SESSION=b; Path=/", "LANG=en; Path=/")));

        // SESSION=a from the first put is replaced by SESSION=b, LANG=en is added, and Path
        // attributes are not part of what comes back.
        assertEquals(new HashSet<>(Arrays.asList("SESSION=b", "LANG=en")), cookieManager.get(endpoint));
    }
}
