// Stand-in for the Facebook SDK's AccessToken: the token of the current Facebook login, kept in SharedPreferences.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A Facebook access token. The current one is saved, so it outlives the process until logout.
 */
public final class AccessToken {
    private static final String PREFERENCES = "com.facebook.AccessTokenManager.SharedPreferences";
    private static final String KEY_TOKEN = "token";

    private static AccessToken sCurrentAccessToken;

    private final String mToken;

    public AccessToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    /**
     * Makes {@code accessToken} the current one (null: none) and saves it when the SDK is
     * initialised.
     */
    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
        Context context = FacebookSdk.getApplicationContext();
        if (context != null) {
            // Only the token string is saved and no change is broadcast; the SDK's
            // AccessTokenManager caches the whole token and sends a local broadcast.
            SharedPreferences.Editor editor =
                    context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
            if (accessToken == null) {
                editor.remove(KEY_TOKEN);
            } else {
                editor.putString(KEY_TOKEN, accessToken.mToken);
            }
            editor.apply();
        }
    }

    static synchronized void loadCurrentAccessToken(Context context) {
        String token = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(KEY_TOKEN, null);
        sCurrentAccessToken = token != null ? new AccessToken(token) : null;
    }
}
