/*
 * Shows MemberPickerFragment on a screen whose up button is a close icon that finishes the
 * activity. On a fresh start onCreate adds the fragment under FRAGMENT_TAG. Each profile the base
 * activity reports through onProfileAvailable is forwarded to that same fragment, found again by
 * its tag.
 */
package com.pelrenex.shai.app.events;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ItemActivity;
import com.pelrenex.shai.model.Profile;

public class MemberPickerActivity extends ItemActivity {

    private static final String FRAGMENT_TAG = "fragment_tag";

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Replaces the up arrow with a close icon, which matches the home handler below: that
        // handler finishes the activity instead of navigating up.
        getSupportActionBar().setHomeAsUpIndicator( R.drawable.ic_action_close );

        // Only a fresh start adds the fragment, because after a restore the system has already
        // recreated it under the same tag.
        if( savedInstanceState == null ) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag( FRAGMENT_TAG );
            if( fragment == null ) {
                fragment = new MemberPickerFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add( R.id.fragment_container, fragment, FRAGMENT_TAG )
                        .commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        boolean handled = true;
        switch( item.getItemId() ) {
            // The home item finishes this activity; every other item goes to the base class.
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected( item );
        }
        return handled;
    }

    @Override
    protected boolean shouldShowPanic() {
        return true;
    }

    @Override
    protected boolean overrideUpButton() {
        return true;
    }

    @Override
    public void onProfileAvailable( Profile profile ) {
        super.onProfileAvailable( profile );
        // Finds the fragment by the same tag that onCreate used to add it, so the two tags must
        // stay identical.
        MemberPickerFragment fragment = (MemberPickerFragment) getSupportFragmentManager().findFragmentByTag( FRAGMENT_TAG );
        fragment.onProfileAvailable( profile );
    }
}
