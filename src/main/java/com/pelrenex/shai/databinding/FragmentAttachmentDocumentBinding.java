/*
 * Binds the fragment_attachment_document layout, made up of a content container, a loading
 * indicator and an included error-message layout, and forwards one String, the error message, to
 * that included binding. Instances come from the static inflate and bind overloads. The
 * constructor maps three slots, assigns the fields and calls invalidateAll to schedule a first
 * rebind. Setting the message or a change reported by the child marks bits in mDirtyFlags.
 * executeBindings snapshots and clears those bits under the object lock, then updates and runs the
 * included binding.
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

import com.pelrenex.shai.R;

public class FragmentAttachmentDocumentBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout layoutContentContainer;
    /**
     * The included error layout as its own binding; this class keeps it in step through setMessage
     * and executeBindingsOn.
     */
    public final LayoutErrorMessageBinding layoutErrorMessage;
    public final View layoutLoadingIndicator;
    /**
     * Bit 1 means a change was reported by the child, bit 2 means the message was set, and bit 4
     * means a full invalidate; it is zero once bindings have run.
     */
    private long mDirtyFlags;
    private String mErrorMessage;

    static {
        // The included layout_error_message is binding index 1 under the view at index 0. The
        // loading indicator is looked up by id into index 2.
        sIncludes = new IncludedLayouts(3);
        String[] strArr = new String[1];
        strArr[0] = "layout_error_message";
        int[] iArr = new int[1];
        iArr[0] = 1;
        int[] iArr2 = new int[1];
        iArr2[0] = R.layout.layout_error_message;
        sIncludes.setIncludes(0, strArr, iArr, iArr2);
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_loading_indicator, 2);
    }

    public FragmentAttachmentDocumentBinding(DataBindingComponent bindingComponent, View root) {
        // One local field is observed, id 0, and it belongs to the included binding.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // Three slots, indices 0 to 2.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.layoutContentContainer = (FrameLayout) bindings[0];
        // The container is slot 0, the root, so its mapping tag is cleared here, as is the loading
        // indicator's.
        this.layoutContentContainer.setTag(null);
        this.layoutErrorMessage = (LayoutErrorMessageBinding) bindings[1];
        // Links the included binding to this one as its container.
        setContainedBinding(this.layoutErrorMessage);
        this.layoutLoadingIndicator = (View) bindings[2];
        this.layoutLoadingIndicator.setTag(null);
        setRootTag(root);
        // Comes after every assignment, since it touches layoutErrorMessage.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so only bit 4 remains; that bit alone is enough for
            // executeBindings to send the current message, null included.
            this.mDirtyFlags = 4;
        }
        this.layoutErrorMessage.invalidateAll();
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.layoutErrorMessage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 28:
                // Id 28 is the only accepted variable; a value that is not a String throws on the
                // cast.
                setErrorMessage((String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setErrorMessage(String ErrorMessage) {
        // The field is written before the lock is taken, and the flag is set just after.
        this.mErrorMessage = ErrorMessage;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Listeners hear about property 28 before the rebind is scheduled.
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    public String getErrorMessage() {
        return this.mErrorMessage;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeLayoutErrorMessage((LayoutErrorMessageBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeLayoutErrorMessage(LayoutErrorMessageBinding layoutErrorMessage, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Marks only bit 1; the pass this triggers reruns the child but skips
                    // setMessage, since 1 & 6 = 0.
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
            dirtyFlags = this.mDirtyFlags;
            // The reset happens inside the same lock as the read, so no bit set meanwhile is lost.
            this.mDirtyFlags = 0;
        }
        errorMessage = this.mErrorMessage;
        // Mask 6 combines bits 2 and 4: a new message or a full invalidate pushes the message,
        // while a child change alone does not.
        if ((dirtyFlags & 6) != 0) {
            this.layoutErrorMessage.setMessage(errorMessage);
        }
        // Runs on every pass, so any pending work in the child is flushed even when the message is
        // unchanged.
        executeBindingsOn(this.layoutErrorMessage);
    }

    public static FragmentAttachmentDocumentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAttachmentDocumentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentAttachmentDocumentBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_attachment_document, root, attachToRoot, bindingComponent);
    }

    public static FragmentAttachmentDocumentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAttachmentDocumentBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent view and relies on bind's tag check.
        return bind(inflater.inflate(R.layout.fragment_attachment_document, null, false), bindingComponent);
    }

    public static FragmentAttachmentDocumentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAttachmentDocumentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged "layout/fragment_attachment_document_0" is accepted; anything else
        // throws.
        if ("layout/fragment_attachment_document_0".equals(view.getTag())) {
            return new FragmentAttachmentDocumentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
