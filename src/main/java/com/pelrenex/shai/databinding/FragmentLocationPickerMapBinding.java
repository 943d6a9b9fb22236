/*
 * Connects a location-picker layout to one string value. Inflating or binding the view tree maps
 * five view slots into typed fields. setAddress stores the string, sets dirty bit 0x1 and requests
 * a rebind. The next pass, executeBindings, reads and clears the bits under the instance lock, and
 * writes the address into textAddress only when 0x1 or the invalidate-all bit 0x2 is set.
 */
package com.pelrenex.shai.databinding;

import com.pelrenex.shai.R;

public class FragmentLocationPickerMapBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array that mapBindings returns; slots 0 and 1, used for the
     * root and textAddress, are not listed here.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.center_anchor, 2);
        sViewsWithIds.put(R.id.touch_wrapper_view, 3);
        sViewsWithIds.put(R.id.button_locate, 4);
    }
    // views
    public final android.support.design.widget.FloatingActionButton buttonLocate;
    public final android.view.View centerAnchor;
    private final android.widget.FrameLayout mboundView0;
    public final android.support.v7.widget.AppCompatTextView textAddress;
    public final android.view.View touchWrapperView;
    // variables
    private java.lang.String mAddress;

    public FragmentLocationPickerMapBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // The count 5 must exceed the highest slot used below, which is 4, and each cast assumes
        // the layout puts a view of that type in that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.buttonLocate = (android.support.design.widget.FloatingActionButton) bindings[4];
        this.centerAnchor = (android.view.View) bindings[2];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textAddress = (android.support.v7.widget.AppCompatTextView) bindings[1];
        this.textAddress.setTag(null);
        this.touchWrapperView = (android.view.View) bindings[3];
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones, and this call replaces it
        // with 0x2, so the first pass sets the text even though mAddress is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed, because 0x2 on its own satisfies the only mask in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any id other than 3 returns false so the caller can tell the variable is not part of this
     * layout; a non-String value for id 3 throws ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 3 :
                setAddress((java.lang.String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setAddress(java.lang.String Address) {
        this.mAddress = Address;
        synchronized(this) {
            // Set under the lock so the read-and-clear in executeBindings cannot lose the bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public java.lang.String getAddress() {
        return mAddress;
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
            mDirtyFlags = 0;
        }
        java.lang.String address = mAddress;

        // The mask 0x3 is address (0x1) plus invalidate-all (0x2). After setAddress alone,
        // dirtyFlags is 0x1, and 0x1 & 0x3 = 0x1, so the text is updated.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textAddress, address);
        }
    }

    public static FragmentLocationPickerMapBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentLocationPickerMapBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentLocationPickerMapBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_location_picker_map, root, attachToRoot, bindingComponent);
    }
    public static FragmentLocationPickerMapBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentLocationPickerMapBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_location_picker_map, null, false), bindingComponent);
    }
    public static FragmentLocationPickerMapBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentLocationPickerMapBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag must name this layout. Any other view, including an untagged one, fails
        // here before the slot casts could misfire.
        if (!"layout/fragment_location_picker_map_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLocationPickerMapBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): address
        flag 1 (0x2L): null
    flag mapping end*/
}
