/*
 * Checks that the launching intent carries a URI naming one alert, then adds an AlertFragment
 * built from that URI under a fixed tag. The checks run on every onCreate, including after
 * recreation, before any fragment work happens.
 */
package com.pelrenex.shai.app.alerts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.shai.app.ItemActivity;

/**
 * Activity to show an Alert object
 */
public class AlertActivity extends ItemActivity {
	public static final String FRAGMENT_TAG_ALERT = "fragment_tag_alert";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Uri alertUri = intent.getData();
		// A missing URI throws at once, so no fragment is ever created without an alert to show.
		if (alertUri == null) {
			throw new IllegalArgumentException("Activity requires alert uri!");
		}

		// The id taken from the URI must be non-empty; a null or empty result means the URI does
		// not name a single alert, and it is rejected.
		String alertId = ContentUrisHelper.parseStringId(alertUri);
		if (TextUtils.isEmpty(alertId)) {
			throw new IllegalArgumentException(String.format("Activity requires a uri of single item! uri=%s", alertUri));
		}

		// On recreation the fragment manager restores the tagged AlertFragment, so a new one is
		// created only on a fresh start.
		if (savedInstanceState == null) {
			Fragment alertFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_ALERT);
			if (alertFragment == null) {
				alertFragment = AlertFragment.createInstance(alertUri);
				getSupportFragmentManager().beginTransaction().add(getFragmentContainerId(), alertFragment, FRAGMENT_TAG_ALERT).commit();
			}
		}
	}
}
