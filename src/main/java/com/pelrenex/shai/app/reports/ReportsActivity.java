/*
 * Hosts the reports screen as three tabs, in order: all reports, panic reports, and plain reports.
 * The options menu's create action sends an INSERT event for the report content URI to the
 * navigation manager, and every other item falls through to the superclass.
 */
package com.pelrenex.shai.app.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.TabContentActivity;
import com.pelrenex.shai.content.ContentContract;

public class ReportsActivity extends TabContentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
        adapter.addFragment(new AllReportsFragment(), getString(R.string.reports_tab_all));
        adapter.addFragment(new PanicReportsFragment(), getString(R.string.reports_tab_panic));
        adapter.addFragment(new ReportsFragment(), getString(R.string.reports_tab_reports));
        setupViewPager(adapter);
    }

    @Override
    protected int getNavigationId() {
        return R.id.navigation_reports;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_reports, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_create:
                // Creation goes through the navigation manager as an event instead of starting an
                // activity directly.
                getNavigationManager().onEvent(ContentContract.Report.CONTENT_URI, Intent.ACTION_INSERT, null, null);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
