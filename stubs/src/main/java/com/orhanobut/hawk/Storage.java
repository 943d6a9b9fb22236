// Stand-in for Hawk 1.x (com.orhanobut:hawk): the served 2.x has another API and needs native
// crypto. This stand-in keeps the values in SharedPreferences as JSON (Gson).
package com.orhanobut.hawk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where Hawk keeps its encoded values: one SharedPreferences file.
 */
public class Storage {

    private static final String PREFERENCES_NAME = "Hawk";

    private final SharedPreferences mPreferences;

    /**
     * Package-private, so only newSharedPrefStorage makes a Storage here, while Hawk 1.x lets
     * setStorage take a storage the app supplies.
     */
    Storage(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    boolean put(String key, String value) {
        return mPreferences.edit().putString(key, value).commit();
    }

    String get(String key) {
        return mPreferences.getString(key, null);
    }

    boolean remove(String... keys) {
        SharedPreferences.Editor editor = mPreferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        return editor.commit();
    }

    boolean clear() {
        return mPreferences.edit().clear().commit();
    }
}
