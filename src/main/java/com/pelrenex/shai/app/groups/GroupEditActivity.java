/*
 * Hosts GroupEditFragment under a fixed tag, adding it only on a fresh start, and passes each
 * available profile on to it so it can load its data.
 */
package com.pelrenex.shai.app.groups;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ItemActivity;
import com.pelrenex.shai.model.Profile;

public class GroupEditActivity extends ItemActivity{

    private static final String FRAGMENT_TAG = "fragment_tag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_close);

        // After recreation, the fragment manager restores the fragment itself, so adding it again
        // would duplicate it.
        if(null == savedInstanceState){
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            if(null == fragment){
                fragment = new GroupEditFragment();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, fragment, FRAGMENT_TAG).commit();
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

        // The fragment is looked up by the tag under which onCreate added it.
        GroupEditFragment fragment = (GroupEditFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        fragment.onProfileAvailable(profile);
    }
}
