/*
 * Hosts the event members list for the event whose id is the last path segment of the launching
 * intent's data, and finishes itself on the home button.
 */
package com.pelrenex.shai.app.events;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ItemActivity;

public class EventMembersActivity extends ItemActivity {

    private static final String FRAGMENT_TAG = "fragment_tag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is added only on a first creation with no stored fragment under this tag.
        // After a restore, the fragment manager already holds it, so another add would duplicate
        // it.
        if(savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            if(fragment == null) {
                fragment = EventMembersFragment.createInstance(getIntent().getData().getLastPathSegment());
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, FRAGMENT_TAG).commit();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home ends this activity instead of starting a new up-navigation.
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected boolean overrideUpButton() {
        return false;
    }
}
