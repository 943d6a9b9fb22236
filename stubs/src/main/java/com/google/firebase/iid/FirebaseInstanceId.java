// Stand-in for Firebase's FirebaseInstanceId: the push token of this install, generated once and kept in SharedPreferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.IOException;
import java.security.SecureRandom;

/**
 * The identity of this app install for push messages. The token is made of random bytes the
 * first time it is asked for and kept until {@link #deleteInstanceId()}.
 */
public final class FirebaseInstanceId {
    private static final String PREFERENCES = "com.google.android.gms.appid";
    private static final String KEY_TOKEN = "token";

    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    /**
     * The preferences of the running application. Push services are set up by the platform, so
     * they take no context from the app's code.
     */
    private static SharedPreferences getPreferences() {
        Context application;
        try {
            application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot find the running application", e);
        }
        if (application == null) {
            throw new IllegalStateException("No application is running");
        }
        return application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public synchronized String getToken() {
        SharedPreferences preferences = getPreferences();
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            preferences.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    /**
     * Forgets the token; the next {@link #getToken()} makes a new one.
     */
    public synchronized void deleteInstanceId() throws IOException {
        if (!getPreferences().edit().remove(KEY_TOKEN).commit()) {
            throw new IOException("Cannot delete the instance id");
        }
    }
}
