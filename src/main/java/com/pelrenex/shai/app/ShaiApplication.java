/*
 * Sets up process-wide services for the app. MultiDex is installed in attachBaseContext. onCreate
 * then runs, in order, the reflective leak workarounds (before super.onCreate), image binding,
 * Maps, the activity monitor, analytics and Crashlytics. ActivityMonitor counts started activities
 * of this package, and getActivityForegroundCount exposes that count.
 */
package com.pelrenex.shai.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.MapsInitializer;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Method;

public class ShaiApplication extends Application {
    private static final String TAG = ShaiApplication.class.getSimpleName();

    private ActivityMonitor mActivityMonitor;
    private Tracker mTracker;

    public ShaiApplication() {
        super();
        // The monitor is created in the constructor, so it exists before onCreate registers it for
        // lifecycle callbacks.
        mActivityMonitor = new ActivityMonitor();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded by everything that onCreate starts.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate and before any other setup, so the reflective calls are made
        // with the application as their context.
        avoidDevicesFromLeakMemory();
        super.onCreate();

        // Initialize image binding
        ImageViewBindingAdapter.init(this);

        // Initialize Maps
        MapsInitializer.initialize(this);

        // Initialize Activity callbacks
        initializeActivityCallbacks();

        // Set debug state
        setStrictMode();

        // Initialize Analytics
        initializeAnalytics();

        // Initialize Crashlytics Kit
        Fabric.with(this, new CrashlyticsCore());
    }

    private void initializeActivityCallbacks() {
        registerActivityLifecycleCallbacks(mActivityMonitor);
    }

    // Fixing memory leaks for some devices
    private void avoidDevicesFromLeakMemory() {
        Logger.d(TAG, "Fixes Clipboard UI Manager memory leakage...");
        // Looks up the class by name and calls its static getInstance(Context) with the
        // application, with access checks turned off. A missing class or method, or an access or
        // invocation error, is caught, logged as a warning and ignored, so start-up continues.
        try {
            Class<?> manager = Class.forName("android.sec.clipboard.ClipboardUIManager");
            Method m = manager.getDeclaredMethod("getInstance", Context.class);
            m.setAccessible(true);
            m.invoke(null, this);
        } catch (Exception e) {
            Logger.w(TAG, "Unable to avoid leaking clipboard manager: %s", e.getMessage());
        }
        Logger.d(TAG, "Fixes Clipboard UI Manager memory leakage... DONE");

        Logger.d(TAG, "Fixes UserManager memory leakage...");
        // Same pattern for the static UserManager.get(Context); a failure is likewise only logged.
        try {
            Class<?> manager = Class.forName("android.os.UserManager");
            Method m = manager.getDeclaredMethod("get", Context.class);
            m.setAccessible(true);
            m.invoke(null, this);
        } catch (Exception e) {
            Logger.w(TAG, "Unable to avoid leaking UserManager: %s", e.getMessage());
        }
        Logger.d(TAG, "Fixes UserManager memory leakage... DONE");
    }

    private void setStrictMode() {
    }

    /**
     * setDryRun(false) makes hits actually get sent. The tracker id comes from a string resource,
     * automatic activity tracking is on, and exception reporting through analytics is off.
     */
    private void initializeAnalytics() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        analytics.enableAutoActivityReports(this);
        analytics.setDryRun(false);

        mTracker = analytics.newTracker(getString(R.string.google_analytics_tracking_id));
        mTracker.enableAutoActivityTracking(true);
        mTracker.enableExceptionReporting(false);
    }

    /**
     * The number of this package's activities that have started but not yet stopped.
     */
    public int getActivityForegroundCount() {
        return mActivityMonitor.getActivityForegroundCount();
    }

    /**
     * Counts activities of this package: +1 when started, -1 when stopped, never below zero.
     */
    private class ActivityMonitor implements Application.ActivityLifecycleCallbacks {
        /**
         * Written only inside the synchronized(this) blocks of onActivityStarted and
         * onActivityStopped.
         */
        private int mActivityForegroundCount = 0;

        public int getActivityForegroundCount() {
            return mActivityForegroundCount;
        }

        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        public void onActivityStarted(Activity activity) {
            synchronized (this) {
                // The comparison ignores case; an activity whose package name differs from the
                // application's is not counted.
                if (activity.getPackageName().equalsIgnoreCase(activity.getApplicationContext()
                        .getPackageName())) {
                    mActivityForegroundCount++;
                }
                Logger.i(TAG, "activities in foreground... %s", String.valueOf(mActivityForegroundCount));
            }
        }

        public void onActivityResumed(Activity activity) {

        }

        public void onActivityPaused(Activity activity) {

        }

        public void onActivityStopped(Activity activity) {
            synchronized (this) {
                if (activity.getPackageName().equalsIgnoreCase(activity.getApplicationContext()
                        .getPackageName())) {
                    mActivityForegroundCount--;
                    // A stop without a matching counted start would go negative, so the count is
                    // clamped to zero.
                    if (mActivityForegroundCount < 0) {
                        mActivityForegroundCount = 0;
                    }
                }
                Logger.i(TAG, "activities in foreground... %s", String.valueOf(mActivityForegroundCount));
            }
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        public void onActivityDestroyed(Activity activity) {

        }
    }
}
