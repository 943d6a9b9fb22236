// Stand-in for Google Play services' LocationSettingsStatusCodes: status codes of a location settings check.
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

/**
 * Only the inherited common codes exist; the library's class also defines
 * SETTINGS_CHANGE_UNAVAILABLE.
 */
public final class LocationSettingsStatusCodes extends CommonStatusCodes {
    private LocationSettingsStatusCodes() {
    }
}
