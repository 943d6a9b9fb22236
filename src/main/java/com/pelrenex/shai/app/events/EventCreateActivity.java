/*
 * Hosts EventCreateFragment for composing a new event. The action bar's up icon is replaced by a
 * close icon. Pressing it simply finishes the activity, discarding the unsent form, instead of
 * going through the inherited up handling.
 */
package com.pelrenex.shai.app.events;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ItemActivity;

public class EventCreateActivity extends ItemActivity {
    private static final String FRAGMENT_TAG = "fragment_tag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_close);

        // The fragment is added once. On recreation the fragment manager brings back the tagged
        // instance together with its saved state.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new EventCreateFragment();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, fragment, FRAGMENT_TAG)
                        .commit();
            }
        }
    }

    @Override
    protected boolean overrideUpButton() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // Any other item goes to the base class, and its return value becomes the result.
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected boolean shouldShowPanic() {
        return false;
    }
}
