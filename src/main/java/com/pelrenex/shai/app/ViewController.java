/*
 * Fades views in and out with ViewPropertyAnimator, using one duration read from resources at
 * construction. Each method cancels the view's running animation before starting its own. A hide
 * leaves the view INVISIBLE, so it keeps its layout space, while a remove leaves it GONE.
 * crossFadeViews runs a show and a hide at the same time with the same duration.
 */
package com.pelrenex.shai.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.pelrenex.shai.R;

public class ViewController {
    private final int mAnimationDuration;

    public ViewController(Context context) {
        // The duration is read once from the application context's resources and kept for every
        // later animation.
        mAnimationDuration = context.getApplicationContext().getResources().getInteger(R.integer.animation_duration);
    }

    public void showView(@NonNull final View showView) {
        ViewPropertyAnimator viewPropertyAnimator = showView.animate();
        if (viewPropertyAnimator != null) {
            viewPropertyAnimator.cancel();
        }
        // Alpha is reset to 0 before the view is made visible, so the fade always starts from
        // fully transparent, even if the view was partly visible.
        showView.setAlpha(0f);
        showView.setVisibility(View.VISIBLE);

        showView.animate().alpha(1f).setDuration(mAnimationDuration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideView(@NonNull final View hideView) {
        ViewPropertyAnimator viewPropertyAnimator = hideView.animate();
        if (viewPropertyAnimator != null) {
            viewPropertyAnimator.cancel();
        }
        hideView.animate().alpha(0f).setDuration(mAnimationDuration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hideView.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void removeView(@NonNull final View hideView) {
        ViewPropertyAnimator viewPropertyAnimator = hideView.animate();
        if (viewPropertyAnimator != null) {
            viewPropertyAnimator.cancel();
        }
        hideView.animate().alpha(0f).setDuration(mAnimationDuration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                hideView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Both fades start together and last the same time, so one view appears while the other
     * disappears.
     */
    public void crossFadeViews(@NonNull View showView, @NonNull View hideView) {
        showView(showView);
        hideView(hideView);
    }

    public final int getAnimationDuration() {
        return mAnimationDuration;
    }
}
