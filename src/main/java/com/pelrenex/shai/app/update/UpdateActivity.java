/*
 * Screen that offers an update: createIntent packs an AvailableVersion into intent extras, and
 * onCreate passes those extras unchanged to an UpdateFragment, which reads the version back from
 * its arguments and throws if it cannot.
 */
package com.pelrenex.shai.app.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.setup.SetupActivity;
import com.pelrenex.shai.model.AvailableVersion;

/**
 * Activity that manages and displays panel that suggests update to new version.
 */
public class UpdateActivity extends SetupActivity {

    /* *********************************************** */
    /* CONSTANTS *********************************** */
    /* *********************************************** */

    private static final String TAG = UpdateActivity.class.getSimpleName();

    /**
     * Tag under which the fragment is added, so an instance already attached can be found instead
     * of a second one being added.
     */
    private static final String FRAGMENT_TAG_UPDATE = "fragment_tag_update";

    /* *********************************************** */
    /* STATIC FUNCTIONS **************************** */
    /* *********************************************** */

    public static Intent createIntent(Context context, AvailableVersion availableVersion) {
        // The extras must round-trip through AvailableVersion.asBundle and asAvailableVersion,
        // since UpdateFragment.onCreate throws IllegalArgumentException when conversion yields
        // null.
        return new Intent(context, UpdateActivity.class)
                .putExtras(AvailableVersion.asBundle(availableVersion));
    }

    /* *********************************************** */
    /* Activity IMPLEMENTATION ********************* */
    /* *********************************************** */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the earlier fragment itself, so the fragment
        // is only added on a fresh start.
        if (savedInstanceState == null) {
            Fragment updateFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_UPDATE);
            if (updateFragment == null) {
                updateFragment = new UpdateFragment();
                updateFragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, updateFragment, FRAGMENT_TAG_UPDATE)
                        .commit();
            }
        }
    }

    /* *********************************************** */
    /* SetupActivity IMPLEMENTATION ******************** */
    /* *********************************************** */

    @Override
    protected boolean shouldShowPanic() {
        // SetupActivity hook; this screen answers true.
        return true;
    }
}
