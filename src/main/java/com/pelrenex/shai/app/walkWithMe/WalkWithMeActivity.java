/*
 * Hosts the walk-with-me fragment in the shared item screen. It shows a close icon in place of the
 * up arrow, returns false from shouldShowPanic and returns true from overrideUpButton.
 */
package com.pelrenex.shai.app.walkWithMe;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ItemActivity;

public class WalkWithMeActivity extends ItemActivity {
    private static final String TAG = WalkWithMeActivity.class.getSimpleName();
    private static final String FRAGMENT_TAG_WALK_WITH_ME = "fragment_tag_walk_with_me";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_close);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the tagged one, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment walkWithMeFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_WALK_WITH_ME);
            if (walkWithMeFragment == null) {
                Fragment newFragment = new WalkWithMeFragment();
                getSupportFragmentManager().beginTransaction()
                        .add(getFragmentContainerId(), newFragment, FRAGMENT_TAG_WALK_WITH_ME).commit();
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
}
