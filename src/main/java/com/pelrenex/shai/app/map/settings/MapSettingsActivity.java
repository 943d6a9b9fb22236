/*
 * Screen that hosts MapSettingsFragment in the container provided by ItemActivity, adding the
 * fragment only on a fresh start.
 */
package com.pelrenex.shai.app.map.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelrenex.shai.app.ItemActivity;

public class MapSettingsActivity extends ItemActivity {

    private static final String FRAGMENT_TAG_MAP = "fragment_tag_map";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the tagged fragment, and the tag lookup
        // keeps a second copy from being added.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_MAP);
            if (fragment == null) {
                fragment = new MapSettingsFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(getFragmentContainerId(), fragment, FRAGMENT_TAG_MAP)
                        .commit();
            }
        }
    }
}
