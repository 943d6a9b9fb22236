/*
 * Hosts QuestionsFragment and sends both the toolbar home button and the back key to that
 * fragment's ignore dialog instead of closing the screen.
 */
package com.pelrenex.shai.app.questions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ItemActivity;

public class QuestionsActivity extends ItemActivity {

    private static final String FRAGMENT_TAG_QUESTIONS = "fragment_tag_questions";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_close);
        // Runs only on first creation, because after a restore the fragment manager brings back
        // the existing fragment; the tag lookup also keeps a second copy from being added.
        if (savedInstanceState == null) {
            Fragment questionsFragment;
            questionsFragment = getSupportFragmentManager().findFragmentByTag
                    (FRAGMENT_TAG_QUESTIONS);

            if (questionsFragment == null) {
                questionsFragment = new QuestionsFragment();
                getSupportFragmentManager().beginTransaction().add(getFragmentContainerId(),
                        questionsFragment, FRAGMENT_TAG_QUESTIONS).commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item is reported as handled, but only home opens the dialog.
        switch (item.getItemId()) {
            case android.R.id.home: {
                showDialog();
                break;
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back shows the same dialog and is consumed here, so the screen stays until it is answered.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finds the fragment by the tag used in onCreate and assumes it has already been added.
     */
    private void showDialog() {
        QuestionsFragment questionsFragment = (QuestionsFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG_QUESTIONS);

        questionsFragment.showIgnoreDialog();
    }
}
