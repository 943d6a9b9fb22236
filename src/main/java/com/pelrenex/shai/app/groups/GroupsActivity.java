/*
 * Hosts the groups list. It places a GroupsFragment under a fixed tag, turns the add menu action
 * into an insert event on the Group content URI, and forwards each profile from ContentActivity to
 * that fragment so it can decide whether to show the add item.
 */
package com.pelrenex.shai.app.groups;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentActivity;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.Profile;

public class GroupsActivity extends ContentActivity {
    private static final String FRAGMENT_TAG_GROUPS = "fragment_tag_groups";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Add the groups fragment on first creation
        if (savedInstanceState == null) {
            // On recreation the FragmentManager restores the fragment under its tag, so this
            // branch is skipped; the lookup also prevents adding a second copy.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                    FRAGMENT_TAG_GROUPS);

            if (fragment == null) {
                fragment = new GroupsFragment();

                getSupportFragmentManager().beginTransaction()
                        .add(getFragmentContainerId(), fragment, FRAGMENT_TAG_GROUPS)
                        .commit();
            }
        }
    }

    @Override
    protected int getNavigationId() {
        return R.id.navigation_groups;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean navigated;

        switch (id) {
            case R.id.action_add:
                // The add action asks the navigation manager for ACTION_INSERT on the Group
                // content URI; any other item goes to ContentActivity.
                getNavigationManager().onEvent(ContentContract.Group.CONTENT_URI,
                        Intent.ACTION_INSERT, null, null);
                navigated = true;
                break;
            default:
                navigated = super.onOptionsItemSelected(item);
                break;
        }

        return navigated;
    }

    @Override
    public void onProfileAvailable(Profile profile) {
        super.onProfileAvailable(profile);

        // Loading fragment
        GroupsFragment fragment = (GroupsFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG_GROUPS);
        // The fragment is found by the tag used in onCreate, so the profile reaches the instance
        // added there.
        fragment.onProfileAvailable(profile);
    }

}
