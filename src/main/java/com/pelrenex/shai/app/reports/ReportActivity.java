/*
 * Shows a single report by hosting a ReportFragment built from the intent's data URI. Before that,
 * it rejects a missing URI or a URI with no item id.
 */
package com.pelrenex.shai.app.reports;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.shai.app.ItemActivity;

public class ReportActivity extends ItemActivity {

    public static final String FRAGMENT_TAG_REPORT = "fragment_tag_report";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Uri reportUri = getIntent().getData();
        // Both checks throw IllegalArgumentException inside onCreate, so starting this screen with
        // a collection URI, such as the bare reports content URI, ends in an exception rather than
        // an empty screen.
        if (reportUri == null) {
            throw new IllegalArgumentException("Activity requires report uri!");
        }

        if (TextUtils.isEmpty(ContentUrisHelper.parseStringId(reportUri))) {
            throw new IllegalArgumentException(String.format("Activity requires a uri of single item! uri=%s", reportUri));
        }

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one under FRAGMENT_TAG_REPORT, and the tag lookup keeps a second
        // copy from being added.
        if (savedInstanceState == null) {
            Fragment reportFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_REPORT);
            if (reportFragment == null) {
                reportFragment = ReportFragment.createInstance(reportUri);

                getSupportFragmentManager()
                        .beginTransaction()
                        .add(getFragmentContainerId(), reportFragment, FRAGMENT_TAG_REPORT)
                        .commit();
            }
        }
    }
}
