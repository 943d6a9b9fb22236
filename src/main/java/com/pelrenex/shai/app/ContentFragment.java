/*
 * Switches which of three state views is visible, keeping the shown one in a field rather than
 * reading visibilities. setManageContentView must run on the root view before any show call. Until
 * then all four fields are null and every show call returns without change.
 */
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
    /**
     * The view shown, or being faded in. Its fade may not have started yet, so the state is kept
     * here rather than read from the views.
     */
    private View mShownView;

    protected void setManageContentView(View root) {
        mLoadingIndicatorView = root.findViewById(R.id.layout_loading_indicator);
        mContentView = root.findViewById(R.id.layout_content_container);
        mErrorView = root.findViewById(R.id.layout_error_message);

        // Set directly, without animation, so the starting state is in place at once.
        setVisible(mContentView, View.VISIBLE);
        setVisible(mLoadingIndicatorView, View.GONE);
        setVisible(mErrorView, View.GONE);
        mShownView = mContentView;
    }

    protected void showLoadingIndicator() {
        show(mLoadingIndicatorView);
    }

    protected void showContent() {
        show(mContentView);
    }

    protected void showError() {
        show(mErrorView);
    }

    private void show(View shown) {
        // Asking for the view already shown returns at once, before any view is touched.
        if (shown == mShownView) {
            return;
        }
        // With a missing view the switch still happens. For example, showError with no error view
        // removes the shown content and records null as shown.
        for (View view : new View[]{mLoadingIndicatorView, mContentView, mErrorView}) {
            if (view == shown) {
                if (view != null) {
                    showView(view);
                }
            } else if (view == mShownView && view != null) {
                // Gone, not invisible: in a linear layout the hidden view leaves its space.
                removeView(view);
            }
        }
        // Recorded before any fade completes, so a second call right away compares against the new
        // state.
        mShownView = shown;
    }

    private static void setVisible(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
