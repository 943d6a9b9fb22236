/*
 * Supplies the news-specific parts that ItemsMapSettingsHandler asks for. These are the mapping
 * from news checkbox ids to type strings, the full set of types, its preference keys, and the
 * news_items table with its type and time columns.
 */
package com.pelrenex.shai.app.map.settings;

import android.content.Context;
import android.support.annotation.IdRes;

import com.pelrenex.shai.R;

import java.util.HashSet;
import java.util.Set;

public class NewsMapSettingsHandler extends ItemsMapSettingsHandler {

    public NewsMapSettingsHandler(Context context) {
        super(context);
    }

    @Override
    public String getType(@IdRes int viewId) {
        String type;
        switch (viewId) {
            case R.id.checkbox_news_type_community:
                type = getContext().getString(R.string.news_type_community);
                break;
            case R.id.checkbox_news_type_global:
                type = getContext().getString(R.string.news_type_global);
                break;
            case R.id.checkbox_news_type_country:
                type = getContext().getString(R.string.news_type_country);
                break;
            case R.id.checkbox_news_type_zone:
                type = getContext().getString(R.string.news_type_zone);
                break;
            default:
                throw new IllegalStateException("id " + viewId + " is invalid");
        }

        return type;
    }

    @Override
    public String getAdapterKey() {
        return "map_settings_adapter_news";
    }

    @Override
    public String getSelectedFiltersKey() {
        return "map_settings_news_filters";
    }

    @Override
    public Set<String> getAllFilters() {
        Set<String> types = new HashSet<>();

        types.add(getContext().getString(R.string.news_type_community));
        types.add(getContext().getString(R.string.news_type_country));
        types.add(getContext().getString(R.string.news_type_global));
        types.add(getContext().getString(R.string.news_type_zone));

        return types;
    }

    @Override
    public String getTableName() {
        return "news_items";
    }

    @Override
    public String getTypeColumnName() {
        return "community_level";
    }

    @Override
    public String getTimeColumnName() {
        return "create_time";
    }

}
