/*
 * Binds one String, the display name, to the single TextView of the layout_list_community layout,
 * whose root is a RelativeLayout. setDisplayName stores the value, sets a dirty bit under the
 * object's lock and asks the base class to rebind. executeBindings later takes and clears those
 * bits and writes the text only when the name bit or the full-refresh bit is set. The static
 * inflate and bind methods are the entry points: they inflate or accept a root view, check its
 * layout tag and run the constructor, which maps the views and queues a first full bind.
 */
package com.pelrenex.shai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LayoutListCommunityBinding extends android.databinding.ViewDataBinding  {

    /**
     * Both tables are null, so mapBindings gets no included layouts and no id-only views to
     * resolve.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.TextView listItemCommunity;
    private final android.widget.RelativeLayout rootLayout;
    // variables
    private java.lang.String mDisplayName;

    /**
     * mapBindings walks root for 2 tagged views: slot 0 is the root RelativeLayout and slot 1 the
     * TextView. Each tag is cleared after its cast, and setRootTag then marks root as owned by
     * this binding. invalidateAll at the end sets the full-refresh bit, so the first
     * executeBindings writes the text even if setDisplayName is never called.
     */
    public LayoutListCommunityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.listItemCommunity = (android.widget.TextView) bindings[1];
        this.listItemCommunity.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This overwrites rather than ORs. Bit 0x2 means full refresh, and it is covered by the
        // 0x3 mask in executeBindings along with the displayName bit 0x1.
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
            case 22 : // displayName
                setDisplayName((java.lang.String) variable);
                break;
            default :
                variableSet = false;
                break;
            }
        return variableSet;
    }

    /**
     * The field is written outside the lock, which guards only the dirty bits that executeBindings
     * reads and clears under the same lock. Listeners are then told about id 22, and a rebind is
     * requested.
     */
    public void setDisplayName(java.lang.String displayName) {
        this.mDisplayName = displayName;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    public java.lang.String getDisplayName() {
        return mDisplayName;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step keeps a racing setter's bit from being lost: it
        // is set again and picked up by the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String displayName = mDisplayName;

        // Mask 0x3 is displayName (0x1) or full refresh (0x2). After construction the flags are
        // 0x2, so the text is set even while displayName is still null.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.listItemCommunity, displayName);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static LayoutListCommunityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutListCommunityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<LayoutListCommunityBinding>inflate(inflater, com.pelrenex.shai.R.layout.layout_list_community, root, attachToRoot, bindingComponent);
    }
    public static LayoutListCommunityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutListCommunityBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and attachToRoot false, so no parent layout params
        // apply before bind checks the tag.
        return bind(inflater.inflate(com.pelrenex.shai.R.layout.layout_list_community, null, false), bindingComponent);
    }
    public static LayoutListCommunityBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutListCommunityBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // This rejects views from any other layout. An untagged view fails too, because equals on
        // the literal with null is false.
        if (!"layout/layout_list_community_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutListCommunityBinding(bindingComponent, view);
    }
}
