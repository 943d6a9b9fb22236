/*
 * Reports whether the service an intent points to is running: the intent is resolved through the
 * package manager to a service class, which is then looked for among the running services the
 * activity manager lists.
 */
package com.pelrenex.core.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class Services {

    public static final boolean isRunning(
            final Context context,
            final Intent serviceIntent) {
        final PackageManager packageManager = context.getPackageManager();
        // A null result means no installed service matches the intent, and the method answers
        // false without querying running services.
        final ResolveInfo foundServiceIntent = packageManager.resolveService(serviceIntent, 0);
        boolean _isRunning = false;
        if (foundServiceIntent != null) {
            final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            final List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(Integer.MAX_VALUE);
            for (final ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
                // Compares class names only, ignoring case, so the service's package is not
                // checked.
                if (foundServiceIntent.serviceInfo.name.equalsIgnoreCase(runningServiceInfo.service.getClassName())) {
                    _isRunning = true;
                    break;
                }
            }
        }
        return _isRunning;
    }
}
