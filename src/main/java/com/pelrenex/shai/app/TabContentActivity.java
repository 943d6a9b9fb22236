/*
 * Supplies the tabbed layout through getContentLayoutId, which ContentActivity's onCreate sets, so
 * the pager and tabs exist once onCreate has run. A subclass then fills a TabAdapter and passes it
 * to setupViewPager.
 */
package com.pelrenex.shai.app;

import android.support.annotation.LayoutRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.pelrenex.shai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the sections that show their content in tabs: a {@link TabAdapter} fills the view
 * pager, and the tab layout follows it.
 */
public abstract class TabContentActivity extends ContentActivity {

    @LayoutRes
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_tab_content;
    }

    private ViewPager getViewPager() {
        return (ViewPager) findViewById(R.id.viewpager);
    }

    public void setupViewPager(TabAdapter adapter) {
        ViewPager viewPager = getViewPager();
        // setupWithViewPager takes the tab titles from the adapter's getPageTitle. Adding
        // fragments and titles before this call means the tabs are built from the full list.
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Fragments and titles are parallel lists kept aligned by addFragment; tab order is the order
     * they were added.
     */
    public static class TabAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for an item only when it holds no fragment for that
            // position. It gets the same instance that was passed to addFragment.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }
}
