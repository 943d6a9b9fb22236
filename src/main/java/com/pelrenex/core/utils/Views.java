/*
 * Defers a callback until a view has been laid out: a one-shot global layout listener removes
 * itself on the first dispatch and then hands the view to ViewMeasureCallback, when its sizes are
 * known.
 */
package com.pelrenex.core.utils;

import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;

public class Views {

    public static <T extends View> void requestMeasures(
            @NonNull final T view,
            @NonNull final ViewMeasureCallback<T> viewMeasureCallback) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The observer is fetched again because the one used at registration may
                        // no longer be alive; a dead observer skips both removal and the callback
                        // for that dispatch.
                        final ViewTreeObserver observer = view.getViewTreeObserver();
                        if (observer.isAlive()) {
                            // removeOnGlobalLayoutListener exists from API 16; older releases only
                            // have the earlier-named method.
                            if (Build.VERSION.SDK_INT >= 16) {
                                observer.removeOnGlobalLayoutListener(this);
                            } else {
                                observer.removeGlobalOnLayoutListener(this);
                            }
                            viewMeasureCallback.onSizesAvailable(view);
                        }
                    }
                }
        );
    }

    public interface ViewMeasureCallback<T extends View> {
        void onSizesAvailable(final T view);
    }
}
