/*
 * Reacts to the system download-complete broadcast and, when the last enqueued download was marked
 * as an app update, hands the event to HandleUpdateDownloadService so the work runs outside the
 * receiver.
 */
package com.pelrenex.shai.app.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class DownloadUpdateReceiver extends BroadcastReceiver {

    /* *********************************************** */
    /* BroadcastReceiver IMPLEMENTATION ************ */
    /* *********************************************** */

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; the forwarded intent keeps this action and all extras,
        // including the download id that UpdateManager.handleDownloadComplete matches.
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equalsIgnoreCase(intent.getAction())) {
            SharedPreferences preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
            // UpdateManager.download writes this marker; with the empty default nothing matches,
            // so no service is started.
            String resourceType = preferences.getString("resource_type", "");

            // Only handle updates
            if (resourceType.equals(UpdateManager.RESOURCE_TYPE_UPDATE)) {
                // Launch IntentService to process the downloaded update
                context.startService(new Intent(context, HandleUpdateDownloadService.class)
                        .setAction(intent.getAction())
                        .putExtras(intent.getExtras()));
            }
        }
    }
}
