/*
 * Hosts the mail search screen. It shows an up arrow with no title in the action bar, and on a
 * fresh start adds a SearchMailFragment for the folder passed in the intent's "folder" extra,
 * tagged so it can be found again. Pressing up finishes the activity, and other menu items go to
 * the superclass.
 */
package com.pelrenex.shai.app.email.search;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseContentActivity;

public class SearchMailActivity extends BaseContentActivity {
    private static final String FRAGMENT_TAG_SEARCH_MAIL = "fragment_tag_search_mail";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_mail);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // On recreation the fragment manager restores the existing fragment, so adding one only
        // when there is no saved state avoids a second copy in the container.
        if (savedInstanceState == null) {
            Fragment searchMailFragment = getSupportFragmentManager()
                    .findFragmentByTag(FRAGMENT_TAG_SEARCH_MAIL);

            if (searchMailFragment == null) {
                // Instantiate the fragment if not created
                String folder = getIntent().getStringExtra("folder");
                searchMailFragment = SearchMailFragment.createInstance(folder);

                getSupportFragmentManager()
                        .beginTransaction()
                        .add(getFragmentContainerId(), searchMailFragment, FRAGMENT_TAG_SEARCH_MAIL)
                        .commit();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean superResult;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing, rather than navigating to a parent, returns to whichever screen
                // started the search.
                finish();
                superResult = true;
                break;

            default:
                superResult = super.onOptionsItemSelected(item);
        }

        return superResult;
    }

    @IdRes
    private int getFragmentContainerId() {
        return R.id.fragment_container;
    }
}
