/*
 * Closes the screen when the home button is pressed, instead of navigating up, and returns true
 * from overrideUpButton, so ItemActivity's NavUtils path never runs here.
 */
package com.pelrenex.shai.app.attachment;

import android.view.MenuItem;

import com.pelrenex.shai.app.ItemActivity;

/**
 * Base of the screens that show one attachment. The attachment's URI is the intent data, and its
 * MIME type the intent type. Attachments are opened from many screens, so up closes this screen
 * and returns to the one that opened it.
 */
public abstract class AttachmentActivity extends ItemActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean overrideUpButton() {
        return true;
    }
}
