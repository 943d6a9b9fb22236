/*
 * Hosts the mail-compose screen. It adds a single ComposeMailFragment under a fixed tag and sends
 * every back press, whether from the hardware key or from the overridden up button, to that
 * fragment's draft dialog instead of closing the screen.
 */
package com.pelrenex.shai.app.email;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ItemActivity;
import com.pelrenex.shai.model.Mail;

public class ComposeMailActivity extends ItemActivity {

    /**
     * Fragment tag used both when the compose fragment is added and when it is looked up again for
     * back handling.
     */
    private static final String FRAGMENT_TAG_COMPOSE = "fragment_tag_compose";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_close);
        // After a recreation the fragment manager restores the fragment itself, so a new one is
        // only added on a fresh start.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_COMPOSE);
            if (fragment == null) {
                fragment = new ComposeMailFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(getFragmentContainerId(), fragment, FRAGMENT_TAG_COMPOSE)
                        .commit();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the first press of the back key (repeat count 0) is consumed and sent to
        // onBackPressed. Held-key repeats and other keys go to the default handling.
        if ((Build.VERSION.SDK_INT > 5) && (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // super is never called here, so back never closes the screen directly. If no compose
        // fragment is found under the tag, the press does nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_COMPOSE);
        if (fragment instanceof ComposeMailFragment) {
            ComposeMailFragment composeFragment = (ComposeMailFragment) fragment;
            composeFragment.showDraftDialog();
        }
    }

    @Override
    protected boolean overrideUpButton() {
        return true;
    }

    public void resendMail(Mail resendMail) {

    }

}
