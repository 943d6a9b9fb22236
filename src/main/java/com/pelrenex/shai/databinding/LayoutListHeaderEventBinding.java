/*
 * Binds one String, the event header, to the TextView inside the layout_list_header_event layout,
 * whose root is a FrameLayout. setEventHeader stores the value, sets dirty bit 0x1 under the
 * object's lock, notifies property 30 and requests a rebind. executeBindings takes and clears the
 * bits and writes the text when bit 0x1 or the full-refresh bit 0x2 is set. The static inflate and
 * bind methods check the root's layout tag and run the constructor, which maps the two views and
 * queues a first full bind.
 */
package com.pelrenex.shai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LayoutListHeaderEventBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.FrameLayout rootLayout;
    private final android.widget.TextView headerText;
    // variables
    private java.lang.String mEventHeader;

    /**
     * mapBindings returns 2 slots: 0 is the root FrameLayout and 1 the header TextView. Tags are
     * cleared after the casts, and invalidateAll makes the first pass set the text even if no
     * header was given.
     */
    public LayoutListHeaderEventBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerText = (android.widget.TextView) bindings[1];
        this.headerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwriting with 0x2 discards pending bits, but 0x2 is inside the 0x3 mask, so the
        // header is still rewritten.
        synchronized(this) {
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 30 : // eventHeader
                setEventHeader((java.lang.String) variable);
                break;
            default :
                variableSet = false;
                break;
            }
        return variableSet;
    }

    /**
     * The value is written before the locked bit update. The lock guards only the dirty bits that
     * executeBindings reads and clears.
     */
    public void setEventHeader(java.lang.String eventHeader) {
        this.mEventHeader = eventHeader;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    public java.lang.String getEventHeader() {
        return mEventHeader;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing together under the lock means a concurrent setEventHeader sets its
        // bit again for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String eventHeader = mEventHeader;

        // Mask 0x3 covers the header bit (0x1) and full refresh (0x2). A null header is passed to
        // setText unchanged.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.headerText, eventHeader);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static LayoutListHeaderEventBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutListHeaderEventBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<LayoutListHeaderEventBinding>inflate(inflater, com.pelrenex.shai.R.layout.layout_list_header_event, root, attachToRoot, bindingComponent);
    }
    public static LayoutListHeaderEventBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutListHeaderEventBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.pelrenex.shai.R.layout.layout_list_header_event, null, false), bindingComponent);
    }
    public static LayoutListHeaderEventBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutListHeaderEventBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag must match this layout exactly. Any other tag, or none, throws a
        // RuntimeException that names the tag found.
        if (!"layout/layout_list_header_event_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutListHeaderEventBinding(bindingComponent, view);
    }
}
