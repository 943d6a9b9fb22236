/*
 * Handles the single events toggle on the map settings screen. Events are not split by type, so
 * one fixed key acts as the whole filter. The selection limits rows by end time and by the chosen
 * time range instead of by a type column.
 */
package com.pelrenex.shai.app.map.settings;

import android.content.Context;
import android.support.annotation.IdRes;

import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;

import java.util.HashSet;
import java.util.Set;

public class EventsMapSettingsHandler extends ItemsMapSettingsHandler {

    public EventsMapSettingsHandler(Context context) {
        super(context);
    }

    @Override
    public String getType(@IdRes int id) {
        switch (id) {
            case R.id.checkbox_misc_type_events:
                return "map_settings_events";
            default:
                throw new IllegalStateException("id " + id + " is invalid");
        }
    }

    @Override
    public String getAdapterKey() {
        return "map_settings_adapter_events";
    }

    @Override
    public String getSelectedFiltersKey() {
        return "map_settings_events_filters";
    }

    @Override
    public Set<String> getAllFilters() {
        Set<String> defaultTypes = new HashSet<>();
        defaultTypes.add("map_settings_events");
        return defaultTypes;
    }

    @Override
    public String getTableName() {
        return "events";
    }

    @Override
    public String getTypeColumnName() {
        // No type column is needed because getSelection is overridden here and never builds a type
        // IN clause.
        return null;
    }

    @Override
    public String getSelection() {
        // The placeholder must be bound by the caller with one argument. When the time range is
        // "all", only this condition is returned.
        String condition = "end_time>?";
        String timeSelection = getTimeSelection();
        if (TextUtils2.isNotEmpty(timeSelection)) {
            condition = condition.concat(" AND " + timeSelection);
        }
        return condition;
    }

    @Override
    public String getTimeColumnName() {
        return "start_time";
    }
}
