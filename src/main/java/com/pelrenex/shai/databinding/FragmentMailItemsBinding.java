/*
 * Binds a mail-list screen whose root holds a RecyclerView, a loading-indicator view and an
 * included empty-folder layout that has its own binding. This binding updates no views itself. Its
 * four setters only record dirty bits, and executeBindings forwards each changed value to the
 * matching setter of the included binding, then runs that binding's pending work in the same pass.
 * invalidateAll and hasPendingBindings both reach into the included binding, so the two are
 * invalidated and reported as one.
 */
package com.pelrenex.shai.databinding;

import com.pelrenex.shai.R;

public class FragmentMailItemsBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Root slot 0 includes layout_empty_mail_folder, whose binding takes slot 1. list_items
        // takes slot 2 and layout_loading_indicator slot 3, so the mapped array has 4 slots.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"layout_empty_mail_folder"},
            new int[] {1},
            new int[] { R.layout.layout_empty_mail_folder});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.list_items, 2);
        sViewsWithIds.put(R.id.layout_loading_indicator, 3);
    }
    // views
    public final com.pelrenex.shai.databinding.LayoutEmptyMailFolderBinding layoutEmptyMailFolder;
    public final android.view.View layoutLoadingIndicator;
    public final android.support.v7.widget.RecyclerView listItems;
    private final android.widget.FrameLayout mboundView0;
    // variables
    private java.lang.String mImageUrl;
    private java.lang.String mEmptyFolderText;
    private int mDefaultImage;
    private boolean mDrawCircle;

    public FragmentMailItemsBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The 1 gives this binding one observed local field, id 0, and onFieldChange routes that
        // field to the included binding.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.layoutEmptyMailFolder = (com.pelrenex.shai.databinding.LayoutEmptyMailFolderBinding) bindings[1];
        // The included binding must be assigned before invalidateAll at the end of the
        // constructor, which calls into it.
        setContainedBinding(this.layoutEmptyMailFolder);
        // Slot 3, apart from the root FrameLayout in slot 0, which is mboundView0.
        this.layoutLoadingIndicator = (android.view.View) bindings[3];
        this.layoutLoadingIndicator.setTag(null);
        this.listItems = (android.support.v7.widget.RecyclerView) bindings[2];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 sits in all four forwarding masks, so a full invalidation pushes every
                // value into the included binding, even while it is null, zero or false.
                mDirtyFlags = 0x20L;
        }
        // The included binding is invalidated as well, so its own views are redone when
        // executeBindingsOn runs it in the next pass.
        layoutEmptyMailFolder.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, because this binding's
        // executeBindings flushes it.
        if (layoutEmptyMailFolder.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Ids not in the switch return false. For ids 20 and 23, a null value throws
     * NullPointerException on unboxing, and a value of the wrong type throws ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 20 :
                setDefaultImage((int) variable);
                break;
            case 23 :
                setDrawCircle((boolean) variable);
                break;
            case 26 :
                setEmptyFolderText((java.lang.String) variable);
                break;
            case 39 :
                setImageUrl((java.lang.String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setImageUrl(java.lang.String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public java.lang.String getImageUrl() {
        return mImageUrl;
    }
    public void setEmptyFolderText(java.lang.String EmptyFolderText) {
        this.mEmptyFolderText = EmptyFolderText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public java.lang.String getEmptyFolderText() {
        return mEmptyFolderText;
    }
    public void setDefaultImage(int DefaultImage) {
        this.mDefaultImage = DefaultImage;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public int getDefaultImage() {
        return mDefaultImage;
    }
    public void setDrawCircle(boolean DrawCircle) {
        this.mDrawCircle = DrawCircle;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    public boolean getDrawCircle() {
        return mDrawCircle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included binding, is handled here; any other id returns false,
        // which reports that no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutEmptyMailFolder((com.pelrenex.shai.databinding.LayoutEmptyMailFolderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutEmptyMailFolder(com.pelrenex.shai.databinding.LayoutEmptyMailFolderBinding object, int fieldId) {
        // fieldId 0 sets bit 0x1 and returns true. No forwarding mask contains 0x1, so the pass
        // that follows does nothing here except run the included binding through
        // executeBindingsOn.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String imageUrl = mImageUrl;
        java.lang.String emptyFolderText = mEmptyFolderText;
        int defaultImage = mDefaultImage;
        boolean drawCircle = mDrawCircle;

        // Each mask pairs one variable's bit with 0x20. After setDefaultImage alone, dirtyFlags is
        // 0x8, and 0x8 & 0x28 = 0x8, so only setDefaultImage is forwarded, while 0x8 & 0x22, 0x8 &
        // 0x30 and 0x8 & 0x24 are all 0.
        if ((dirtyFlags & 0x22L) != 0) {
            this.layoutEmptyMailFolder.setImageUrl(imageUrl);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.layoutEmptyMailFolder.setDrawCircle(drawCircle);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.layoutEmptyMailFolder.setDefaultImage(defaultImage);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.layoutEmptyMailFolder.setEmptyFolderText(emptyFolderText);
        }
        // Runs on every pass, so values forwarded above reach the included views in this same
        // pass.
        executeBindingsOn(layoutEmptyMailFolder);
    }

    public static FragmentMailItemsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMailItemsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentMailItemsBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_mail_items, root, attachToRoot, bindingComponent);
    }
    public static FragmentMailItemsBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMailItemsBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind so the tag check
        // applies on this path too.
        return bind(inflater.inflate(R.layout.fragment_mail_items, null, false), bindingComponent);
    }
    public static FragmentMailItemsBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMailItemsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root's tag must name this layout; otherwise this throws before any slot cast, and a
        // missing tag prints as null.
        if (!"layout/fragment_mail_items_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMailItemsBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutEmptyMailFolder
        flag 1 (0x2L): imageUrl
        flag 2 (0x4L): emptyFolderText
        flag 3 (0x8L): defaultImage
        flag 4 (0x10L): drawCircle
        flag 5 (0x20L): null
    flag mapping end*/
}
