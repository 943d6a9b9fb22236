/*
 * Shows a single group post. onCreate requires intent data naming one item and throws
 * IllegalArgumentException when the data is missing or has no id. On first creation it adds a
 * PostFragment built from that URI under a fixed tag.
 */
package com.pelrenex.shai.app.groups;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.shai.app.ItemActivity;

public class PostActivity extends ItemActivity {

	private static final String FRAGMENT_TAG_POST = "fragment_tag_post";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri data = getIntent().getData();
		if(data == null) {
			throw new IllegalArgumentException("Activity requires post uri!");
		}
		// The id is parsed only to validate the URI; the fragment receives the whole URI.
		String postId = ContentUrisHelper.parseStringId(data);
		if(TextUtils.isEmpty(postId)) {
			throw new IllegalArgumentException(
					String.format("Activity requires a uri of single item! uri=%s", data));
		}


		// After recreation the fragment manager restores the existing fragment, so adding only on
		// a fresh start and after a tag miss avoids a duplicate.
		if(savedInstanceState == null) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_POST);

			if(fragment == null) {
				fragment = PostFragment.createInstance(data);
				getSupportFragmentManager().beginTransaction()
						.add(getFragmentContainerId(), fragment, FRAGMENT_TAG_POST)
						.commit();
			}
		}
	}
}
