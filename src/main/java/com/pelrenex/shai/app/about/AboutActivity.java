/*
 * Hosts a single AboutFragment in the container that ContentActivity provides, and reports the
 * about entry as the navigation id for this screen.
 */
package com.pelrenex.shai.app.about;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentActivity;

/**
 * Activity to present application details.
 */
public class AboutActivity extends ContentActivity {
	private static final String FRAGMENT_TAG_ABOUT = "fragment_tag_about";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Adds the fragment only on a fresh start, because after recreation the fragment manager
		// restores the tagged fragment itself and adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			Fragment aboutFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_ABOUT);
			if (aboutFragment == null) {
				aboutFragment = new AboutFragment();
				getSupportFragmentManager().beginTransaction().add(getFragmentContainerId(), aboutFragment, FRAGMENT_TAG_ABOUT).commit();
			}
		}
	}

	@Override
	protected int getNavigationId() {
		return R.id.navigation_about;
	}
}
