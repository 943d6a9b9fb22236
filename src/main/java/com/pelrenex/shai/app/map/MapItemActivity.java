/*
 * Hosts the item-detail fragment for the Uri in the launching intent and closes when the home
 * button is pressed.
 */
package com.pelrenex.shai.app.map;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.pelrenex.shai.app.ItemActivity;

public class MapItemActivity extends ItemActivity {

    private static final String FRAGMENT_TAG_MAP = "fragment_tag_map";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData();

        // Only on first creation; after recreation the fragment manager restores the fragment by
        // itself, and the tag lookup prevents a duplicate being added.
        if (savedInstanceState == null) {
            Fragment activityFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_MAP);

            if (activityFragment == null) {
                activityFragment = MapItemFragment.createInstance(uri);

                getSupportFragmentManager().beginTransaction().add(getFragmentContainerId(), activityFragment,
                        FRAGMENT_TAG_MAP).commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // Home finishes the activity rather than navigating up to a parent.
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

}
