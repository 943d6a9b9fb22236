/*
 * Exposes the root of the second walk-with-me layout as the public field walkWithMeSecond, so
 * callers can act on the whole layout directly. No variables are declared: setVariable rejects
 * every id, and executeBindings only clears the single full-refresh flag. The inflate and bind
 * methods create instances, and bind checks the root's layout tag first.
 */
package com.pelrenex.shai.databinding;

import com.pelrenex.shai.R;

/**
 * Binding of walk_with_me_second, the second walk-with-me screen; its root is shown or hidden as a whole.
 */
public class WalkWithMeSecondBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.LinearLayout walkWithMeSecond;
    // dirty flags
    private long mDirtyFlags = -1L;

    public WalkWithMeSecondBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // A single slot holds the root; no inner views are mapped.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        // The root is public here, so callers reach it without going through getRoot().
        this.walkWithMeSecond = (android.widget.LinearLayout) bindings[0];
        // Its binding tag is cleared because the field now holds the view.
        this.walkWithMeSecond.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only flag and means full refresh; there are no views for it to update.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True only until the scheduled pass clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero observable fields registered in the constructor, there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flag is all the pass does.
            mDirtyFlags = 0;
        }
    }

    public static WalkWithMeSecondBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static WalkWithMeSecondBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Layout parameters come from root, and the view is attached only when attachToRoot is
        // true.
        return android.databinding.DataBindingUtil.<WalkWithMeSecondBinding>inflate(inflater, R.layout.walk_with_me_second, root, attachToRoot, bindingComponent);
    }
    public static WalkWithMeSecondBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static WalkWithMeSecondBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with a null parent, so it is not attached and gets no layout parameters from a
        // parent.
        return bind(inflater.inflate(R.layout.walk_with_me_second, null, false), bindingComponent);
    }
    public static WalkWithMeSecondBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static WalkWithMeSecondBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other view throws.
        if (!"layout/walk_with_me_second_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WalkWithMeSecondBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
