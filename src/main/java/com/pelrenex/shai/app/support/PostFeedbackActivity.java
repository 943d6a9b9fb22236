/*
 * Hosts the feedback form in a screen whose toolbar has an up arrow. onCreate inflates the shared
 * content layout and installs the toolbar as the action bar. On a fresh start it adds one
 * PostFeedbackFragment to the container under a fixed tag; after recreation the fragment manager
 * restores that fragment instead. A home press navigates up unless a subclass's overrideUpButton
 * returns true.
 */
package com.pelrenex.shai.app.support;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseActivity;

public class PostFeedbackActivity extends BaseActivity {

    /**
     * onCreate looks this tag up before adding, so an attached form is found instead of a second
     * being created.
     */
    public static final String FRAGMENT_TAG_POST_FEEDBACK = "fragment_post_feedback";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        View toolBar = findViewById(R.id.tool_bar);
        setSupportActionBar((Toolbar) toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Skipped after recreation because the fragment manager re-attaches the saved fragment
        // itself, and adding here as well would stack a second form.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_POST_FEEDBACK);
            if (fragment == null) {
                fragment = new PostFeedbackFragment();
                getSupportFragmentManager().beginTransaction()
                        .add(getFragmentContainerId(), fragment, FRAGMENT_TAG_POST_FEEDBACK)
                        .commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:

                // Returning false leaves the home press unhandled, so the framework can pass it to
                // other handlers.
                if (overrideUpButton()) {
                    result = false;
                }
                else {
                    NavUtils.navigateUpFromSameTask(this);

                    result = true;
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Final so subclasses keep the same container id that onCreate adds the fragment into.
     */
    @IdRes
    protected final int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    protected boolean overrideUpButton() {

        return false;
    }
}
