/*
 * Binds the pick-location fragment layout to one string, an address, which sets both the text and
 * the visibility of a single text view; it also exposes the touch wrapper view as a field.
 * setAddress stores the string, ORs bit 0 into mDirtyFlags under the object's lock and asks for a
 * rebind. executeBindings then takes and clears the flags, and when bit 0 or the rebind-everything
 * bit is set, it writes the text and shows the view only for a non-empty address. The inflate and
 * bind factories create instances, and bind refuses any view not tagged for this layout.
 */
package com.pelrenex.shai.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.pelrenex.shai.R;

public class FragmentPickLocationBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the touch wrapper is found by id, in slot 2; slots 0 and 1 hold the root layout and
        // the address view, both found by binding tag.
        sViewsWithIds.put(R.id.touch_wrapper_view, 2);
    }
    private final android.widget.TextView address;
    private final android.widget.LinearLayout linearLayout;
    public final android.view.View touchWrapperView;
    private java.lang.String mAddress;
    // bit 0: address, bit 1: rebind everything
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentPickLocationBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots, indices 0 to 2, matching the reads below.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.address = (android.widget.TextView) bindings[1];
        this.address.setTag(null);
        this.linearLayout = (android.widget.LinearLayout) bindings[0];
        this.linearLayout.setTag(null);
        this.touchWrapperView = (android.view.View) bindings[2];
        setRootTag(root);
        // The first pass runs with a null address, so the address view starts hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 1, which the 0x3 mask in executeBindings accepts just as it
                // accepts bit 0.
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

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case 3 :
                // The cast requires a String, so a value of any other type throws
                // ClassCastException.
                setAddress((java.lang.String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setAddress(java.lang.String Address) {
        // The field is written outside the lock; repeated calls before a rebind collapse into one
        // pass that uses the last string.
        this.mAddress = Address;
        synchronized(this) {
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
        // Nothing is observed, so only setAddress marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a setAddress during the pass sets a
        // new bit and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int addressVisibility = 0;
        java.lang.String address = mAddress;
        boolean addressIsEmptyTrueFalse = false;

        if ((dirtyFlags & 0x3L) != 0) {
            // read android.text.TextUtils.isEmpty(address)
            addressIsEmptyTrueFalse = android.text.TextUtils.isEmpty(address);
            if((dirtyFlags & 0x3L) != 0) {
                if(addressIsEmptyTrueFalse) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read android.text.TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE
                addressVisibility = ((addressIsEmptyTrueFalse) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Text and visibility are written together from the same snapshot of mAddress, so they
        // always agree after a pass.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.address, address);
            this.address.setVisibility(addressVisibility);
        }
    }
    public static FragmentPickLocationBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPickLocationBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding from the layout; the cast relies on that layout
        // mapping to this class.
        return (FragmentPickLocationBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.pelrenex.shai.R.layout.fragment_pick_location, root, attachToRoot, bindingComponent);
    }
    public static FragmentPickLocationBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPickLocationBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then leaves the tag check to bind.
        return bind(inflater.inflate(com.pelrenex.shai.R.layout.fragment_pick_location, null, false), bindingComponent);
    }
    public static FragmentPickLocationBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPickLocationBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker and names the actual tag in the
        // message.
        if (!"layout/fragment_pick_location_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPickLocationBinding(bindingComponent, view);
    }
}
