/*
 * Shows a video attachment by adding a VideoAttachmentFragment, built from the launching intent's
 * data uri, into an empty screen with no action bar title.
 */
package com.pelrenex.shai.app.attachment;

import android.os.Bundle;

import com.pelrenex.shai.R;

public class VideoAttachmentActivity extends AttachmentActivity {

	private VideoAttachmentFragment mAttachmentFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_empty_screen);

		getSupportActionBar().setTitle(null);

		// Runs only on first creation. After recreation, the fragment manager restores the tagged
		// fragment by itself.
		if (savedInstanceState == null) {
			mAttachmentFragment =
				(VideoAttachmentFragment) getSupportFragmentManager().findFragmentByTag("fragment_tag_attachment");

			if (mAttachmentFragment == null) {
				mAttachmentFragment = VideoAttachmentFragment.createInstance(getIntent().getData());
				getSupportFragmentManager()
					.beginTransaction()
					.add(getFragmentContainerId(), mAttachmentFragment, "fragment_tag_attachment")
					.commit();
			}
		}
	}
}
