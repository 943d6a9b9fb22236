/*
 * Exposes the select-all row of the map filter and its check box as public fields, so callers wire
 * listeners and state themselves. No variables are declared: setVariable rejects every id, and
 * executeBindings only clears the dirty flags. The row and the check box are found by resource id
 * through sViewsWithIds, and the root through its binding tag. Instances come from the inflate and
 * bind methods, and bind checks the layout tag first.
 */
package com.pelrenex.shai.databinding;

import com.pelrenex.shai.R;

/**
 * Views of layout_map_filter_select_deselect: the row with the check box that selects or clears
 * every map filter.
 */
public class LayoutMapFilterSelectDeselectBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array; mapBindings puts each view with a listed id at
     * its slot.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 is the row and slot 2 the check box, and the constructor reads them at these same
        // indices.
        sViewsWithIds.put(R.id.map_filer_select_deselect, 1);
        sViewsWithIds.put(R.id.checkbox_select_deselect, 2);
    }
    // views
    public final android.support.v7.widget.AppCompatCheckBox checkboxSelectDeselect;
    public final android.widget.RelativeLayout mapFilerSelectDeselect;
    private final android.widget.LinearLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = -1L;

    public LayoutMapFilterSelectDeselectBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0 and the two id-mapped views at 1 and 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Views found by id keep their own tags; only the root's binding tag is cleared below.
        this.checkboxSelectDeselect = (android.support.v7.widget.AppCompatCheckBox) bindings[2];
        this.mapFilerSelectDeselect = (android.widget.RelativeLayout) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only flag and means full refresh; with no variables, the pass it triggers
            // does nothing but clear it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until the first pass clears 0x1, whether it was set by construction or by a
            // later invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables, so every id is reported as not set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers zero observable fields, so there is never a field change to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags is the whole pass; afterwards hasPendingBindings reports false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static LayoutMapFilterSelectDeselectBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutMapFilterSelectDeselectBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Layout parameters come from root, and the view is attached only when attachToRoot is
        // true.
        return android.databinding.DataBindingUtil.<LayoutMapFilterSelectDeselectBinding>inflate(inflater, R.layout.layout_map_filter_select_deselect, root, attachToRoot, bindingComponent);
    }
    public static LayoutMapFilterSelectDeselectBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutMapFilterSelectDeselectBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent and never attached; the caller adds the view where it is needed.
        return bind(inflater.inflate(R.layout.layout_map_filter_select_deselect, null, false), bindingComponent);
    }
    public static LayoutMapFilterSelectDeselectBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutMapFilterSelectDeselectBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root without this layout's tag, a null tag included, is refused with a
        // RuntimeException.
        if (!"layout/layout_map_filter_select_deselect_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutMapFilterSelectDeselectBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
