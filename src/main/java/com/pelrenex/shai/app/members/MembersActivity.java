/*
 * Hosts the members list fragment in the container the base class supplies and forwards profile
 * updates to it. The fragment is looked up by tag, so it is added once and later found again for
 * onProfileAvailable.
 */
package com.pelrenex.shai.app.members;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentActivity;
import com.pelrenex.shai.model.Profile;

/**
 * Content activity class for viewing a list of available users for communication.
 *
 */
public class MembersActivity extends ContentActivity {
    private static final String FRAGMENT_TAG_MEMBERS = "fragment_tag_members";

    //region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the fragment, so it is added only on the
        // first creation.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_MEMBERS);
            if (fragment == null) {
                fragment = new MembersFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(getFragmentContainerId(), fragment, FRAGMENT_TAG_MEMBERS)
                        .commit();
            }
        }
    }//onCreate()
    //endregion

    //region Implementation
    @Override
    protected int getNavigationId() {
        return R.id.navigation_members;
    }

    @Override
    public void onProfileAvailable(Profile profile) {
        super.onProfileAvailable(profile);
        // Depends on the fragment added in onCreate under this tag.
        MembersFragment fragment = (MembersFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_MEMBERS);
        fragment.onProfileAvailable(profile);
    }
    //endregion
}
