/*
 * Binds the selected-item pane of the map layout. Callers set imageUrl, title, date, drawCircle
 * and defaultImage through the setters or through setVariable. Each setter stores the value,
 * raises its bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears the
 * flags and pushes only what changed: the icon through the project's
 * ImageViewBindingAdapter.loadImage, and the title and date as text. The locate button, map type
 * pane and touch wrapper are exposed unbound for the caller to handle.
 */
package com.pelrenex.shai.databinding;

import com.pelrenex.shai.BR;
import com.pelrenex.shai.R;

/**
 * Views of fragment_map_item: the map controls and the pane describing the selected item (image,
 * title and date).
 */
public class FragmentMapItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only views the caller reaches directly get ids here. The icon, title and date at slots 1
        // to 3 are found by mapBindings from the layout's binding tags, which is why the
        // constructor clears their tags afterwards.
        sViewsWithIds.put(R.id.touch_wrapper_view, 4);
        sViewsWithIds.put(R.id.layout_map_type_pane, 5);
        sViewsWithIds.put(R.id.button_locate, 6);
    }
    // views
    public final android.support.design.widget.FloatingActionButton buttonLocate;
    public final android.widget.LinearLayout layoutMapTypePane;
    private final android.widget.TextView mapSelectedItemDate;
    private final android.widget.ImageView mapSelectedItemIcon;
    private final android.widget.TextView mapSelectedItemTitle;
    private final android.widget.FrameLayout mboundView0;
    public final android.view.View touchWrapperView;
    // variables
    private java.lang.String mImageUrl;
    private java.lang.String mTitle;
    private java.lang.String mDate;
    private boolean mDrawCircle;
    private int mDefaultImage;
    // dirty flags
    private long mDirtyFlags = -1L;

    public FragmentMapItemBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Uses 7 slots: the root, the three bound views and the three views found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.buttonLocate = (android.support.design.widget.FloatingActionButton) bindings[6];
        this.layoutMapTypePane = (android.widget.LinearLayout) bindings[5];
        this.mapSelectedItemDate = (android.widget.TextView) bindings[3];
        this.mapSelectedItemDate.setTag(null);
        this.mapSelectedItemIcon = (android.widget.ImageView) bindings[1];
        this.mapSelectedItemIcon.setTag(null);
        this.mapSelectedItemTitle = (android.widget.TextView) bindings[2];
        this.mapSelectedItemTitle.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.touchWrapperView = (android.view.View) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x20 is part of every mask in executeBindings, so a single full pass rewrites the
            // icon, the title and the date.
            mDirtyFlags = 0x20L;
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
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for ids this layout does not declare. drawCircle and defaultImage are
        // unboxed when passed to their setters, so a null Boolean or Integer throws
        // NullPointerException here.
        boolean variableSet = true;
        switch(variableId) {
            case BR.imageUrl :
                setImageUrl((java.lang.String) variable);
                break;
            case BR.title :
                setTitle((java.lang.String) variable);
                break;
            case BR.date :
                setDate((java.lang.String) variable);
                break;
            case BR.drawCircle :
                setDrawCircle((java.lang.Boolean) variable);
                break;
            case BR.defaultImage :
                setDefaultImage((java.lang.Integer) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setImageUrl(java.lang.String ImageUrl) {
        // Bits from several setter calls OR together until the next pass. For example, setTitle
        // followed by setDate leaves 0x6, and one pass then updates both texts while the image
        // load is skipped.
        this.mImageUrl = ImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear about the change before the rebind is requested.
        notifyPropertyChanged(BR.imageUrl);
        super.requestRebind();
    }
    public void setTitle(java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    public void setDate(java.lang.String Date) {
        this.mDate = Date;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.date);
        super.requestRebind();
    }
    /**
     * Raises 0x8, which is inside the 0x39 image mask, so changing drawCircle alone reloads the
     * image with the unchanged URL.
     */
    public void setDrawCircle(boolean DrawCircle) {
        this.mDrawCircle = DrawCircle;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.drawCircle);
        super.requestRebind();
    }
    /**
     * Raises 0x10, which is also inside the image mask, so a new placeholder triggers a reload.
     */
    public void setDefaultImage(int DefaultImage) {
        this.mDefaultImage = DefaultImage;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.defaultImage);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The values are read after the lock is released. A setter running now may store a newer
        // value, but its bit lands in mDirtyFlags after the clear and triggers another pass.
        java.lang.String imageUrl = mImageUrl;
        java.lang.String title = mTitle;
        java.lang.String date = mDate;
        boolean drawCircle = mDrawCircle;
        int defaultImage = mDefaultImage;
        // 0x39 = imageUrl, drawCircle, defaultImage or all.
        if ((dirtyFlags & 0x39L) != 0) {
            // All three arguments travel together, so any one of the three bits reloads the image
            // using the current values of the other two.
            com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter.loadImage(this.mapSelectedItemIcon, imageUrl, drawCircle, defaultImage);
        }
        // 0x22 means title or full rebind. After setTitle alone the flags are 0x2: 0x39 & 0x2 is
        // 0, so the image is skipped; 0x22 & 0x2 is 0x2, so the title is set; 0x24 & 0x2 is 0, so
        // the date is left alone.
        if ((dirtyFlags & 0x22L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mapSelectedItemTitle, title);
        }
        // 0x24 means date or full rebind.
        if ((dirtyFlags & 0x24L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mapSelectedItemDate, date);
        }
    }

    public static FragmentMapItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMapItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates the layout and builds this binding from it. The
        // parentless overload below inflates the layout itself and routes through bind.
        return android.databinding.DataBindingUtil.<FragmentMapItemBinding>inflate(inflater, R.layout.fragment_map_item, root, attachToRoot, bindingComponent);
    }
    public static FragmentMapItemBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMapItemBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_map_item, null, false), bindingComponent);
    }
    public static FragmentMapItemBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMapItemBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view other than this layout's root, including one with a null tag, is rejected with
        // a RuntimeException.
        if (!"layout/fragment_map_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMapItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): imageUrl
        flag 1 (0x2L): title
        flag 2 (0x4L): date
        flag 3 (0x8L): drawCircle
        flag 4 (0x10L): defaultImage
        flag 5 (0x20L): null
    flag mapping end*/
}
