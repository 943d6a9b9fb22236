/*
 * Login screen that reuses SetupActivity's layout and background, places a SocialLoginFragment in
 * the fragment container once, and shows a version label.
 */
package com.pelrenex.shai.app.setup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.setup.social.SocialLoginFragment;

public class LoginActivity extends SetupActivity {

    public static final String FRAGMENT_TAG_LOGIN = "fragment_tag_login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on a fresh start. After recreation the fragment manager restores the
        // fragment itself, and adding another would stack a second copy under the same tag.
        if (savedInstanceState == null) {
            Fragment loadingFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_LOGIN);

            if (loadingFragment == null) {
                loadingFragment = new SocialLoginFragment();

                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, loadingFragment,
                                                                   FRAGMENT_TAG_LOGIN).commit();
            }
        }
        final TextView textViewVersion = (TextView) findViewById(R.id.text_version);
        // Produces the label "v2.2.7"; the version is written into the code, not read from the
        // package.
        final String textVersion = TextUtils2.formatRaw("%s%s", "v", "2.2.7");
        textViewVersion.setText(textVersion);
    }

    @Override
    protected boolean shouldShowPanic() {
        return false;
    }
}
