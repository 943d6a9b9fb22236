// Stand-in for the Facebook SDK's FacebookSdk: keeps the application context and loads the saved access token.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context sApplicationContext;

    private FacebookSdk() {
    }

    /**
     * Keeps the application context and loads the access token saved by an earlier login.
     */
    public static synchronized void sdkInitialize(Context context) {
        sApplicationContext = context.getApplicationContext();
        AccessToken.loadCurrentAccessToken(sApplicationContext);
    }

    public static synchronized Context getApplicationContext() {
        // Gives null before sdkInitialize here, unlike the Facebook SDK, which throws.
        return sApplicationContext;
    }
}
