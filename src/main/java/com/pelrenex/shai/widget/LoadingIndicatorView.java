/*
 * A FrameLayout that builds one indeterminate ProgressBar in code, so it needs no layout resource.
 */
package com.pelrenex.shai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Indeterminate progress spinner centred in its bounds, for layouts that show it while content
 * is loading. Callers only change its visibility.
 */
public class LoadingIndicatorView extends FrameLayout {

    public LoadingIndicatorView(Context context) {
        // Every constructor chains into the three-argument one, so the spinner is added exactly
        // once.
        this(context, null);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // WRAP_CONTENT with CENTER gravity keeps the spinner at its natural size in the middle,
        // however large the frame is.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }
}
