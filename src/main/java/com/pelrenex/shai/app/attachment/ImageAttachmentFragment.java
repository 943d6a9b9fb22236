/*
 * Shows an image attachment. Its path comes either from the first row of a one-column cursor or
 * from a local path, and both go to showImage. showImage waits until the ImageView has been
 * measured, then loads the image with Picasso scaled to those bounds. The fragment switches to the
 * content view on success and to an error message on failure. onPause cancels a pending load only
 * when the fragment is leaving for good.
 */
package com.pelrenex.shai.app.attachment;

import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.core.utils.Views;
import com.pelrenex.shai.R;
import com.pelrenex.shai.databinding.FragmentAttachmentViewImageBinding;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImageAttachmentFragment extends AttachmentFragment {

    private static final String[] PROJECTION = { "path" };
    /**
     * Column index into PROJECTION; it must match the array order.
     */
    private static final int PROJECTION_INDEX_PATH = 0;

    private FragmentAttachmentViewImageBinding mBinding;

    public static ImageAttachmentFragment createInstance(Uri attachmentUri) {
        ImageAttachmentFragment fragment = new ImageAttachmentFragment();
        Bundle args = new BundleBuilder().putParcelable("attachment_extra_item_uri", attachmentUri).build();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_attachment_view_image, container, false);

        setManageContentView(mBinding.getRoot());

        return mBinding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancel loading this image in order to free resources
        if (isDetached() || getActivity().isFinishing()) {
            Picasso.with(getContext()).cancelRequest(mBinding.image);
        }
    }

    @Override
    protected String[] getProjection() {
        return PROJECTION;
    }

    @Override
    protected void onAttachmentResult(Cursor result) {
        // moveToFirst must succeed before isNull reads the row, so a null, empty or path-less
        // cursor all show the same error.
        if (result == null || !result.moveToFirst() || result.isNull(PROJECTION_INDEX_PATH)) {
            mBinding.setErrorMessage(getString(R.string.error_no_content));

            showError();

            return;
        }

        String imagePath = result.getString(PROJECTION_INDEX_PATH);

        showImage(imagePath);
    }

    @Override
    protected void onLocalAttachmentResult(String imagePath) {
        showImage(imagePath);
    }

    protected void showImage(final String imagePath) {
        // Wait until the ImageView is measured so the image is resized to fit it
        Views.requestMeasures(mBinding.image, new Views.ViewMeasureCallback<ImageView>() {
            @Override
            public void onSizesAvailable(final ImageView view) {
                // centerInside together with resize scales the image to fit entirely within the
                // view while keeping its aspect ratio. For example, a 2000x1000 image in a
                // 1000x1000 view ends up 1000x500.
                Picasso.with(getContext())
                        .load(imagePath)
                        .centerInside()
                        .resize(view.getWidth(), view.getHeight())
                        .into(mBinding.image, new Callback() {
                            @Override
                            public void onSuccess() {
                                showContent();
                            }

                            @Override
                            public void onError() {
                                // A load failure shows the same message as missing data, so the
                                // user cannot tell the two apart.
                                mBinding.setErrorMessage(getString(R.string.error_no_content));

                                showError();
                            }
                        });
            }
        });
    }
}
