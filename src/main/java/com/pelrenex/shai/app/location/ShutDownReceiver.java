/*
 * Forwards a shutdown broadcast from the system-wide bus to the app's in-process
 * LocalBroadcastManager.
 */
package com.pelrenex.shai.app.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Receives the explicit shutdown broadcast of {@link LocationManager#shutdownNow()} and passes it
 * on locally, where the location services listen for it.
 */
public class ShutDownReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the action is copied, so extras and the explicit component of the incoming intent
        // are dropped and local receivers match by action alone.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(intent.getAction()));
    }
}
