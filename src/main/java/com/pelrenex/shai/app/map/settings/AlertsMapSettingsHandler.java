/*
 * Maps each alert-type checkbox id to a localized type string, and supplies the preference keys,
 * table name and column names that the base handler uses to save alert filter state and build the
 * alerts selection. The same strings serve as boolean preference keys for each filter and as
 * values in the stored selected-filter set. For a given type, getType and getAllFilters must
 * therefore produce identical strings.
 */
package com.pelrenex.shai.app.map.settings;

import android.content.Context;
import android.support.annotation.IdRes;

import com.pelrenex.shai.R;

import java.util.HashSet;
import java.util.Set;

public class AlertsMapSettingsHandler extends ItemsMapSettingsHandler {

    public AlertsMapSettingsHandler(Context context) {
        super(context);
    }

    @Override
    public String getType(@IdRes int id) {
        // The "other" checkbox maps to the miscellaneous string, the same one listed in
        // getAllFilters. An id not in this switch throws rather than saving an unknown filter key.
        String type;
        switch (id) {
            case R.id.checkbox_alert_type_terror:
                type = getContext().getString(R.string.alert_filter_type_terror);
                break;
            case R.id.checkbox_alert_type_antisemitism:
                type = getContext().getString(R.string.alert_filter_type_antisemitism);
                break;
            case R.id.checkbox_alert_type_crime:
                type = getContext().getString(R.string.alert_filter_type_crime);
                break;
            case R.id.checkbox_alert_type_public_disorder:
                type = getContext().getString(R.string.alert_filter_type_public_disorder);
                break;
            case R.id.checkbox_alert_type_publication:
                type = getContext().getString(R.string.alert_filter_type_publication);
                break;
            case R.id.checkbox_alert_type_other:
                type = getContext().getString(R.string.alert_filter_type_miscellaneous);
                break;
            default:
                throw new IllegalStateException("id " + id + " is invalid");
        }
        return type;
    }

    @Override
    public String getAdapterKey() {
        return "map_settings_adapter alerts";
    }

    @Override
    public String getSelectedFiltersKey() {
        return "map_settings_alert_filters";
    }

    @Override
    public Set<String> getAllFilters() {
        Set<String> defaultTypes = new HashSet<>();
        defaultTypes.add(getContext().getString(R.string.alert_filter_type_antisemitism));
        defaultTypes.add(getContext().getString(R.string.alert_filter_type_crime));
        defaultTypes.add(getContext().getString(R.string.alert_filter_type_miscellaneous));
        defaultTypes.add(getContext().getString(R.string.alert_filter_type_public_disorder));
        defaultTypes.add(getContext().getString(R.string.alert_filter_type_publication));
        defaultTypes.add(getContext().getString(R.string.alert_filter_type_terror));
        return defaultTypes;
    }

    @Override
    public String getTableName() {
        return "alerts";
    }

    @Override
    public String getTypeColumnName() {
        return "type";
    }

    @Override
    public String getTimeColumnName() {
        return "create_time";
    }
}
