/*
 * Hosts the post-creation form. On first creation it adds a PostCreateFragment under a fixed tag.
 * The home button shows a close icon and just finishes the activity. The base activity is told
 * false for shouldShowPanic and true for overrideUpButton.
 */
package com.pelrenex.shai.app.groups;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ItemActivity;

public class PostCreateActivity extends ItemActivity {

	private static final String FRAGMENT_TAG = "fragment_tag";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on the base activity having set an action bar; a null return here would throw.
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_close);
		if(savedInstanceState == null) {
			Fragment fragment = getSupportFragmentManager()
					.findFragmentByTag(FRAGMENT_TAG);
			if(fragment == null) {
				fragment = new PostCreateFragment();
				getSupportFragmentManager()
						.beginTransaction()
						.add(R.id.fragment_container, fragment, FRAGMENT_TAG)
						.commit();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final boolean result;
		int id = item.getItemId();

		switch(id) {
			// Home finishes without sending, so anything typed is dropped.
			case android.R.id.home: {
				finish();
				result = true;
				break;
			}
			default: {
				result = super.onOptionsItemSelected(item);
			}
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
