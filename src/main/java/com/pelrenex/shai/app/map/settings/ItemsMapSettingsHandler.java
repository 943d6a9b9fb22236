/*
 * Keeps map layer filter settings in the "app_preferences" shared preferences and turns them into
 * SQL selection strings, with subclasses supplying the type strings, keys, table name and column
 * names. A checkbox change flows through onFilterStateChange, which saves the boolean for that
 * type and updates the stored set of selected types. It then adds or removes this handler's
 * adapter key in the shared adapter set, depending on whether any type is still on. getSelection
 * later reads the same stored set and the chosen time range to build the query condition.
 * setDefaultFilters seeds every type as selected while the handler's key is missing.
 */
package com.pelrenex.shai.app.map.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.IdRes;

import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.content.BaseContract;
import com.pelrenex.shai.utils.database.SqlParseUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public abstract class ItemsMapSettingsHandler {

    /**
     * 48 hours × 3,600,000 ms per hour; ONE_DAY_IN_MILLIS below is 24 × 3,600,000.
     */
    private static final long TWO_DAYS_IN_MILLIS = 172800000;

    private static final long ONE_DAY_IN_MILLIS = 86400000;

    /**
     * Static and shared by all handlers. Every constructor adds the same six keys, so constructing
     * more handlers leaves it unchanged. It is the default adapter set when none is stored.
     */
    public static final Set<String> ADAPTERS = new HashSet<>();

    private static final String TAG = ItemsMapSettingsHandler.class.getSimpleName();

    private final Object mObjectsLock = new Object();

    private Context mContext;
    private final SharedPreferences mSharedPreferences;

    public ItemsMapSettingsHandler(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences("app_preferences",
                Context.MODE_PRIVATE);
        ADAPTERS.add("map_settings_adapter alerts");
        ADAPTERS.add("map_settings_adapter_reports");
        ADAPTERS.add("map_settings_adapter_landmarks");
        ADAPTERS.add("map_settings_adapter_news");
        ADAPTERS.add("map_settings_adapter_users");
        ADAPTERS.add("map_settings_adapter_events");
    }

    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    public Context getContext() {
        return mContext;
    }

    public void onFilterStateChange(@IdRes int id, boolean checked) {
        String type = getType(id);
        // Update the filter.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(type, checked);
        // Update the selected filters.
        Set<String> selectedFilters = new HashSet<>(getSharedPreferences().getStringSet(
                getSelectedFiltersKey(), getAllFilters()));
        selectedFilters = modifyItemAccordingToFlag(selectedFilters, type, checked);
        editor.putStringSet(getSelectedFiltersKey(), selectedFilters);

        // Applying here puts the new boolean into the in-memory preferences first, so
        // shouldAddAdapter below sees the box that was just changed.
        editor.apply();

        // A copy is edited, so the set returned by preferences is left unchanged.
        Set<String> adapters = new HashSet<>(getSharedPreferences().getStringSet(
                "map_settings_adapters", ADAPTERS));
        // The lock is per instance, so it orders adapter updates only among calls on this handler.
        synchronized (mObjectsLock) {
            adapters = modifyItemAccordingToFlag(adapters, getAdapterKey(),
                    shouldAddAdapter());
            // Update the adapters.
            editor.putStringSet("map_settings_adapters", adapters);
            editor.apply();
        }
    }

    public abstract String getAdapterKey();

    public abstract Set<String> getAllFilters();

    public abstract String getSelectedFiltersKey();

    /**
     * Mutates and returns the given set. For example, {a,b} with item c and flag true gives
     * {a,b,c}, and with item a and flag false gives {b}. Removing an absent item leaves the set as
     * it is.
     */
    public Set<String> modifyItemAccordingToFlag(Set<String> set, String item, boolean flag) {
        if (flag) {
            set.add(item);
        } else if (set.contains(item)) {
            set.remove(item);
        }
        return set;
    }

    /**
     * Returns true if any of this handler's type booleans is true. A type never written counts as
     * true, so it returns false only once every type has been switched off.
     */
    public boolean shouldAddAdapter() {
        boolean shouldAdd = false;
        Set<String> allFilters = getAllFilters();
        // Go over and check if at least one filter is checked.
        for (String filter : allFilters) {
            if (getSharedPreferences().getBoolean(filter, true)) {
                shouldAdd = true;
            }
        }
        return shouldAdd;
    }

    public void setDefaultFilters() {
        // Runs only while the selected-filter key is absent, so later calls do not overwrite the
        // user's choices.
        if (!getSharedPreferences().contains(getSelectedFiltersKey())) {
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            // On init put all the filters as default.
            Set<String> defaults = getAllFilters();
            for (String filter : defaults) {
                editor.putBoolean(filter, true);
            }
            editor.putStringSet(getSelectedFiltersKey(), defaults);
            editor.apply();
        }
    }

    public abstract String getTableName();

    public abstract String getTypeColumnName();

    /**
     * Joins the location condition, the time condition and the type IN clause, putting " AND "
     * only between non-empty parts. For example, with no location condition, the 24-hour range and
     * two selected types, an alerts handler yields "create_time>=T AND type IN ...". If no types
     * are selected, no type clause is added, and the result can be an empty string.
     */
    public String getSelection() {
        Set<String> selectedFilters = getSharedPreferences().getStringSet(getSelectedFiltersKey(),
                getAllFilters());
        String filtersText = "";
        String condition = BaseContract.getLocationSelectionForTable(getTableName());
        String timeCondition = getTimeSelection();
        if (TextUtils2.isNotEmpty(condition)) {
            filtersText += condition;
        }
        if (TextUtils2.isNotEmpty(timeCondition)) {
            if (filtersText.length() > 0) {
                filtersText += " AND ";
            }
            filtersText += timeCondition;
        }
        if (Lists2.isNotEmpty(selectedFilters)) {
            // Don't add "AND" if there is no initial condition.
            if (filtersText.length() > 0) {
                filtersText += " AND ";
            }
            // Add a selection for the types.
            filtersText += getTypeColumnName() +
                    " IN " + SqlParseUtil.toSqlValuesString(selectedFilters);
        }
        Logger.i(TAG, filtersText);
        return filtersText;
    }

    public abstract String getTimeColumnName();

    /**
     * Returns null for the "all" setting or any unrecognized value. Otherwise it compares the
     * subclass's time column with the current millisecond time minus the range. For example, at
     * 1,000,000,000,000 ms the 24-hour choice gives ">=999913600000".
     */
    public String getTimeSelection() {
        String selectedTime = mSharedPreferences.getString(
                "map_settings_selected_time",
                "map_settings_time_all");
        String timeCondition = null;
        long timestamp;
        if (selectedTime.equals("map_settings_last_24_hours")) {
            timestamp = new Date().getTime() - ONE_DAY_IN_MILLIS;
            timeCondition = getTimeColumnName() + ">=" + timestamp;
        } else if (selectedTime.equals("map_settings_last_48_hours")) {
            timestamp = new Date().getTime() - TWO_DAYS_IN_MILLIS;
            timeCondition = getTimeColumnName() + ">=" + timestamp;
        }
        return timeCondition;
    }

    public abstract String getType(@IdRes int id);
}
