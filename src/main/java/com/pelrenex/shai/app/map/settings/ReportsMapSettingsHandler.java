/*
 * Supplies the report-specific parts for ItemsMapSettingsHandler and builds its own SQL selection
 * for the reports table. Report types are the literal preference keys of the report and panic
 * checkboxes.
 */
package com.pelrenex.shai.app.map.settings;

import android.content.Context;
import android.support.annotation.IdRes;

import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.content.BaseContract;

import java.util.HashSet;
import java.util.Set;

public class ReportsMapSettingsHandler extends ItemsMapSettingsHandler {

    public ReportsMapSettingsHandler(Context context) {
        super(context);
    }

    @Override
    public String getType(@IdRes int viewId) {
        String type;
        switch (viewId) {
            case R.id.checkbox_report_type_report:
                type = "map_settings_reports_report";
                break;
            case R.id.checkbox_report_type_panic:
                type = "map_settings_reports_panic";
                break;
            default:
                throw new IllegalStateException("id " + viewId + " is invalid");
        }

        return type;
    }

    @Override
    public String getAdapterKey() {
        return "map_settings_adapter_reports";
    }

    @Override
    public String getSelectedFiltersKey() {
        return "map_settings_report_filters";
    }

    @Override
    public Set<String> getAllFilters() {
        Set<String> types = new HashSet<>();

        types.add("map_settings_reports_report");
        types.add("map_settings_reports_panic");

        return types;
    }

    @Override
    public String getSelection() {
        // Starts from the table's location clause, so the panic and time clauses are ANDed onto
        // it.
        String selection = BaseContract.getLocationSelectionForTable(getTableName());
        boolean isPanic = getSharedPreferences().getBoolean("map_settings_reports_panic", true);
        boolean isReports = getSharedPreferences().getBoolean("map_settings_reports_report", true);

        if (isPanic && isReports) {
            selection = selection.concat(" AND is_panic>=0");
        } else if (isPanic) {
            selection = selection.concat(" AND is_panic=1");
        } else {
            selection = selection.concat(" AND is_panic=0");
        }

        String timeSelection = getTimeSelection();
        if (TextUtils2.isNotEmpty(timeSelection)) {
            selection = selection.concat(" AND " + timeSelection);
        }

        return selection;
    }

    @Override
    public String getTableName() {
        return "reports";
    }

    @Override
    public String getTypeColumnName() {
        return "call_type";
    }

    @Override
    public String getTimeColumnName() {
        return "create_time";
    }

}
