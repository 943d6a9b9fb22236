// Stand-in for Crashlytics' CrashlyticsCore: crash reports are not collected.
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

/**
 * Empty, unlike the library class, which has a Builder and logging methods.
 */
public class CrashlyticsCore extends Kit {
}
