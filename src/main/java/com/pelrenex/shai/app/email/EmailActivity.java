/*
 * Tabbed mail screen with Inbox, Sent, Drafts and Trash pages in a ViewPager linked to a
 * TabLayout. A tab listener keeps mFolder set to the folder name of the selected tab. The menu
 * uses that name when it starts the search screen, and it starts the compose screen with the
 * "email_compose" action.
 */
package com.pelrenex.shai.app.email;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.TabContentActivity;
import com.pelrenex.shai.app.email.search.SearchMailActivity;

/**
 * Layer which provides mail loading and display
 */
public class EmailActivity extends TabContentActivity {

    /**
     * Folder name of the current tab, passed to the search screen as the "folder" extra. Its value
     * always comes from tabPositionToFolderMatcher.
     */
    private String mFolder;

    public EmailActivity() {
        // Matches the first tab, which is selected at start before any listener call.
        mFolder = "INBOX";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_content);
        linearLayout.setBackgroundResource(R.color.email_bg);

        //Setup view pager
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
        // The order of the pages must match the positions in tabPositionToFolderMatcher.
        // Reordering them here without changing that method would search the wrong folder.
        adapter.addFragment(new InboxFragment(), getString(R.string.email_tab_inbox));
        adapter.addFragment(new SentFragment(), getString(R.string.email_tab_sent));
        adapter.addFragment(new DraftFragment(), getString(R.string.email_tab_drafts));
        adapter.addFragment(new TrashFragment(), getString(R.string.email_tab_trash));
        setupViewPagerCustom(adapter);
    }

    /**
     * Returning false keeps the base class's default up-button behaviour for this screen.
     */
    protected boolean overrideUpButton() {
        return false;
    }

    @Override
    protected int getNavigationId() {
        return R.id.navigation_email;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_email, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        switch (id) {
            case R.id.action_create: {
                Intent createIntent = new Intent(this, ComposeMailActivity.class);
                // The compose screen is told to start a new mail only through this action string.
                // Reply and forward use other actions.
                createIntent.setAction("email_compose");
                startActivity(createIntent);
                break;
            }

            case R.id.action_search: {
                Intent searchIntent = new Intent(this, SearchMailActivity.class);
                searchIntent.putExtra("folder", mFolder);
                startActivity(searchIntent);
                break;
            }

            default:
                // Items this screen does not handle, such as home or navigation items, go to the
                // base activity.
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void setupViewPagerCustom(TabAdapter adapter) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        // The custom listener both switches the pager page and records the folder name.
        tabs.setOnTabSelectedListener(new TabSelectionListener());
    }

    /**
     * Maps a tab index to a folder name, for example position 2 gives "DRAFT". Any index outside 0
     * to 3 throws, so adding a fifth tab requires a new case here.
     */
    private String tabPositionToFolderMatcher(int position) {
        String result;
        switch (position) {
            case 0: {
                result = "INBOX";
                break;
            }

            case 1: {
                result = "SENT";
                break;
            }

            case 2: {
                result = "DRAFT";
                break;
            }

            case 3: {
                result = "TRASH";
                break;
            }

            default:
                throw new IllegalStateException("unsupported position " + position);
        }
        return result;
    }

    private class TabSelectionListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The folder is updated before the page is switched, so a search started right after
            // always sees the new tab's folder.
            mFolder = tabPositionToFolderMatcher(tab.getPosition());
            ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselecting the current tab only refreshes the folder name and does not move the
            // pager.
            mFolder = tabPositionToFolderMatcher(tab.getPosition());
        }
    }

}
