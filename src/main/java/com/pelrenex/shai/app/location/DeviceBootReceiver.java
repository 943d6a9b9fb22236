/*
 * Restarts location reporting after a reboot by passing the boot broadcast on as an explicit
 * broadcast to AlarmReceiver.
 */
package com.pelrenex.shai.app.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Enabled once location reporting has started; after the device boots it fires the reporting
 * alarm's receiver, which reports the location and sets the alarm again.
 */
public class DeviceBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered here is ignored, so only a completed boot triggers a report.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            context.sendBroadcast(new Intent(context, AlarmReceiver.class));
        }
    }
}
