/*
 * Runs the account verification step of sign-up on top of SignUpActivity, with shouldShowPanic
 * overridden to return false. On a fresh start it adds one AccountVerificationFragment to the
 * fragment container under a fixed tag.
 */
package com.pelrenex.shai.app.setup.password;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.setup.SignUpActivity;

public class AccountVerificationActivity extends SignUpActivity {

    private static final String FRAGMENT_TAG = "fragment_tag";

    @Override
    protected boolean shouldShowPanic() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This only runs on a fresh launch. After recreation the fragment manager restores the
        // tagged fragment itself, so adding another here would put a second copy on screen.
        if (savedInstanceState == null) {
            Fragment currentFragment = getSupportFragmentManager()
                    .findFragmentByTag(FRAGMENT_TAG);

            if (currentFragment == null) {
                Fragment fragment = new AccountVerificationFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_container, fragment, FRAGMENT_TAG)
                        .commit();
            }
        }
    }
}
