/*
 * Hosts the UserDetailFragment screen reached after a social login returned error type 5 or 6. The
 * intent must carry the TokenLoginParams, and may carry the organization-code flag, which defaults
 * to false. Both are copied into the fragment's arguments under the same keys. A background asset
 * is loaded once the image view has a size.
 */
package com.pelrenex.shai.app.setup.social;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.core.os.Bundles;
import com.pelrenex.core.utils.Views;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseActivity;
import com.pelrenex.shai.model.login.TokenLoginParams;
import com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter;

public class UserDetailsActivity extends BaseActivity {

    public static final String EXTRA_LOGIN_PARAMS = "extra_login_params";

    public static final String EXTRA_IS_ORG_CODE_REQUIRED = "extra_type_new_creds_and_org_code_required";

    public static final String FRAGMENT_TAG_USER_DETAILS = "fragment_tag_user_details";

    /**
     * Asset image loaded into the background view.
     */
    private static final String BACKGROUND_PATH = "file:///android_asset/bg_login.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);
        final ImageView backgroundImage = (ImageView) findViewById(R.id.background);
        // Loading waits until the view is measured so the image can be resized to its size; if
        // either dimension is zero, no image is loaded.
        Views.requestMeasures(backgroundImage, new Views.ViewMeasureCallback<ImageView>() {
            @Override
            public void onSizesAvailable(ImageView view) {
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    ImageViewBindingAdapter.loadImageResize(view, BACKGROUND_PATH);
                }
            }
        });

        // On recreation the fragment manager restores the fragment, so it is built and added only
        // on first creation.
        if (savedInstanceState == null) {
            TokenLoginParams loginParams = Bundles.getParcelable(getIntent().getExtras(),
                    EXTRA_LOGIN_PARAMS, null);
            // A missing login params extra throws at once.
            if (loginParams == null) {
                throw new IllegalArgumentException("Missing TokenLoginParams from intent's extra!" +
                        " set it with EXTRA_LOGIN_PARAMS.");
            }
            boolean isOrgCodeRequired = Bundles.getBoolean(getIntent().getExtras(),
                    EXTRA_IS_ORG_CODE_REQUIRED, false);
            // The tag lookup guards against adding a second fragment to the container.
            Fragment existingFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_USER_DETAILS);
            if (existingFragment == null) {
                Fragment fragment = new UserDetailFragment();
                fragment.setArguments(new BundleBuilder()
                        .putParcelable(EXTRA_LOGIN_PARAMS, loginParams)
                        .putBoolean(EXTRA_IS_ORG_CODE_REQUIRED, isOrgCodeRequired)
                        .build());
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, fragment, FRAGMENT_TAG_USER_DETAILS)
                        .commit();
            }
        }
    }
}
