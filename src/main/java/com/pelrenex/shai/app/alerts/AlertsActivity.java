/*
 * Hosts the alerts list and offers a create action for permitted roles. onCreate adds a single
 * AlertsFragment under FRAGMENT_TAG_ALERTS. The options menu and the user profile can arrive in
 * either order, so onCreateOptionsMenu and onProfileAvailable each store their value and call
 * updateMenu only when both are present.
 */
package com.pelrenex.shai.app.alerts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentActivity;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.Profile;
import com.pelrenex.shai.model.Role;

public class AlertsActivity extends ContentActivity {
    public static final String FRAGMENT_TAG_ALERTS = "fragment_tag_alerts";

    private Menu mMenu;
    private Profile mProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the fragment itself, and the tag lookup
        // stops a second copy from being added.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_ALERTS);
            if (fragment == null) {
                fragment = new AlertsFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(getFragmentContainerId(), fragment, FRAGMENT_TAG_ALERTS)
                        .commit();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_alerts, menu);

        mMenu = menu;

        if (mProfile != null) {
            updateMenu();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {
            case R.id.action_create:
                // The create action is consumed here as an ACTION_INSERT event on the alerts
                // content URI; any other item goes to the base class.
                getNavigationManager().onEvent(ContentContract.Alert.CONTENT_URI, Intent.ACTION_INSERT, null, null);
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    protected int getNavigationId() {
        return R.id.navigation_alerts;
    }

    @Override
    public void onProfileAvailable(Profile profile) {
        super.onProfileAvailable(profile);

        mProfile = profile;

        if (mMenu != null && mProfile != null) {
            updateMenu();
        }
    }

    /**
     * Shows the first menu item only for the DESK and HEAD_OF_SECURITY roles; for other roles its
     * visibility stays as menu_alerts defines it. Both callers check that mMenu and mProfile are
     * set first.
     */
    private void updateMenu() {
        final Role role = mProfile.role;
        if (role == Role.DESK || role == Role.HEAD_OF_SECURITY) {
            mMenu
                    .getItem(0)
                    .setVisible(true);
        }
    }

}
