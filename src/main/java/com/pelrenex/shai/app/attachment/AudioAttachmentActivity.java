/*
 * Shows the audio player screen for the attachment URI in the launching intent, adding the player
 * fragment under a fixed tag on first creation.
 */
package com.pelrenex.shai.app.attachment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Hosts AudioAttachmentFragment, which plays the audio attachment in the intent data.
 */
public class AudioAttachmentActivity extends AttachmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Leaves the action bar without a title above the player.
        getSupportActionBar().setTitle(null);

        // Added only on fresh creation; after a restore the fragment manager re-adds it.
        if (savedInstanceState == null) {
            Fragment attachmentFragment = getSupportFragmentManager().findFragmentByTag("fragment_tag_attachment");
            if (attachmentFragment == null) {
                // The fragment gets the intent's data URI as its argument. The commit runs
                // asynchronously, after onCreate returns.
                getSupportFragmentManager().beginTransaction()
                        .add(getFragmentContainerId(), AudioAttachmentFragment.createInstance(getIntent().getData()),
                                "fragment_tag_attachment")
                        .commit();
            }
        }
    }
}
