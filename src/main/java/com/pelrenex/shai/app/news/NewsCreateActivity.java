/*
 * Hosts NewsCreateFragment for composing a news item, with a close icon in place of the up arrow;
 * pressing it finishes the activity instead of navigating elsewhere.
 */
package com.pelrenex.shai.app.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ItemActivity;

public class NewsCreateActivity
    extends ItemActivity {

    private static final String FRAGMENT_TAG = "fragment_tag";

    /* Lifecycle */

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrite home as up indicator
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_close);
        // The fragment is added only on first creation, because on recreation the fragment manager
        // restores it under the same tag.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new NewsCreateFragment();
                getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, FRAGMENT_TAG)
                    .commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean result;
        final int itemId = item.getItemId();
        switch (itemId) {
            // Home finishes this activity directly, so closing it returns to whichever screen
            // started it.
            case android.R.id.home: {
                finish();
                result = true;
                break;
            }
            default: {
                // Any other item is left to ItemActivity.
                result = super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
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
