/*
 * Holds the views of the account-name step, looked up once, so the fragment can read the entered
 * name and react to the next button. Nothing in this layout is bound to data, so the dirty flag is
 * the only state: invalidateAll sets bit 0x1 and requests a rebind, and executeBindings clears it
 * without touching any view. Construction goes through the static inflate or bind methods, which
 * all reach the constructor, and bind refuses a root without the expected layout tag.
 */
package com.pelrenex.shai.databinding;

import com.pelrenex.shai.R;

/**
 * Views of fragment_account_verification, the sign-up step that asks for the account name.
 */
public class FragmentAccountVerificationBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 1 holds the account field and slot 2 the next button; slot 0 is kept for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.edit_text_account, 1);
        sViewsWithIds.put(R.id.button_next, 2);
    }
    // views
    public final android.widget.Button buttonNext;
    public final android.support.v7.widget.AppCompatEditText editTextAccount;
    private final android.widget.FrameLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = -1L;

    public FragmentAccountVerificationBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Fills 3 slots in a single pass over the view tree, using the id table for slots 1 and 2
        // and the root's tag for slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.buttonNext = (android.widget.Button) bindings[2];
        this.editTextAccount = (android.support.v7.widget.AppCompatEditText) bindings[1];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's lookup tag now that the view is held in a field.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // The requested rebind reaches executeBindings, which only resets the flag.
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
        // The layout has no variables, so any variable id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Read and reset happen together under the lock, so a flag set by another thread is either
        // seen here or stays set for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentAccountVerificationBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAccountVerificationBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns this binding built on its root, attached
        // to the parent when attachToRoot is true.
        return android.databinding.DataBindingUtil.<FragmentAccountVerificationBinding>inflate(inflater, R.layout.fragment_account_verification, root, attachToRoot, bindingComponent);
    }
    public static FragmentAccountVerificationBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAccountVerificationBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Without a parent, the root is inflated detached and handed straight to bind.
        return bind(inflater.inflate(R.layout.fragment_account_verification, null, false), bindingComponent);
    }
    public static FragmentAccountVerificationBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAccountVerificationBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Guards against binding a view from another layout: a root without exactly this tag makes
        // bind throw instead of casting the wrong views.
        if (!"layout/fragment_account_verification_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAccountVerificationBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
