// Stand-in for Hawk 1.x (com.orhanobut:hawk): the served 2.x has another API and needs native
// crypto. This stand-in keeps the values in SharedPreferences as JSON (Gson).
package com.orhanobut.hawk;

import android.content.Context;

/**
 * Configures Hawk; {@link #build()} makes the configuration current. The encryption method is
 * accepted and not applied, and nothing is logged.
 */
public class HawkBuilder {

    public enum EncryptionMethod {
        HIGHEST, MEDIUM, NO_ENCRYPTION
    }

    private final Context mContext;
    private Storage mStorage;

    HawkBuilder(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Storage newSharedPrefStorage(Context context) {
        return new Storage(context);
    }

    public HawkBuilder setEncryptionMethod(EncryptionMethod encryptionMethod) {
        return this;
    }

    public HawkBuilder setStorage(Storage storage) {
        mStorage = storage;
        return this;
    }

    public HawkBuilder setLogLevel(LogLevel logLevel) {
        return this;
    }

    public void build() {
        Hawk.sStorage = mStorage != null ? mStorage : newSharedPrefStorage(mContext);
    }
}
