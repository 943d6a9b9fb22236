/*
 * Shows an integer progress value as text and exposes the root and the failure-message view as
 * public fields. setProgress stores the number, sets bit 0x1 and requests a rebind.
 * executeBindings takes and clears the flags, and if 0x1 or the full-refresh bit 0x2 is set, it
 * writes the number's decimal text into the tagged text view. The failure-message view is found by
 * id and no binding pass touches it, so callers manage it directly. Instances come from inflate
 * and bind, and bind checks the layout tag first.
 */
package com.pelrenex.shai.databinding;

import com.pelrenex.shai.BR;
import com.pelrenex.shai.R;

/**
 * Binding of walk_with_me_third, the countdown walk-with-me screen: the seconds left before the
 * panic is sent and the message shown when sending failed.
 */
public class WalkWithMeThirdBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 2 is filled by id lookup, while slots 0 and 1 come from binding tags.
        sViewsWithIds.put(R.id.walk_with_me_failed_message, 2);
    }
    // views
    private final android.widget.TextView mboundView1;
    public final android.widget.TextView walkWithMeFailedMessage;
    public final android.widget.LinearLayout walkWithMeThird;
    // variables
    private int mProgress;
    // dirty flags
    private long mDirtyFlags = -1L;

    public WalkWithMeThirdBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, the progress text at 1 and the failure-message view at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        // Found by id rather than by tag, so its tag is not cleared, unlike the other two views.
        this.walkWithMeFailedMessage = (android.widget.TextView) bindings[2];
        this.walkWithMeThird = (android.widget.LinearLayout) bindings[0];
        this.walkWithMeThird.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit, so the progress text is written on the first pass even
        // without a setProgress call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 already covers the progress text, so bit 0x1 need not be kept.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending from construction until the first pass, and again after each setProgress.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids other than progress return false and change nothing.
        boolean variableSet = true;
        switch(variableId) {
            case BR.progress :
                // A null value throws NullPointerException when it is unboxed for setProgress, and
                // a non-Integer throws ClassCastException.
                setProgress((java.lang.Integer) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setProgress(int Progress) {
        // Stored before the bit is set, so the pass that clears 0x1 reads this number.
        this.mProgress = Progress;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.progress);
        // The view changes on the scheduled pass, not during this call; several quick calls end in
        // one pass showing the last value.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setProgress that runs during the update is picked up
            // by the next pass.
            mDirtyFlags = 0;
        }
        // mProgress is 0 until set, so a first pass with only the full-refresh bit shows "0".
        int progress = mProgress;
        java.lang.String progressString = null;

        // 0x3 is progress (0x1) or full refresh (0x2); with neither set, the text is left as it
        // is.
        if ((dirtyFlags & 0x3L) != 0) {
            // Plain decimal text with no padding or units: 12 becomes "12" and -1 becomes "-1".
            progressString = java.lang.String.valueOf(progress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, progressString);
        }
    }

    public static WalkWithMeThirdBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static WalkWithMeThirdBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // root supplies layout parameters, and the view is attached only when attachToRoot is
        // true.
        return android.databinding.DataBindingUtil.<WalkWithMeThirdBinding>inflate(inflater, R.layout.walk_with_me_third, root, attachToRoot, bindingComponent);
    }
    public static WalkWithMeThirdBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static WalkWithMeThirdBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // No parent is given, so the view is not attached and its root layout attributes are not
        // applied.
        return bind(inflater.inflate(R.layout.walk_with_me_third, null, false), bindingComponent);
    }
    public static WalkWithMeThirdBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static WalkWithMeThirdBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root without this layout's tag, a null tag included, is refused with a
        // RuntimeException.
        if (!"layout/walk_with_me_third_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WalkWithMeThirdBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): progress
        flag 1 (0x2L): null
    flag mapping end*/
}
