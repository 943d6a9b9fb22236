/*
 * Hosts ImageAttachmentFragment for the Uri in the launching intent's data and clears the action
 * bar title.
 */
package com.pelrenex.shai.app.attachment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class ImageAttachmentActivity extends AttachmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Don't show a title when we display an image
        getSupportActionBar().setTitle(null);

        // The fragment is added only on first creation, and only if none with this tag exists yet,
        // so recreation keeps the restored fragment instead of stacking a duplicate.
        if (savedInstanceState == null) {
            Fragment attachmentFragment = getSupportFragmentManager().findFragmentByTag("fragment_tag_attachment");

            if (attachmentFragment != null) {
                return;
            }

            attachmentFragment = ImageAttachmentFragment.createInstance(getIntent().getData());

            getSupportFragmentManager().beginTransaction()
                    .add(getFragmentContainerId(), attachmentFragment, "fragment_tag_attachment")
                    .commit();
        }
    }
}
