/*
 * Screen for viewing one mail. It checks that the launching intent's data URI is present and names
 * a single item, then adds a MailDetailsFragment built from that URI under a fixed tag on a fresh
 * start.
 */
package com.pelrenex.shai.app.email;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.shai.app.ItemActivity;

/**
 * Mail view
 */
public class MailDetailsActivity extends ItemActivity {

	private static final String FRAGMENT_TAG_MAIL = "fragment_tag_mail";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri mailUri = getIntent().getData();
		// Both checks fail fast with IllegalArgumentException, so the screen can only be opened
		// for one specific mail.
		if (mailUri == null) {
			throw new IllegalArgumentException("Activity requires mail uri!");
		}
		// A URI with no item id, such as the plain collection URI, is rejected.
		if (TextUtils.isEmpty(ContentUrisHelper.parseStringId(mailUri))) {
			throw new IllegalArgumentException(String.format("Activity requires a uri of single item! uri=%s", mailUri));
		}
		// On recreation the fragment manager restores the existing fragment, and its arguments
		// still hold the URI.
		if (savedInstanceState == null) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_MAIL);
			if (fragment == null) {
				fragment = MailDetailsFragment.createInstance(mailUri);
				getSupportFragmentManager()
						.beginTransaction()
						.add(getFragmentContainerId(), fragment, FRAGMENT_TAG_MAIL)
						.commit();
			}
		}
	}

}
