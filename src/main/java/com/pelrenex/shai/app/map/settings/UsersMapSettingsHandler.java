package com.pelrenex.shai.app.map.settings;

import android.content.Context;
import android.support.annotation.IdRes;

import com.pelrenex.shai.R;
import com.pelrenex.shai.content.ContentContract;

import java.util.HashSet;
import java.util.Set;

/**
 * Handler class for managing user map settings.
 *
 */
public class UsersMapSettingsHandler extends ItemsMapSettingsHandler {


    /**
     * Instantiates a new users map settings handler.
     *
     * @param context a Context instance used for accessing application's resources
     */
    public UsersMapSettingsHandler(Context context) {
        super(context);
    }

    /**
     * Overriding base class implementation, to return a type of map setting instance
     * associated with the actual user interface component.
     *
     * @param id a resource id of the selection
     * @return string representing the filtering value
     * @throws java.lang.IllegalStateException in case that specified id is invalid, meaning it
     *            doesn't contain a filter value for this type of content.
     */
    @Override
    public String getType(@IdRes int id) {
        // Only the users checkbox id maps to a filter; any other id throws, so a new checkbox
        // needs its own case here.
        String filter;
        switch (id) {
            case R.id.checkbox_misc_type_users:
                filter = "map_settings_users";
                break;
            default:
                throw new IllegalStateException("id " + id + " is invalid");
        }
        return filter;
    }

    /**
     * Overriding base class implementation, to return user-related settings shared preferences key.
     *
     * @return preference key of user-related settings
     */
    @Override
    public String getAdapterKey() {
        return "map_settings_adapter_users";
    }

    /**
     * Overriding base class implementation, to return user-related filtering values shared preferences key.
     *
     * @return preference key of user-related filter values
     */
    @Override
    public String getSelectedFiltersKey() {
        return "map_settings_users_filters";
    }

    /**
     * Overriding base class implementation, all possible user-related filtering values.
     *
     * @return a set of possible user item filters
     */
    @Override
    public Set<String> getAllFilters() {
        Set<String> defaultTypes;
        //noinspection unchecked
        defaultTypes = new HashSet();
        // This must equal the value getType returns, so the only selectable filter matches the
        // only valid type.
        defaultTypes.add("map_settings_users");
        return defaultTypes;
    }

    /**
     * Overriding base class implementation, returns users table name.
     *
     * @return the table name associated with this settings handler.
     */
    @Override
    public String getTableName() {
        return "users";
    }

    /**
     * Overriding base class implementation, users don't have a type or an associated
     * column name to represent their type value.
     *
     * @return null
     */
    @Override
    public String getTypeColumnName() {
        // Users have no type column, so callers get null and any code that uses this name must
        // allow for it.
        return null;
    }

    /**
     * Overriding base class implementation, users don't have an associated
     * column name to represent their time value.
     *
     * @return null
     */
    @Override
    public String getTimeColumnName() {
        // Users have no time column, so callers get null here as well.
        return null;
    }

    /**
     * Overriding base class implementation, to return the selection statement for users.
     *
     * @return the selection string for users
     * @see ContentContract.User.Queries#SELECTION_USERS_HAVE_LOCATIONS
     */
    @Override
    public String getSelection() {
        // MapMembersAdapter.getSelection returns this same selection, so the two should change
        // together.
        return ContentContract.User.Queries.SELECTION_USERS_HAVE_LOCATIONS;
    }
}
