// Stand-in for Fabric: crash reports are not collected, so starting it does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private static Fabric sInstance;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (sInstance == null) {
            sInstance = new Fabric();
        }
        return sInstance;
    }
}
