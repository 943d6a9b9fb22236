/*
 * Exposes the radio group of the map time filter as a public field, so callers read and change the
 * checked option directly. No variables are declared: setVariable rejects every id, and
 * executeBindings only clears the single full-refresh flag. The radio group is found by id through
 * sViewsWithIds, and the root through its binding tag. Instances come from the inflate and bind
 * methods, and bind checks the layout tag first.
 */
package com.pelrenex.shai.databinding;

import com.pelrenex.shai.R;

/**
 * Views of layout_map_filter_time: the radio group choosing how far back the map shows items.
 */
public class LayoutMapFilterTimeBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The radio group is located by id into slot 1; since it is not found by tag, its tag is
        // left as it is.
        sViewsWithIds.put(R.id.radio_group_time, 1);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    public final android.widget.RadioGroup radioGroupTime;
    // dirty flags
    private long mDirtyFlags = -1L;

    public LayoutMapFilterTimeBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root at 0 and the radio group at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.radioGroupTime = (android.widget.RadioGroup) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The only flag is full refresh, and with no variables it has no views to update.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True only between an invalidateAll, including the one in the constructor, and the
            // next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observable fields were registered in the constructor, so nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flag is all the pass does.
            mDirtyFlags = 0;
        }
    }

    public static LayoutMapFilterTimeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutMapFilterTimeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // root gives the layout parameters, and the view is added to it only when attachToRoot is
        // true.
        return android.databinding.DataBindingUtil.<LayoutMapFilterTimeBinding>inflate(inflater, R.layout.layout_map_filter_time, root, attachToRoot, bindingComponent);
    }
    public static LayoutMapFilterTimeBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutMapFilterTimeBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // With no parent the view is not attached, and its root layout attributes get no parent to
        // resolve against.
        return bind(inflater.inflate(R.layout.layout_map_filter_time, null, false), bindingComponent);
    }
    public static LayoutMapFilterTimeBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutMapFilterTimeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Refuses any view whose tag is not this layout's tag, null included, with a
        // RuntimeException.
        if (!"layout/layout_map_filter_time_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutMapFilterTimeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
