package com.pelrenex.shai.app;

import android.view.View;

import com.pelrenex.shai.R;

/**
 * Base of the fragments that load their content. Its layout holds a loading indicator, the
 * content and an error message (ids layout_loading_indicator, layout_content_container and
 * layout_error_message); one of them is shown at a time. A layout may lack one of them, as list
 * screens whose list is the content do. The content is shown until a subclass says otherwise.
 */
public abstract class ContentFragment extends BaseFragment {

    private View mLoadingIndicatorView;
    private View mContentView;
    private View mErrorView;

    protected void setManageContentView(View root) {
        mLoadingIndicatorView = root.findViewById(R.id.layout_loading_indicator);
        mContentView = root.findViewById(R.id.layout_content_container);
        mErrorView = root.findViewById(R.id.layout_error_message);

        setVisible(mContentView, View.VISIBLE);
        setVisible(mLoadingIndicatorView, View.GONE);
        setVisible(mErrorView, View.GONE);
    }

    protected void showLoadingIndicator() {
        show(mLoadingIndicatorView, mContentView, mErrorView);
    }

    protected void showContent() {
        show(mContentView, mLoadingIndicatorView, mErrorView);
    }

    protected void showError() {
        show(mErrorView, mLoadingIndicatorView, mContentView);
    }

    private void show(View shown, View... hidden) {
        // A view that is still fading out is faded back in.
        if (shown != null && (shown.getVisibility() != View.VISIBLE || shown.getAlpha() < 1f)) {
            showView(shown);
        }
        for (View view : hidden) {
            if (view != null && view.getVisibility() == View.VISIBLE) {
                hideView(view);
            }
        }
    }

    private static void setVisible(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
