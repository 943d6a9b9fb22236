/*
 * Hosts the events list and offers a create action in the options menu. On a fresh start onCreate
 * adds one EventsFragment under a fixed tag. The menu's create item sends an INSERT event for the
 * event content URI to the navigation manager.
 */
package com.pelrenex.shai.app.events;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentActivity;
import com.pelrenex.shai.content.ContentContract;

public class EventsActivity extends ContentActivity {

    public static final String FRAGMENT_TAG_EVENTS = "fragment_tag_events";

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // A restored activity keeps the fragment the system recreated, so only a fresh start adds
        // one, and the tag lookup prevents adding a second copy.
        if( savedInstanceState == null ) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag( FRAGMENT_TAG_EVENTS );
            if( fragment == null ) {
                fragment = new EventsFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add( getFragmentContainerId(), fragment, FRAGMENT_TAG_EVENTS )
                        .commit();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        getMenuInflater().inflate( R.menu.menu_events, menu );
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // Starts as true so the create case reports the item as handled; any other item returns
        // whatever the base class returns.
        boolean handled = true;
        switch( item.getItemId() ) {
            case R.id.action_create:
                getNavigationManager().onEvent( ContentContract.Event.CONTENT_URI, Intent.ACTION_INSERT, null, null );
                break;
            default:
                handled = super.onOptionsItemSelected( item );
        }
        return handled;
    }

    @Override
    protected int getNavigationId() {
        return R.id.navigation_events;
    }
}
