/*
 * Hosts the detail screen of one event. The intent data must be a content uri ending in an item
 * id, or creation fails with IllegalArgumentException. That uri is then handed to an EventFragment
 * placed in the inherited fragment container.
 */
package com.pelrenex.shai.app.events;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.shai.app.ItemActivity;

public class EventActivity extends ItemActivity {
    public static final String FRAGMENT_TAG_EVENT = "fragment_tag_event";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri eventUri = getIntent().getData();
        if (eventUri == null) {
            throw new IllegalArgumentException("Activity requires event uri!");
        }

        if (TextUtils.isEmpty(ContentUrisHelper.parseStringId(eventUri))) {
            throw new IllegalArgumentException(
                    String.format("Activity requires a uri of single item! uri=%s", eventUri));
        }

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the tagged fragment itself, so adding again would stack a duplicate, and the
        // tag lookup guards the same case.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment eventFragment = fm.findFragmentByTag(FRAGMENT_TAG_EVENT);
            if (eventFragment == null) {
                eventFragment = EventFragment.createInstance(eventUri);
                getSupportFragmentManager().beginTransaction()
                        .add(getFragmentContainerId(), eventFragment, FRAGMENT_TAG_EVENT)
                        .commit();
            }
        }
    }

}
