/*
 * Translates the time radio button ids into strings stored in "app_preferences" under
 * "map_settings_selected_time", which MapSettingsFragment.setTimeFilter maps back to a button.
 */
package com.pelrenex.shai.app.map.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrenex.shai.R;

public class TimeMapSettingsHandler {

    private Context mContext;
    private final SharedPreferences mSharedPreferences;


    public TimeMapSettingsHandler(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Any id other than the three time buttons throws IllegalStateException.
     */
    public String getType(int viewId) {
        String type;
        switch (viewId) {
            case R.id.radio_button_all: {
                type = "map_settings_time_all";
                break;
            }
            case R.id.radio_button_24: {
                type = "map_settings_last_24_hours";
                break;
            }
            case R.id.radio_button_48: {
                type = "map_settings_last_48_hours";
                break;
            }
            default:
                throw new IllegalStateException("id " + viewId + " is invalid");
        }
        return type;
    }

    /**
     * Writes with apply() through a fresh editor, separate from the fragment's shared editor.
     */
    public void onFilterStateChange(int viewId) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("map_settings_selected_time", getType(viewId));
        editor.apply();
    }

    /**
     * Seeds All only when no selection exists, so an earlier user choice is kept. setTimeFilter
     * already treats a missing value as All.
     */
    public void setDefaultFilters(){
        if(!mSharedPreferences.contains("map_settings_selected_time")) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("map_settings_selected_time", "map_settings_time_all");
            editor.apply();
        }
    }

}
