/*
 * Hosts the chat conversations list: on a fresh start it adds a ConversationsFragment under a
 * fixed tag into the base activity's fragment container, marks the chat navigation item, and
 * inflates the chat options menu.
 */
package com.pelrenex.shai.app.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentActivity;

public class ConversationsActivity extends ContentActivity {

    private static final String FRAGMENT_TAG_CONVERSATIONS = "fragment_tag_conversations";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the fragment itself, so the fragment is
        // added only on a fresh start, with the tag lookup as a second guard against duplicates.
        if (savedInstanceState == null) {
            Fragment conversationsListFragment =
                    getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_CONVERSATIONS);

            if (conversationsListFragment == null) {
                conversationsListFragment = new ConversationsFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(getFragmentContainerId(), conversationsListFragment,
                                FRAGMENT_TAG_CONVERSATIONS)
                        .commit();
            }
        }
    }

    @Override
    protected int getNavigationId() {
        return R.id.navigation_chat;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        // Returning true makes the inflated menu show.
        return true;
    }
}
