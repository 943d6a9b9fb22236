/*
 * Hosts LocationPickerFragment in the container that ContentActivity supplies, and replaces the
 * action bar's title and home controls with a custom layout. The RESULT_EXTRA constants name the
 * keys for this picker's result data.
 */
package com.pelrenex.shai.app.location;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentActivity;

public class LocationPickerActivity extends ContentActivity {

    private static final String FRAGMENT_TAG_PICKER_MAP = "fragment_tag_picker_map";

    public static final String RESULT_EXTRA_LOCATION = "result_extra_location";
    public static final String RESULT_EXTRA_ADDRESS = "result_extra_address";
    public static final String RESULT_EXTRA_USER_DECISION = "result_extra_user_decision";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Added only on first creation. After recreation the fragment manager restores the
        // fragment under FRAGMENT_TAG_PICKER_MAP, and adding it again would put a second copy on
        // screen.
        if (savedInstanceState == null) {
            Fragment PickerMapFragment = getSupportFragmentManager().findFragmentByTag(
                    FRAGMENT_TAG_PICKER_MAP);
            if (PickerMapFragment == null) {
                PickerMapFragment = new LocationPickerFragment();
                getSupportFragmentManager().beginTransaction()
                        .add(getFragmentContainerId(), PickerMapFragment, FRAGMENT_TAG_PICKER_MAP)
                        .commit();
            }
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The theme must supply an action bar, because the result of getSupportActionBar is used
        // without a null check.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        // Inflated without a parent, so the layout parameters on the XML root are not applied.
        View customView = LayoutInflater.from(this).inflate(
                R.layout.layout_location_picker_action_bar, null);

        actionBar.setCustomView(customView);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    @Override
    protected int getNavigationId() {
        return R.id.navigation_map;
    }
}
