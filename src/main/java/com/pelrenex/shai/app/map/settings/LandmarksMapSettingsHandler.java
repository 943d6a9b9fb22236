/*
 * Maps each landmark-type checkbox id to a localized sub-type string and supplies the keys and
 * names the base handler needs to store landmark filters. Its own getSelection restricts rows only
 * by location and by the selected sub-types, so the shared time range setting does not narrow
 * landmarks. The strings from getType double as boolean preference keys and as members of the
 * stored selected set, so they must match those in getAllFilters.
 */
package com.pelrenex.shai.app.map.settings;

import android.content.Context;
import android.support.annotation.IdRes;

import com.pelrenex.shai.R;
import com.pelrenex.shai.content.BaseContract;
import com.pelrenex.shai.utils.database.SqlParseUtil;

import java.util.HashSet;
import java.util.Set;

public class LandmarksMapSettingsHandler extends ItemsMapSettingsHandler {

    public LandmarksMapSettingsHandler(Context context) {
        super(context);
    }

    @Override
    public String getType(@IdRes int id) {
        String type;
        // The nine checkboxes map one-to-one to the nine strings in getAllFilters; any other id
        // throws.
        switch (id) {
            case R.id.checkbox_landmark_type_religion_centre:
                type = getContext().getString(R.string.landmark_filter_type_religion_center);
                break;
            case R.id.checkbox_landmark_type_education:
                type = getContext().getString(R.string.landmark_filter_type_education);
                break;
            case R.id.checkbox_landmark_type_community:
                type = getContext().getString(R.string.landmark_filter_type_community);
                break;
            case R.id.checkbox_landmark_type_hospital:
                type = getContext().getString(R.string.landmark_filter_type_hospital);
                break;
            case R.id.checkbox_landmark_type_police:
                type = getContext().getString(R.string.landmark_filter_type_police);
                break;
            case R.id.checkbox_landmark_type_fire_department:
                type = getContext().getString(R.string.landmark_filter_type_fire_department);
                break;
            case R.id.checkbox_landmark_type_sensitive:
                type = getContext().getString(R.string.landmark_filter_type_sensitive_spot);
                break;
            case R.id.checkbox_landmark_type_muslim:
                type = getContext().getString(R.string.landmark_filter_type_muslim_center);
                break;
            case R.id.checkbox_landmark_type_extreme:
                type = getContext().getString(R.string.landmark_filter_type_extreme_center);
                break;
            default:
                throw new IllegalStateException("id " + id + " is invalid");
        }
        return type;
    }

    @Override
    public String getAdapterKey() {
        return "map_settings_adapter_landmarks";
    }

    @Override
    public String getSelectedFiltersKey() {
        return "map_settings_landmark_filters";
    }

    @Override
    public Set<String> getAllFilters() {
        Set<String> defaultTypes = new HashSet<>();
        defaultTypes.add(getContext().getString(R.string.landmark_filter_type_community));
        defaultTypes.add(getContext().getString(R.string.landmark_filter_type_education));
        defaultTypes.add(getContext().getString(R.string.landmark_filter_type_extreme_center));
        defaultTypes.add(getContext().getString(R.string.landmark_filter_type_fire_department));
        defaultTypes.add(getContext().getString(R.string.landmark_filter_type_hospital));
        defaultTypes.add(getContext().getString(R.string.landmark_filter_type_muslim_center));
        defaultTypes.add(getContext().getString(R.string.landmark_filter_type_police));
        defaultTypes.add(getContext().getString(R.string.landmark_filter_type_religion_center));
        defaultTypes.add(getContext().getString(R.string.landmark_filter_type_sensitive_spot));
        return defaultTypes;
    }

    @Override
    public String getSelection() {
        Set<String> selectedFilters = getSharedPreferences().getStringSet(getSelectedFiltersKey(),
                getAllFilters());
        String filtersText = getTypeColumnName() +
                " IN " + SqlParseUtil.toSqlValuesString(selectedFilters);
        String condition = BaseContract.getLocationSelectionForTable(getTableName());
        return condition + " AND " + filtersText;
    }

    @Override
    public String getTableName() {
        return "landmarks";
    }

    @Override
    public String getTypeColumnName() {
        return "sub_type";
    }

    @Override
    public String getTimeColumnName() {
        return "create_time";
    }
}
