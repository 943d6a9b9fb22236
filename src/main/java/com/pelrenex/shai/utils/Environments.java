/*
 * Static helpers that answer environment questions for the app. They check runtime permissions one
 * at a time or in groups, and combine a device feature check with a permission check. They also
 * validate an array of grant results and prepare a private external cache subfolder. Permission
 * checks go through ActivityCompat.checkSelfPermission, so results reflect the state at the moment
 * of the call. The cache folder helper depends on isExternalStorageWritable and returns null
 * whenever storage or the cache directory cannot be used.
 */
package com.pelrenex.shai.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.io.IOException;

public class Environments {

    public static final String TEMP_ATTACHMENTS_DIR = "attachments";

    /**
     * Lists every permission the app declares it uses, as a single array for bulk checks such as
     * arePermitted.
     */
    public static final String[] APPLICATION_PERMISSIONS = new String[]{Manifest.permission.INTERNET,
                                                                        Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                                                                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_BOOT_COMPLETED,
                                                                        Manifest.permission.WAKE_LOCK, Manifest.permission.CALL_PHONE,
                                                                        Manifest.permission.RECORD_AUDIO};

    public static boolean isPermitted(final Context context, final String permission) {
        return ActivityCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first permission that is not granted. With no permissions passed, the loop
     * never runs and the result is true.
     */
    public static boolean arePermitted(final Context context, final String... permissions) {
        boolean isPermitted = true;

        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context,
                                                   permission) != PackageManager.PERMISSION_GRANTED) {
                isPermitted = false;
                break;
            }
        }

        return isPermitted;
    }

    /**
     * Stops at the first granted permission. With no permissions passed, the result is false.
     */
    public static boolean atLeastPermitted(final Context context, final String... permissions) {
        boolean isPermitted = false;

        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context,
                                                   permission) == PackageManager.PERMISSION_GRANTED) {
                isPermitted = true;
                break;
            }
        }

        return isPermitted;
    }

    public static boolean canMakePhoneCalls(final Context context) {
        // The feature check runs first, so the permission is only checked on devices with
        // telephony.
        return context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_TELEPHONY) && arePermitted(context,
                                                                                    Manifest.permission.CALL_PHONE);
    }

    public static boolean canRecordSound(final Context context) {
        // Requires a microphone feature and a granted RECORD_AUDIO permission. Short-circuits on
        // devices without a microphone.
        return context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_MICROPHONE) && isPermitted(context,
                                                                                    Manifest.permission.RECORD_AUDIO);
    }

    /**
     * All entries must equal PERMISSION_GRANTED. An empty array is treated as a failure, unlike
     * arePermitted called with no names.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public static File getPrivateExternalCacheDir(final Context context,
                                                  final String folderName) {
        // Stays null unless storage is mounted and the cache directory exists and is both readable
        // and writable.
        File newFolder = null;
        if (isExternalStorageWritable()) {
            File file = context.getExternalCacheDir();
            if (file != null && file.canRead() && file.canWrite()) {
                newFolder = new File(file, folderName);
                // Create subfolder if it does not exist
                if (!newFolder.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    newFolder.mkdir();
                }

                // Create nomedia file if it does not exist
                File noMedia = new File(newFolder, ".nomedia");
                if (!noMedia.exists()) {
                    try {
                        //noinspection ResultOfMethodCallIgnored
                        noMedia.createNewFile();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        return newFolder;
    }

    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so read-only mounted storage returns false.
        return Environment.MEDIA_MOUNTED.equals(state);
    }
}
