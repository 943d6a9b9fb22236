/*
 * Hosts the community picker fragment under a fixed tag, adding it only on first creation. Both
 * the close icon and the home button finish the screen directly.
 */
package com.pelrenex.shai.app.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ItemActivity;

/**
 * Hosts CommunityPickerFragment, which returns the chosen community to the caller. Closing it
 * returns nothing.
 */
public class CommunityPickerActivity extends ItemActivity {

    /**
     * The tag lets a later creation find the fragment the fragment manager restored.
     */
    private static final String FRAGMENT_TAG = "fragment_tag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shows a close icon in place of the up arrow.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_close);

        // Added only on fresh creation; after a restore the fragment manager re-adds it.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(getFragmentContainerId(), new CommunityPickerFragment(), FRAGMENT_TAG)
                        .commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes this screen instead of navigating up to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean overrideUpButton() {
        return true;
    }
}
