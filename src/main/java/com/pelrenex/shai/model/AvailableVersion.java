/*
 * Holds the version code and name that Gson reads from the update server's JSON, and turns them
 * into and out of a Bundle so they can be passed along. asBundle and asAvailableVersion share the
 * two private keys, so a version put in with asBundle comes back equal field by field.
 */
package com.pelrenex.shai.model;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * The newest version the update server offers (its descriptor.json).
 */
public class AvailableVersion {

    /**
     * Both asBundle and asAvailableVersion use these keys, so renaming one breaks the reading of
     * bundles written under the old key.
     */
    private static final String EXTRA_VERSION_CODE = "version_code";
    private static final String EXTRA_VERSION_NAME = "version_name";

    /**
     * Gson fills these fields by their JSON names: {"versionCode": 12, "versionName": "1.2"} gives
     * versionCode 12 and versionName "1.2".
     */
    @SerializedName("versionCode")
    public int versionCode;

    @SerializedName("versionName")
    public String versionName;

    public static Bundle asBundle(AvailableVersion availableVersion) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_VERSION_CODE, availableVersion.versionCode);
        bundle.putString(EXTRA_VERSION_NAME, availableVersion.versionName);
        return bundle;
    }

    /**
     * Null when the bundle is null or holds no version.
     */
    @Nullable
    public static AvailableVersion asAvailableVersion(@Nullable Bundle bundle) {
        // Only the code key is checked, so a bundle with a code but no name gives a version whose
        // name is null.
        if (bundle == null || !bundle.containsKey(EXTRA_VERSION_CODE)) {
            return null;
        }
        AvailableVersion availableVersion = new AvailableVersion();
        availableVersion.versionCode = bundle.getInt(EXTRA_VERSION_CODE);
        availableVersion.versionName = bundle.getString(EXTRA_VERSION_NAME);
        return availableVersion;
    }

    @Override
    public String toString() {
        return "AvailableVersion{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                '}';
    }
}
