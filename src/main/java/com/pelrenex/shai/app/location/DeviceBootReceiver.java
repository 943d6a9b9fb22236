package com.pelrenex.shai.app.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Enabled once location reporting has started; after the device boots it fires the reporting
 * alarm's receiver, which reports the location and sets the alarm again. Before M the boot cleared
 * the repeating alarm, so it is set again here, starting now.
 */
public class DeviceBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context.sendBroadcast(new Intent(context, AlarmReceiver.class));
            } else {
                final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                        AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                        PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0));
            }
        }
    }
}
