/*
 * Binds the fragment_attachment_view_image layout, which has an image view, a content container, a
 * loading indicator and an included error-message layout, and forwards one String, the error
 * message, to the included binding. Here the root frame stays private in mboundView0, while the
 * content container is a separate view found by id. The constructor maps five slots and calls
 * invalidateAll. setErrorMessage and child change reports set bits in mDirtyFlags and request a
 * rebind, and executeBindings clears them under the lock before updating the child.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelrenex.shai.R;

public class FragmentAttachmentViewImageBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView image;
    public final FrameLayout layoutContentContainer;
    public final LayoutErrorMessageBinding layoutErrorMessage;
    /**
     * Found by id at slot 4, but its mapping tag is still cleared in the constructor.
     */
    public final View layoutLoadingIndicator;
    /**
     * Bit 1 means a change was reported by the included binding, bit 2 means the message was set,
     * and bit 4 means everything must rebind.
     */
    private long mDirtyFlags;
    /**
     * Holds the message between setErrorMessage and the next executeBindings; null if never set.
     */
    private String mErrorMessage;
    /**
     * The root frame at slot 0 is kept private; callers reach the content through
     * layoutContentContainer instead.
     */
    private final FrameLayout mboundView0;

    static {
        // The included layout_error_message is index 1 under the view at index 0.
        // layout_content_container, image and layout_loading_indicator are found by id at indices
        // 2 to 4.
        sIncludes = new IncludedLayouts(5);
        String[] strArr = new String[1];
        strArr[0] = "layout_error_message";
        int[] iArr = new int[1];
        iArr[0] = 1;
        int[] iArr2 = new int[1];
        iArr2[0] = R.layout.layout_error_message;
        sIncludes.setIncludes(0, strArr, iArr, iArr2);
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_content_container, 2);
        sViewsWithIds.put(R.id.image, 3);
        sViewsWithIds.put(R.id.layout_loading_indicator, 4);
    }

    public FragmentAttachmentViewImageBinding(DataBindingComponent bindingComponent, View root) {
        // Observes one local field, id 0, which is the included binding.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // Five slots, indices 0 to 4.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.image = (ImageView) bindings[3];
        // Found by id, so unlike the root its tag is left as is.
        this.layoutContentContainer = (FrameLayout) bindings[2];
        this.layoutErrorMessage = (LayoutErrorMessageBinding) bindings[1];
        // Links the included binding to this one as its container.
        setContainedBinding(this.layoutErrorMessage);
        this.layoutLoadingIndicator = (View) bindings[4];
        this.layoutLoadingIndicator.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the root's mapping tag before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Must follow every assignment, because it invalidates layoutErrorMessage.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Leaves bit 4 alone; because 4 & 6 = 4, the first pass sends mErrorMessage to the
            // child even when it is still null.
            this.mDirtyFlags = 4;
        }
        this.layoutErrorMessage.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The child is checked after this object's lock is released.
        if (this.layoutErrorMessage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 28:
                // Any id other than 28 leaves state untouched and returns false; a non-String
                // value fails the cast.
                setErrorMessage((String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.mErrorMessage = ErrorMessage;
        synchronized (this) {
            // With bit 2 set, the next pass calls setMessage, since 2 & 6 = 2.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    public String getErrorMessage() {
        return this.mErrorMessage;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the included binding; other ids are not observed.
                return onChangeLayoutErrorMessage((LayoutErrorMessageBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeLayoutErrorMessage(LayoutErrorMessageBinding layoutErrorMessage, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 1 only requests a rebind of the child, because 1 & 6 = 0 keeps
                    // setMessage from running.
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        String errorMessage;
        synchronized (this) {
            // The read and the reset share one lock, so bits set during the pass carry over to the
            // next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        errorMessage = this.mErrorMessage;
        // Example: after setErrorMessage then a child change, the flags are 3, and 3 & 6 = 2, so
        // the message is pushed.
        if ((dirtyFlags & 6) != 0) {
            this.layoutErrorMessage.setMessage(errorMessage);
        }
        // Runs on every pass, whichever bits were set.
        executeBindingsOn(this.layoutErrorMessage);
    }

    public static FragmentAttachmentViewImageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAttachmentViewImageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentAttachmentViewImageBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_attachment_view_image, root, attachToRoot, bindingComponent);
    }

    public static FragmentAttachmentViewImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAttachmentViewImageBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the result through bind's tag check.
        return bind(inflater.inflate(R.layout.fragment_attachment_view_image, null, false), bindingComponent);
    }

    public static FragmentAttachmentViewImageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAttachmentViewImageBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without the tag "layout/fragment_attachment_view_image_0" causes a
        // RuntimeException that includes the tag it found.
        if ("layout/fragment_attachment_view_image_0".equals(view.getTag())) {
            return new FragmentAttachmentViewImageBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
