/*
 * Holds a group's name and information strings and writes them into the row's two text views. Each
 * setter stores its value, sets bit 0x1 or 0x2 in mDirtyFlags and requests a rebind.
 * executeBindings takes and clears the flags under the lock, then updates each text view whose own
 * bit, or the full-refresh bit 0x4, is set. The constructor's invalidateAll call sets 0x4, so the
 * first pass fills both views. Instances come from the static inflate and bind methods, and bind
 * checks the layout tag on the root first.
 */
package com.pelrenex.shai.databinding;

import com.pelrenex.shai.BR;
import com.pelrenex.shai.R;

/**
 * Binds a row of the groups list: the group name and its information line.
 */
public class LayoutListGroupBinding extends android.databinding.ViewDataBinding {

    /**
     * Both text views are reached through binding tags; none is looked up by id.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.TextView textInformation;
    private final android.widget.TextView textName;
    // variables
    private java.lang.String mName;
    private java.lang.String mInformation;
    // dirty flags
    private long mDirtyFlags = -1L;

    public LayoutListGroupBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Slot 1 is the name view and slot 2 the information view; the fields are assigned in a
        // different order, so go by the indices.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textInformation = (android.widget.TextView) bindings[2];
        // The binding now holds these views directly, so their binding tags are cleared.
        this.textInformation.setTag(null);
        this.textName = (android.widget.TextView) bindings[1];
        this.textName.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so both texts are written on the first pass even if no setter
        // is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 alone covers both views, so any earlier variable bits are dropped.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, the full-refresh bit after construction included, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown ids return false and leave the binding unchanged.
        boolean variableSet = true;
        switch(variableId) {
            case BR.name :
                // A value that is not a String throws ClassCastException; null passes the cast and
                // reaches the text view as null.
                setName((java.lang.String) variable);
                break;
            case BR.information :
                setInformation((java.lang.String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setName(java.lang.String Name) {
        // Stored before the bit is set, so the pass that clears 0x1 reads this name.
        this.mName = Name;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.name);
        // Only schedules the update; executePendingBindings on the binding applies it at once.
        super.requestRebind();
    }
    public void setInformation(java.lang.String Information) {
        this.mInformation = Information;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.information);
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
            // Taking and clearing together lets a setter that runs during the update set a new bit
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String name = mName;
        java.lang.String information = mInformation;
        // 0x5 is name (0x1) or full refresh (0x4); after only setInformation the flags are 0x2,
        // 0x2 & 0x5 = 0, so the name view is not touched.
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textName, name);
        }
        // 0x6 is information (0x2) or full refresh (0x4); after only setName, 0x1 & 0x6 = 0 and
        // this view is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textInformation, information);
        }
    }

    public static LayoutListGroupBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutListGroupBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot false, the row gets layout parameters from root but is not added to
        // it.
        return android.databinding.DataBindingUtil.<LayoutListGroupBinding>inflate(inflater, R.layout.layout_list_group, root, attachToRoot, bindingComponent);
    }
    public static LayoutListGroupBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutListGroupBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // No parent is given, so the root's layout attributes are not turned into layout
        // parameters.
        return bind(inflater.inflate(R.layout.layout_list_group, null, false), bindingComponent);
    }
    public static LayoutListGroupBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutListGroupBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root that carries this layout's tag is accepted; any other tag, null included,
        // throws.
        if (!"layout/layout_list_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutListGroupBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): name
        flag 1 (0x2L): information
        flag 2 (0x4L): null
    flag mapping end*/
}
