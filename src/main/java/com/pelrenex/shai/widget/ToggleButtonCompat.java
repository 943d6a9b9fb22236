/*
 * An image button that keeps its own checked flag. Clicks and the silent setter both go through
 * setCheckedInternal, which ignores changes that leave the flag as it is, refreshes the drawable
 * state and tells the listener only for clicks. onCreateDrawableState adds state_checked while the
 * flag is set, so the drawables' selectors can show the checked look.
 */
package com.pelrenex.shai.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

/**
 * Image button with a checked state that flips on every click. The state is drawn through
 * {@code android:state_checked} of the button's drawables.
 */
public class ToggleButtonCompat extends AppCompatImageButton {

    /**
     * Merged into the drawable state while the button is checked. onCreateDrawableState reserves
     * one extra slot for it.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    /**
     * Starts false. It changes only through setCheckedInternal.
     */
    private boolean mChecked;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public ToggleButtonCompat(Context context) {
        super(context);
    }

    public ToggleButtonCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleButtonCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Holds a single listener: a new one replaces the old, and null stops notifications.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * Changes the checked state without telling the listener.
     */
    public void setCheckedSilently(boolean checked) {
        setCheckedInternal(checked, false);
    }

    @Override
    public boolean performClick() {
        // The new state is reported before the click listeners run.
        setCheckedInternal(!mChecked, true);
        return super.performClick();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asking for one extra slot leaves room at the end of the array, which mergeDrawableStates
        // needs to append state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    private void setCheckedInternal(boolean checked, boolean notify) {
        // When the state is unchanged it returns early, so the drawables are not refreshed and the
        // listener is not told.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        // Makes the view call onCreateDrawableState again, so the drawables pick up the new flag.
        refreshDrawableState();
        // The listener runs after the flag has changed and the drawable state has been refreshed.
        if (notify && mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    /**
     * Told when a click changes the checked state.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(ToggleButtonCompat buttonView, boolean isChecked);
    }
}
