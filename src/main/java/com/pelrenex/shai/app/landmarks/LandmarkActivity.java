/*
 * Hosts a LandmarkFragment for the single landmark named by the intent's data URI. It rejects a
 * missing URI or one without an item id. It adds the fragment under FRAGMENT_TAG_REPORT only on
 * first creation, so a recreated activity keeps the fragment that the fragment manager restores.
 */
package com.pelrenex.shai.app.landmarks;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.shai.app.ItemActivity;

public class LandmarkActivity extends ItemActivity {

    public static final String FRAGMENT_TAG_REPORT = "fragment_tag_landmark";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Uri landmarkUri = getIntent().getData();

        if (landmarkUri == null) throw new IllegalArgumentException("Activity requires landmark uri!");
        if (TextUtils.isEmpty(ContentUrisHelper.parseStringId(landmarkUri)))
            throw new IllegalArgumentException(String.format("Activity requires a uri of single item! uri=%s", landmarkUri));

        if (savedInstanceState == null) {
            // Checking the tag first keeps a second fragment from being added if one with this tag
            // is already attached.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_REPORT);

            if (fragment == null) {
                fragment = LandmarkFragment.createInstance(landmarkUri);

                getSupportFragmentManager()
                        .beginTransaction()
                        .add(getFragmentContainerId(), fragment, FRAGMENT_TAG_REPORT)
                        .commit();
            }
        }
    }
}
