/*
 * Hosts the map screen within the shared content activity. On first creation it adds a MapFragment
 * under a fixed tag. Its options menu either opens the map settings or starts creating a report.
 */
package com.pelrenex.shai.app.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentActivity;
import com.pelrenex.shai.app.map.settings.MapSettingsActivity;
import com.pelrenex.shai.content.ContentContract;

public class MapActivity extends ContentActivity {

  private static final String FRAGMENT_TAG_MAP = "fragment_tag_map";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // After recreation the fragment manager restores the tagged fragment itself, so adding it
    // again would stack a second map. The tag lookup also guards against duplicates.
    if (savedInstanceState == null) {
      Fragment mapFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_MAP);
      if (mapFragment == null) {
        mapFragment = new MapFragment();
        getSupportFragmentManager().beginTransaction()
            .add(getFragmentContainerId(), mapFragment, FRAGMENT_TAG_MAP).commit();
      }
    }
  }

  @Override
  protected int getNavigationId() {
    return R.id.navigation_map;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_map, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = true;
    int id = item.getItemId();
    switch (id) {
      case R.id.action_settings:
        Intent settingsIntent = new Intent(this, MapSettingsActivity.class);
        startActivity(settingsIntent);
        break;
      case R.id.action_create:
        // Hands report creation to the navigation manager as an insert action on the report
        // content URI.
        getNavigationManager().onEvent(ContentContract.Report.CONTENT_URI, Intent.ACTION_INSERT, null, null);
        break;
      default:
        // Unknown items go to the superclass, and its result is returned as handled.
        handled = super.onOptionsItemSelected(item);
    }

    return handled;
  }
}
