/*
 * Hosts AlertCreateFragment in R.id.fragment_container and turns the up button into a close
 * action. That action finishes the activity and drops any unsent input. It also answers the base
 * class hooks with panic turned off and the up button overridden.
 */
package com.pelrenex.shai.app.alerts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ItemActivity;

/**
 * Activity to create an Alert
 */
public class AlertCreateActivity extends ItemActivity {
	private static final String FRAGMENT_TAG = "fragment_tag";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Swaps the up arrow for a close icon; getSupportActionBar must return an action bar here,
		// or this line throws.
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_close);

		if (savedInstanceState == null) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
			if (fragment == null) {
				fragment = new AlertCreateFragment();
				getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment, FRAGMENT_TAG).commit();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		final boolean result;

		switch (itemId) {
			// Home finishes this activity directly instead of navigating to a parent, which
			// matches overrideUpButton returning true.
			case android.R.id.home:
				finish();
				result = true;
				break;

			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	@Override
	protected boolean shouldShowPanic() {
		return false;
	}

	@Override
	protected boolean overrideUpButton() {
		return true;
	}
}
