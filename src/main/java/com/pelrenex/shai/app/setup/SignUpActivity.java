/*
 * Base for sign-up screens with the same deferred background loading as SetupActivity, but using
 * the sign-up layout, which must contain a view with id background.
 */
package com.pelrenex.shai.app.setup;

import android.os.Bundle;
import android.widget.ImageView;

import com.pelrenex.core.utils.Views;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseActivity;
import com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter;

public abstract class SignUpActivity extends BaseActivity {

    private static final String BACKGROUND_PATH = "file:///android_asset/bg_login.jpg";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_up);

        final ImageView backgroundImage = (ImageView) findViewById(R.id.background);

        // The image is resized to the measured view, so it is requested only after sizes are
        // known; a view that measures 0 on either side gets no image.
        Views.requestMeasures(backgroundImage, new Views.ViewMeasureCallback<ImageView>() {
            @Override
            public void onSizesAvailable(final ImageView view) {
                if (view.getWidth() > 0 && view.getHeight() > 0) {
                    ImageViewBindingAdapter.loadImageResize(view, BACKGROUND_PATH);
                }
            }
        });
    }
}
