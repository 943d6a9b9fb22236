// Stand-in for Google Play services' GoogleApiAvailability: the services are the in-app stand-ins, so they are available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Tells whether the services can be used. Here every service is a stand-in inside the app, so
 * they are always present.
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability sInstance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return sInstance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * A dialog telling the user that the services are unusable, with the error code.
     */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        // requestCode is unused here: the dialog only shows the code and closes, unlike Google's,
        // which can lead the user to install or update the services and report the outcome under
        // requestCode.
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (code " + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
