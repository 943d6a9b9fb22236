/*
 * Keeps the four values for the empty-mail-folder view and pushes them into its image and text
 * views. Each setter stores its value, sets one bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears all bits under the lock, then updates only the views
 * whose inputs changed. invalidateAll sets a separate full-refresh bit that makes both views
 * update, and the constructor calls it so the first pass writes everything. Instances come only
 * from the static inflate and bind methods, and bind checks the root's layout tag before building
 * one.
 */
package com.pelrenex.shai.databinding;

import com.pelrenex.shai.BR;
import com.pelrenex.shai.R;

/**
 * Binds layout_empty_mail_folder, shown instead of an empty mail list: an image and a text.
 */
public class LayoutEmptyMailFolderBinding extends android.databinding.ViewDataBinding {

    /**
     * No included layouts and no id lookups: all three views are reached through their binding
     * tags.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.ImageView mboundView1;
    private final android.widget.TextView mboundView2;
    // variables
    private java.lang.String mImageUrl;
    /**
     * The primitive fields start as false and 0, so a pass that runs before setDrawCircle or
     * setDefaultImage hands those defaults to the image loader.
     */
    private boolean mDrawCircle;
    private int mDefaultImage;
    private java.lang.String mEmptyFolderText;
    // dirty flags
    private long mDirtyFlags = -1L;

    public LayoutEmptyMailFolderBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Collects the three tagged views into slots 0 to 2; the indices read below must match the
        // tags in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Once mapping is done the binding holds the views directly, so their binding tags are
        // cleared.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // setRootTag attaches this binding to the root, so the binding can later be found from the
        // view.
        setRootTag(root);
        // Without this call nothing would be written until a setter ran; bit 0x10 forces both
        // views to update on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because the full-refresh bit 0x10 already selects every
            // view and the variable bits add nothing.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after any setter,
            // since each setter sets a bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids this layout does not declare return false, so the caller can tell the value was
        // ignored.
        boolean variableSet = true;
        switch(variableId) {
            case BR.imageUrl :
                setImageUrl((java.lang.String) variable);
                break;
            case BR.drawCircle :
                // The cast and then the unboxing mean a non-Boolean value throws
                // ClassCastException and a null throws NullPointerException here.
                setDrawCircle((java.lang.Boolean) variable);
                break;
            case BR.defaultImage :
                // Same rule as above for Integer: a null or wrongly typed value throws instead of
                // being ignored.
                setDefaultImage((java.lang.Integer) variable);
                break;
            case BR.emptyFolderText :
                setEmptyFolderText((java.lang.String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setImageUrl(java.lang.String ImageUrl) {
        // The value is stored before the bit is set under the lock, so the pass that clears bit
        // 0x1 reads this URL.
        this.mImageUrl = ImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners registered on this binding hear of the change before the rebind is even
        // scheduled.
        notifyPropertyChanged(BR.imageUrl);
        // requestRebind schedules executeBindings instead of running it, so several setters in a
        // row end in one pass that sees all their bits.
        super.requestRebind();
    }
    public void setDrawCircle(boolean DrawCircle) {
        this.mDrawCircle = DrawCircle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.drawCircle);
        super.requestRebind();
    }
    public void setDefaultImage(int DefaultImage) {
        this.mDefaultImage = DefaultImage;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.defaultImage);
        super.requestRebind();
    }
    public void setEmptyFolderText(java.lang.String EmptyFolderText) {
        this.mEmptyFolderText = EmptyFolderText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.emptyFolderText);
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
            // Copying and clearing in one locked step means a setter that runs while the views are
            // being updated sets a fresh bit, which the next pass handles.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The values are read after the flags are taken, so they are at least as new as the bits
        // that selected them.
        java.lang.String imageUrl = mImageUrl;
        boolean drawCircle = mDrawCircle;
        int defaultImage = mDefaultImage;
        java.lang.String emptyFolderText = mEmptyFolderText;
        // 0x17 = imageUrl, drawCircle, defaultImage or all.
        if ((dirtyFlags & 0x17L) != 0) {
            // All three image inputs go to the loader together, so changing any one of them
            // reloads the image with the current values of the other two.
            com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter.loadImage(this.mboundView1, imageUrl, drawCircle, defaultImage);
        }
        // 0x18 is emptyFolderText (0x8) or full refresh (0x10); after only setImageUrl the flags
        // are 0x1, 0x1 & 0x18 = 0, and the text is left alone.
        if ((dirtyFlags & 0x18L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, emptyFolderText);
        }
    }

    public static LayoutEmptyMailFolderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil; the four-argument overload does the
        // work.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutEmptyMailFolderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // root serves as the parent for layout parameters, and the view is added to it only when
        // attachToRoot is true.
        return android.databinding.DataBindingUtil.<LayoutEmptyMailFolderBinding>inflate(inflater, R.layout.layout_empty_mail_folder, root, attachToRoot, bindingComponent);
    }
    public static LayoutEmptyMailFolderBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutEmptyMailFolderBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // With a null parent the root's layout attributes have nothing to resolve against, and the
        // view is not attached anywhere.
        return bind(inflater.inflate(R.layout.layout_empty_mail_folder, null, false), bindingComponent);
    }
    public static LayoutEmptyMailFolderBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutEmptyMailFolderBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view without this exact tag, including one whose tag is null, throws a
        // RuntimeException, so only roots inflated from this layout are bound.
        if (!"layout/layout_empty_mail_folder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutEmptyMailFolderBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): imageUrl
        flag 1 (0x2L): drawCircle
        flag 2 (0x4L): defaultImage
        flag 3 (0x8L): emptyFolderText
        flag 4 (0x10L): null
    flag mapping end*/
}
