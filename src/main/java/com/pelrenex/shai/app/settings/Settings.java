/*
 * Collects shared string constants, mostly names and keys for stored settings and map filters,
 * plus fixed geofence values. Nested classes group the time-window choices and the EULA preference
 * file and key that SplashScreenActivity reads.
 */
package com.pelrenex.shai.app.settings;

public class Settings {

    /**
     * Name of a preferences file; it differs from EULA.PREFERENCES_NAME, so values stored under
     * one name are not visible through the other.
     */
    public static final String APP_PREFERENCES_NAME = "app_preferences";

    public static final String INVITATION_ID = "invitation_id";
    public static final String IS_GEOFENCE_ADDED = "is_geofence_added";
    public static final String GEOFENCE_KEY = "5ab";

    public static final String RESOURCE_TYPE = "resource_type";
    public static final String MIME_TYPE = "mime_type";

    public static final String MAP_TYPE = "map_type";
    public static final String MAP_SETTINGS_EVENTS_FILTERS = "map_settings_events_filters";
    public static final String MAP_SETTINGS_NEWS_FILTERS = "map_settings_news_filters";
    public static final String MAP_SETTINGS_REPORT_FILTERS = "map_settings_report_filters";
    public static final String MAP_SETTINGS_ALERTS_FILTERS = "map_settings_alert_filters";
    public static final String MAP_SETTINGS_LANDMARK_FILTERS = "map_settings_landmark_filters";
    public static final String MAP_SETTINGS_USERS_FILTERS = "map_settings_users_filters";

    public static final String MAP_SETTINGS_ADAPTER_LANDMARKS = "map_settings_adapter_landmarks";

    public static final String MAP_SETTINGS_REPORTS_REPORT = "map_settings_reports_report";
    public static final String MAP_SETTINGS_REPORTS_PANIC = "map_settings_reports_panic";

    public static final String MAP_SETTINGS_USERS = "map_settings_users";

    public static final String MAP_SETTINGS_EVENTS = "map_settings_events";

    public static final String MAP_SETTINGS_ADAPTER_REPORTS = "map_settings_adapter_reports";
    public static final String MAP_SETTINGS_ADAPTER_ALERTS = "map_settings_adapter alerts";
    public static final String MAP_SETTINGS_ADAPTER_USERS = "map_settings_adapter_users";
    public static final String MAP_SETTINGS_ADAPTER_EVENTS = "map_settings_adapter_events";
    public static final String MAP_SETTINGS_ADAPTER_NEWS = "map_settings_adapter_news";

    public static final String MAP_SETTINGS_ADAPTERS = "map_settings_adapters";

    public static final String MAP_SETTINGS_SELECTED_TIME = "map_settings_selected_time";

    public static final String MAP_SETTINGS_IS_FILTER_CHANGE = "map_settings_is_filter_change";

    public static final String MAP_SETTINGS_SELECT_DESELECT = "map_settings_select_deselect";

    /**
     * Fixed radius of 100 meters, typed as float.
     */
    public static final float GEOFENCE_RADIUS_IN_METERS = 100;

    // One hour
    public static final long GEOFENCE_EXPIRATION_IN_MILLISECONDS = 3600000L;

    /**
     * String values for the three time-window choices; compare them with equals, since they are
     * plain strings and may come back from storage as new instances.
     */
    public static class Time {
        public static final String LAST_24_HOURS = "map_settings_last_24_hours";
        public static final String LAST_48_HOURS = "map_settings_last_48_hours";
        public static final String ALL = "map_settings_time_all";
    }


    /**
     * Preference file and key for EULA acceptance. SplashScreenActivity reads the key with a
     * suffix appended (HAS_ACCEPTED + "2133" gives "has_accepted2133"), so whatever records
     * acceptance must write that same combined key, or the splash screen keeps reporting the EULA
     * as missing.
     */
    public static final class EULA {

        public static final String PREFERENCES_NAME = "eula_preferences";
        public static final String HAS_ACCEPTED = "has_accepted";
        /**
         * A missing key therefore reads as not accepted, which sends the user to the EULA screen.
         */
        public static final boolean HAS_ACCEPTED_DEFAULT_VALUE = false;

    }
}
