/*
 * Shows a single conversation. The launching intent's data URI must carry a single-item id,
 * otherwise an IllegalArgumentException is thrown. On a fresh start, a ConversationFragment is
 * added under a public tag.
 */
package com.pelrenex.shai.app.chat;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.shai.app.ItemActivity;

public class ConversationActivity extends ItemActivity {
	
	public static final String FRAGMENT_TAG_CONVERSATION = "fragment_tag_conversation";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Uri uri = getIntent().getData();
		
		// Validation runs after super.onCreate but before any fragment is added, so a bad intent
		// fails before the conversation fragment exists.
		if (uri == null) {
			throw new IllegalArgumentException("Activity requires conversation uri!");
		}
		else if (TextUtils.isEmpty(ContentUrisHelper.parseStringId(uri))) {
			throw new IllegalArgumentException(String.format("Activity requires a uri of single item! uri=%s", uri));
		}
		
		// Adding only when there is no saved state and no tagged fragment keeps recreation from
		// stacking a second conversation fragment.
		if (savedInstanceState == null) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_CONVERSATION);
			if (fragment == null) {
				fragment = new ConversationFragment();
				getSupportFragmentManager().beginTransaction().add(
						getFragmentContainerId(),
						fragment,
						FRAGMENT_TAG_CONVERSATION
				).commit();
			}
		}
	}
	
	@Override
	protected boolean shouldShowPanic() {
		return false;
	}
}
