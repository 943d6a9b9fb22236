/*
 * Gives fragments their host's navigation manager and forwards view fades to a ViewController
 * created in onAttach, so all fragments share one animation duration. The view helpers need the
 * fragment to be attached first.
 */
package com.pelrenex.shai.app;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelrenex.shai.navigation.NavigationManager;

/**
 * Base of the application's fragments: reaches the host activity's {@link NavigationManager} and
 * fades views with the shared animation duration.
 */
public abstract class BaseFragment extends Fragment {

    private ViewController mViewController;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new controller is made on each attach with that context. Before the first attach the
        // field is null.
        mViewController = new ViewController(context);
    }

    /**
     * The host must be a {@link BaseActivity}.
     */
    public NavigationManager getNavigationManager() {
        // getActivity is null while the fragment is detached.
        return ((BaseActivity) getActivity()).getNavigationManager();
    }

    protected void crossFadeViews(View showView, View hideView) {
        mViewController.crossFadeViews(showView, hideView);
    }

    protected void showView(View view) {
        mViewController.showView(view);
    }

    protected void hideView(View view) {
        mViewController.hideView(view);
    }

    protected void removeView(View view) {
        mViewController.removeView(view);
    }

    protected int getAnimationDuration() {
        return mViewController.getAnimationDuration();
    }
}
