/*
 * Forwards an error image, message and subtitle from callers into the nested error-message
 * binding. Setters record a value, set one bit in mDirtyFlags and request a rebind.
 * executeBindings takes and clears the bits under the lock and calls only the include setters
 * whose bits are present. invalidateAll sets 0x10, which every mask contains, so the first pass
 * after construction forwards all three values. inflate and bind share one path: the root tag must
 * name this layout before the constructor maps views into slots.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelrenex.shai.R;

/**
 * Binds the items-list layout. Only the included error-message layout receives values. listItems
 * and the loading indicator are exposed, but no bound value is written to them. Slot 1 holds the
 * include, slot 2 holds the list and slot 3 holds the loading indicator.
 */
public class FragmentItemsBinding extends ViewDataBinding {
    /**
     * Four slots in all; inside the root (index 0), the layout_error_message include fills slot 1.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @NonNull
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LayoutErrorMessageBinding layoutErrorMessage;
    @NonNull
    public final View layoutLoadingIndicator;
    @NonNull
    public final RecyclerView listItems;
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Holds the bits 0x1 include changed, 0x2 message, 0x4 image, 0x8 subtitle and 0x10 full
     * invalidate. Every access happens under this object's lock.
     */
    private long mDirtyFlags;
    @Nullable
    private Drawable mErrorImage;
    @Nullable
    private String mErrorMessage;
    @Nullable
    private String mErrorSubtitle;
    
    static {
        (sIncludes = new ViewDataBinding.IncludedLayouts(4)).setIncludes(0, new String[] { "layout_error_message" }, new int[] { 1 }, new int[] { R.layout.layout_error_message });
        (sViewsWithIds = new SparseIntArray()).put(R.id.list_items, 2);
        FragmentItemsBinding.sViewsWithIds.put(R.id.layout_loading_indicator, 3);
    }
    
    /**
     * The 1 passed to super is the one observed local field, the include. The -1 is replaced by
     * the 16 that invalidateAll sets at the end.
     */
    public FragmentItemsBinding(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        super(dataBindingComponent, view, 1);
        this.mDirtyFlags = -1L;
        // Four slots: 0 the root, 1 the included error layout, 2 the list, 3 the loading indicator.
        final Object[] mapBindings = mapBindings(dataBindingComponent, view, 4, FragmentItemsBinding.sIncludes, FragmentItemsBinding.sViewsWithIds);
        this.layoutErrorMessage = (LayoutErrorMessageBinding)mapBindings[1];
        // Links the include to this binding as its container.
        this.setContainedBinding(this.layoutErrorMessage);
        // Slot 3 is the loading indicator. Slot 0, the root view, is cast as mboundView0 below.
        this.layoutLoadingIndicator = (View)mapBindings[3];
        this.layoutLoadingIndicator.setTag((Object)null);
        this.listItems = (RecyclerView)mapBindings[2];
        this.mboundView0 = (FrameLayout)mapBindings[0];
        this.mboundView0.setTag((Object)null);
        // Attaches this binding to the root view so that it can be looked up from that view.
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    @NonNull
    public static FragmentItemsBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FragmentItemsBinding bind(@NonNull final View view, @Nullable final DataBindingComponent dataBindingComponent) {
        // Any tag other than this layout's exact marker, including null, throws with the tag in
        // the message.
        if ("layout/fragment_items_0".equals(view.getTag())) {
            return new FragmentItemsBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    
    @NonNull
    public static FragmentItemsBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FragmentItemsBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final DataBindingComponent dataBindingComponent) {
        // Inflates without a parent and without attaching, then applies the tag check in bind.
        return bind(layoutInflater.inflate(R.layout.fragment_items, (ViewGroup)null, false), dataBindingComponent);
    }
    
    @NonNull
    public static FragmentItemsBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FragmentItemsBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToRoot, @Nullable final DataBindingComponent dataBindingComponent) {
        return DataBindingUtil.inflate(layoutInflater, R.layout.fragment_items, viewGroup, attachToRoot, dataBindingComponent);
    }
    
    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        // Takes and clears the bits in one locked step, so a setter called during the pass is kept
        // for a later pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final String mErrorMessage = this.mErrorMessage;
        final Drawable mErrorImage = this.mErrorImage;
        final String mErrorSubtitle = this.mErrorSubtitle;
        // 0x14 is image (0x4) plus invalidate (0x10). Example: setErrorImage(d) sets only 0x4, so
        // only setImage runs here, and the include's message and subtitle stay as they were.
        if ((dirtyFlags & 0x14L) != 0x0L) {
            this.layoutErrorMessage.setImage(mErrorImage);
        }
        // 0x12 is message (0x2) plus invalidate.
        if ((dirtyFlags & 0x12L) != 0x0L) {
            this.layoutErrorMessage.setMessage(mErrorMessage);
        }
        // 0x18 is subtitle (0x8) plus invalidate.
        if ((dirtyFlags & 0x18L) != 0x0L) {
            this.layoutErrorMessage.setSubtitle(mErrorSubtitle);
        }
        // Runs the include's pending bindings after its setters above, so new values reach its
        // views in this pass.
        this.executeBindingsOn(this.layoutErrorMessage);
    }
    
    @Nullable
    public Drawable getErrorImage() {
        return this.mErrorImage;
    }
    
    @Nullable
    public String getErrorMessage() {
        return this.mErrorMessage;
    }
    
    @Nullable
    public String getErrorSubtitle() {
        return this.mErrorSubtitle;
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0x0L) {
                return true;
            }
        }
        if (this.layoutErrorMessage.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16L;
        }
        this.layoutErrorMessage.invalidateAll();
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            default: {
                return false;
            }
            case 0: {
                return this.onChangeLayoutErrorMessage((LayoutErrorMessageBinding)object, fieldId);
            }
        }
    }
    
    /**
     * Stores the drawable, marks 0x4, notifies with id 27 (the id setVariable routes here) and
     * requests a rebind.
     */
    public void setErrorImage(@Nullable final Drawable mErrorImage) {
        this.mErrorImage = mErrorImage;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(27);
        this.requestRebind();
    }
    
    public void setErrorMessage(@Nullable final String mErrorMessage) {
        this.mErrorMessage = mErrorMessage;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(28);
        this.requestRebind();
    }
    
    public void setErrorSubtitle(@Nullable final String mErrorSubtitle) {
        this.mErrorSubtitle = mErrorSubtitle;
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(29);
        this.requestRebind();
    }
    
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean handled = true;
        switch (variableId) {
            default: {
                handled = false;
                break;
            }
            case 28: {
                this.setErrorMessage((String)variable);
                break;
            }
            case 27: {
                this.setErrorImage((Drawable)variable);
                break;
            }
            case 29: {
                this.setErrorSubtitle((String)variable);
                break;
            }
        }
        return handled;
    }
    
    /**
     * Field id 0 sets 0x1, which no mask in executeBindings reads, so it only marks the binding as
     * pending. Other field ids return false.
     */
    private boolean onChangeLayoutErrorMessage(@NonNull final LayoutErrorMessageBinding layoutErrorMessageBinding, final int fieldId) {
        switch (fieldId) {
            default: {
                return false;
            }
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x1L;
                    return true;
                }
            }
        }
    }
}
