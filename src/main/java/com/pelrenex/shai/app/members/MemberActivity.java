package com.pelrenex.shai.app.members;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MenuItem;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ItemActivity;

/**
 * Content activity class for viewing a user profile's detailed information.
 *
 */
public class MemberActivity extends ItemActivity {

    //region Constants
    private static final String FRAGMENT_TAG = "fragment_tag";
    //endregion

    //region Lifecycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //verify we have a Uri
        Uri uri = getIntent().getData();
        // The member to show comes only from the intent data, so launching without it fails at
        // once.
        if (uri == null) {
            throw new IllegalArgumentException("Activity requires user uri!");
        }

        //verify it is for a singular member
        String contentId = ContentUrisHelper.parseStringId(uri);
        // The URI must name one member. A URI with an empty id is rejected before any fragment is
        // added.
        if (TextUtils.isEmpty(contentId)) {
            throw new IllegalArgumentException(String.format("Activity requires a uri of single item! uri=%s", uri));
        }

        //add fragment only if it doesnt already exist
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new MemberFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_container, fragment, FRAGMENT_TAG)
                        .commit();
            }
        }
    }//onCreate()
    //endregion

    //region Overrides
    @Override
    protected boolean shouldShowPanic() {
        return true;
    }

    @Override
    protected boolean overrideUpButton() {
        // Up is handled here, so the home item below only finishes this activity.
        return true;
    }
    //endregion

    //region Menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing returns to whichever screen launched this one.
                this.finish();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }
    //endregion
}
