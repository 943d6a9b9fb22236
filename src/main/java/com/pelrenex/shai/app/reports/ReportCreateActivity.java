/*
 * Hosts ReportCreateFragment for writing a new report. It swaps the up arrow for a close icon and
 * finishes the activity when that icon is pressed. It returns false from shouldShowPanic and true
 * from overrideUpButton, which tunes the ItemActivity base class for this screen.
 */
package com.pelrenex.shai.app.reports;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ItemActivity;

public class ReportCreateActivity extends ItemActivity {

    private static final String FRAGMENT_TAG = "fragment_tag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_close);

        // The creation fragment is added only on a fresh start, so recreation keeps the restored
        // fragment and any text already typed into it.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new ReportCreateFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_container, fragment, FRAGMENT_TAG)
                        .commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity directly and skips the base class's handling of it, while
        // every other item falls through to super.
        boolean superCall = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                superCall = false;
                break;
        }
        if (superCall) {
            return super.onOptionsItemSelected(item);
        }
        return true;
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
