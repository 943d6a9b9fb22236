/*
 * Hosts a single PanicFragment in the fragment container and shows a close icon as the Up
 * indicator. Both shouldShowPanic and overrideUpButton are overridden, so this screen does not
 * offer the panic entry and handles Up itself. Each profile the activity receives is passed on to
 * the fragment, which is found by its tag.
 */
package com.pelrenex.shai.app.panic;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ItemActivity;
import com.pelrenex.shai.model.Profile;

public class PanicActivity extends ItemActivity {

    private static final String TAG = PanicActivity.class.getSimpleName();

    private static final String FRAGMENT_TAG_PANIC = "fragment_tag_panic";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_close);
        // On a fresh start the fragment is added once; after recreation the fragment manager
        // restores it, and the tag lookup keeps a second copy from being added.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager()
                    .findFragmentByTag(FRAGMENT_TAG_PANIC);
            if (fragment == null) {
                fragment = new PanicFragment();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, fragment,
                                FRAGMENT_TAG_PANIC)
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
        // The same tag used when adding is used for the lookup, and the cast assumes the fragment
        // under that tag is a PanicFragment.
        PanicFragment fragment = (PanicFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG_PANIC);
        fragment.onProfileAvailable(profile);

    }

}
