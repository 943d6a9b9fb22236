/*
 * Hosts the code verification step as a sign-up screen and adds its fragment to the shared
 * container on a fresh start.
 */
package com.pelrenex.shai.app.setup.password;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.setup.SignUpActivity;

public class CodeVerificationActivity extends SignUpActivity {

    private static final String FRAGMENT_TAG = "fragment_tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the FragmentManager restores the fragment itself, so adding it only when
        // there is no saved state avoids a duplicate.
        if (savedInstanceState == null) {
            // Check if fragment should be instantiated
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new CodeVerificationFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_container, fragment, FRAGMENT_TAG)
                        .commit();
            }
        }
    }

    /**
     * Returns false so this SignUpActivity hook is off for this screen.
     */
    @Override
    protected boolean shouldShowPanic() {
        return false;
    }
}
