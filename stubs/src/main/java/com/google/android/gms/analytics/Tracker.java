// Stand-in for Google Analytics' Tracker: analytics are not collected, so nothing is tracked.
package com.google.android.gms.analytics;

public final class Tracker {
    Tracker() {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enable) {
    }
}
