/*
 * Hosts the news lists as scrollable tabs (all, zone, country and community) and offers a create
 * action. The menu and the profile can arrive in either order, so both onCreateOptionsMenu and
 * onProfileAvailable call updateMenu once both are present.
 */
package com.pelrenex.shai.app.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.Menu;
import android.view.MenuItem;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.TabContentActivity;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.model.Profile;
import com.pelrenex.shai.model.Role;

public class NewsItemsActivity extends TabContentActivity {
    private Menu mMenu;
    private Profile mProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
        adapter.addFragment(new NewsItemsFragment(), getString(R.string.news_items_tab_all));
        adapter.addFragment(new ZoneNewsItemsFragment(), getString(R.string.news_items_tab_zone));
        adapter.addFragment(new CountryNewsItemsFragment(), getString(R.string.news_items_tab_country));
        adapter.addFragment(new CommunityNewsItemsFragment(), getString(R.string.news_items_tab_community));
        ((TabLayout) findViewById(R.id.tabs)).setTabMode(TabLayout.MODE_SCROLLABLE);
        setupViewPager(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news, menu);
        mMenu = menu;
        if (mProfile != null) {
            updateMenu();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.action_create:
                // Create sends ACTION_INSERT on the news content URI to the navigation manager.
                getNavigationManager().onEvent(ContentContract.NewsItem.CONTENT_URI, Intent.ACTION_INSERT, null, null);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected int getNavigationId() {
        return R.id.navigation_news;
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
     * Only the DESK and HEAD_OF_SECURITY roles make the first menu item visible; for other roles
     * it keeps the visibility it was inflated with.
     */
    private void updateMenu() {
        Role role = mProfile.role;
        if (role == Role.DESK || role == Role.HEAD_OF_SECURITY) {
            mMenu.getItem(0).setVisible(true);
        }
    }
}
