/*
 * Binds the compose mail screen and drives one value, bodyReceived, onto the views: when it is
 * true, the received-body field and the view in slot 1 are shown, and otherwise both are gone.
 * setBodyReceived, or setVariable with id 9, stores the value, sets dirty bit 1 and requests a
 * rebind, while invalidateAll sets bit 2. executeBindings takes and clears the flags under the
 * lock and, if either bit is set, applies one visibility to both views. The recipients field,
 * subject and body are found by id so callers can use them directly.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatEditText;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.email.chips.ContactsCompletionView;

public class FragmentComposeMailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts false, so the first pass after construction hides both received-body views until
     * setBodyReceived(true) is called.
     */
    private boolean mBodyReceived;
    /**
     * Bit 1 means bodyReceived changed and bit 2 means invalidateAll. At -1 every bit is set, so
     * the binding is pending from the start.
     */
    private long mDirtyFlags = -1L;
    public final AppCompatEditText editTextBody;
    public final AppCompatEditText editTextBodyReceived;
    public final AppCompatEditText editTextSubject;
    private final FrameLayout mboundView0;
    private final View mboundView1;
    public final ContactsCompletionView searchView;

    static {
        sViewsWithIds = new SparseIntArray();
        // Mapped ids start at slot 3, because slots 0 to 2 are the root and the two views whose
        // visibility is set.
        sViewsWithIds.put(R.id.searchView, 3);
        sViewsWithIds.put(R.id.edit_text_subject, 4);
        sViewsWithIds.put(R.id.edit_text_body, 5);
    }

    public FragmentComposeMailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots, numbered 0 to 5.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        editTextBody = (AppCompatEditText) bindings[5];
        editTextBodyReceived = (AppCompatEditText) bindings[2];
        editTextBodyReceived.setTag(null);
        editTextSubject = (AppCompatEditText) bindings[4];
        mboundView0 = (FrameLayout) bindings[0];
        mboundView0.setTag(null);
        // Slots 1 and 2 are not in the id map, so the views filling them are found through their
        // tags, which are cleared here.
        mboundView1 = (View) bindings[1];
        mboundView1.setTag(null);
        searchView = (ContactsCompletionView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 9:
                // A value that is not a Boolean throws ClassCastException, and a null throws
                // NullPointerException on unboxing.
                setBodyReceived(((Boolean) variable).booleanValue());
                return true;
            default:
                return false;
        }
    }

    public void setBodyReceived(boolean BodyReceived) {
        // The field is written outside the lock. Only the flag update is guarded.
        this.mBodyReceived = BodyReceived;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies listeners of id 9, the same id setVariable accepts, then schedules
        // executeBindings.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    public boolean getBodyReceived() {
        return this.mBodyReceived;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int bodyReceivedViewVISIBLEViewGONE = 0;
        boolean bodyReceived = this.mBodyReceived;
        // Either bit means the visibility must be applied again. For example, after
        // setBodyReceived(false) the flags are 1, and 1 & 3 is 1, so both views get 8. After
        // invalidateAll the flags are 2, and 2 & 3 is 2, so the current value is applied again.
        if ((dirtyFlags & 3) != 0) {
            if ((dirtyFlags & 3) != 0) {
                if (bodyReceived) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            if (bodyReceived) {
                // 0 is View.VISIBLE, and the 8 below is View.GONE.
                bodyReceivedViewVISIBLEViewGONE = 0;
            } else {
                bodyReceivedViewVISIBLEViewGONE = 8;
            }
        }
        if ((dirtyFlags & 3) != 0) {
            // Both views get the same visibility value.
            this.editTextBodyReceived.setVisibility(bodyReceivedViewVISIBLEViewGONE);
            this.mboundView1.setVisibility(bodyReceivedViewVISIBLEViewGONE);
        }
    }

    public static FragmentComposeMailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentComposeMailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentComposeMailBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_compose_mail, root, attachToRoot, bindingComponent);
    }

    public static FragmentComposeMailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentComposeMailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_compose_mail, null, false), bindingComponent);
    }

    public static FragmentComposeMailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentComposeMailBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_compose_mail_0".equals(view.getTag())) {
            return new FragmentComposeMailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
