/*
 * Hosts a ChatMembersFragment under a fixed tag and forwards profile availability to it, because
 * the fragment does not start loading members until it has a profile.
 */
package com.pelrenex.shai.app.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelrenex.shai.app.ItemActivity;
import com.pelrenex.shai.model.Profile;

public class ChatMembersActivity extends ItemActivity {
	
	private static final String FRAGMENT_TAG_CHAT_MEMBERS = "fragment_tag_chat_members";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Adding only on a fresh start, and only when no fragment has the tag, avoids a second
		// copy after the framework restores the first on recreation.
		if (savedInstanceState == null) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_CHAT_MEMBERS);
			if (fragment == null) {
				fragment = new ChatMembersFragment();
				getSupportFragmentManager().beginTransaction().add(
						getFragmentContainerId(),
						fragment,
						FRAGMENT_TAG_CHAT_MEMBERS
				).commit();
			}
		}
	}
	
	@Override
	public void onProfileAvailable(Profile profile) {
		super.onProfileAvailable(profile);
		
		// When no matching fragment is found, the profile is not forwarded.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_CHAT_MEMBERS);
		if (fragment != null && (fragment instanceof ChatMembersFragment)) {
			((ChatMembersFragment) fragment).onProfileAvailable(profile);
		}
	}
}
