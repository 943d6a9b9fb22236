/*
 * Hosts a GroupCreateFragment under a fixed tag and forwards the user's profile to it once
 * available. The fragment is added only when the activity is first created.
 */
package com.pelrenex.shai.app.groups;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ItemActivity;
import com.pelrenex.shai.model.Profile;

/**
 * Activity that creates a {@link com.pelrenex.shai.model.Group}.
 */
public class GroupCreateActivity extends ItemActivity {
    private static final String FRAGMENT_TAG = "fragment_tag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_close);

        // After recreation the fragment manager restores the tagged fragment itself, so adding it
        // again would create a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment =
                    getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new GroupCreateFragment();

                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_container,
                                fragment,
                                FRAGMENT_TAG)
                        .commit();
            }
        }
    }

    @Override
    protected boolean shouldShowPanic() {
        return false;
    }

    @Override
    protected boolean overrideUpButton() {
        return true;
    }

    @Override
    public void onProfileAvailable(Profile profile) {
        super.onProfileAvailable(profile);

        // The fragment is looked up by its tag on each call; the cast relies on the fragment under
        // FRAGMENT_TAG being a GroupCreateFragment.
        GroupCreateFragment fragment = (GroupCreateFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG);
        fragment.onProfileAvailable(profile);
    }
}
