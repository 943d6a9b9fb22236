/*
 * On each alarm, starts UpdateLocationService. On M and later it also sets the same alarm again
 * for fifteen minutes ahead, which keeps the reports repeating. Before M, this receiver
 * reschedules nothing.
 */
package com.pelrenex.shai.app.location;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Fired by the location reporting alarm: reports the device location through
 * {@link UpdateLocationService}. From M onward the alarm is a single exact one, so it is set
 * again for the next period.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Starts the service on every alarm, whatever the OS version.
        context.startService(new Intent(context, UpdateLocationService.class));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP wakes the device, and allowWhileIdle lets the alarm fire in Doze. For
            // example, an alarm at time T is set again for T + 900,000 ms.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                    PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0));
        }
    }
}
