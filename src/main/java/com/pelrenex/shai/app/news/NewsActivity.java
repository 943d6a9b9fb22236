/*
 * Shows a single news item: the intent data must be a URI that carries an item id, the activity
 * throws otherwise, and a NewsFragment is built from that URI.
 */
package com.pelrenex.shai.app.news;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.shai.app.ItemActivity;

public class NewsActivity
    extends ItemActivity {

    public static final String FRAGMENT_TAG_NEWS_ITEM = "fragment_tag_newsitem";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Uri uri = getIntent().getData();
        // Without a URI there is nothing to show, so startup fails at once.
        if (uri == null) {
            throw new IllegalArgumentException("Activity requires news item uri!");
        }

        // A URI that yields a null or empty id is rejected in the same way.
        if (TextUtils.isEmpty(ContentUrisHelper.parseStringId(uri))) {
            throw new IllegalArgumentException(String.format(
                "Activity requires a uri of single item! uri=%s", uri));
        }
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation; the tag lookup prevents adding a second copy.
        if (savedInstanceState == null) {
            // Check if fragment is already available
            Fragment fragment =
                getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_NEWS_ITEM);
            if (fragment == null) {
                fragment = NewsFragment.createInstance(uri);
                getSupportFragmentManager().beginTransaction().add(
                    getFragmentContainerId(), fragment, FRAGMENT_TAG_NEWS_ITEM).commit();
            }
        }
    }
}
