/*
 * Binds the code verification screen's views into fields: the code entry field, the next button, a
 * text view, the content container, and a loading indicator over a root FrameLayout. The static
 * map sets the slot for each id, and mapBindings fills a six-slot array from the inflated tree.
 * The constructor casts slots to fields before linking the binding to the root and marking it
 * dirty. With no variables or expressions, invalidateAll, hasPendingBindings and executeBindings
 * only move one flag between 1 and 0. Callers get an instance from inflate or bind, and bind
 * throws unless the root carries this layout's tag.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrenex.shai.R;

public class FragmentCodeVerificationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final Button buttonNext;
    public final AppCompatEditText editTextCode;
    public final RelativeLayout layoutContentContainer;
    public final View layoutLoadingIndicator;
    /**
     * Set to 1 by invalidateAll and to 0 by executeBindings. Because it starts at -1, the binding
     * already reads as pending.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout mboundView0;
    public final TextView textCodeVerification;

    static {
        // Five mapped ids take slots 1 to 5, and the root stays at 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_content_container, 1);
        sViewsWithIds.put(R.id.edit_text_code, 2);
        sViewsWithIds.put(R.id.button_next, 3);
        sViewsWithIds.put(R.id.text_code_verification, 4);
        sViewsWithIds.put(R.id.layout_loading_indicator, 5);
    }

    public FragmentCodeVerificationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots, from 0 to 5. This must grow together with the map.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        buttonNext = (Button) bindings[3];
        editTextCode = (AppCompatEditText) bindings[2];
        layoutContentContainer = (RelativeLayout) bindings[1];
        // The loading indicator has its own slot, apart from the root in slot 0.
        layoutLoadingIndicator = (View) bindings[5];
        layoutLoadingIndicator.setTag(null);
        // Slot 0 is the root itself, which must be a FrameLayout for this cast to succeed.
        mboundView0 = (FrameLayout) bindings[0];
        mboundView0.setTag(null);
        textCodeVerification = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks the binding dirty, then requests a rebind. The constructor calls this last, so the
     * first pass sees every field already set.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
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

    /**
     * No variables exist in this layout, so every id is refused.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and clears the flags under the lock. There is nothing else to apply.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentCodeVerificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCodeVerificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil building this class for this layout id.
        return (FragmentCodeVerificationBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_code_verification, root, attachToRoot, bindingComponent);
    }

    public static FragmentCodeVerificationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCodeVerificationBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent is passed, so the view is built detached and then checked by bind.
        return bind(inflater.inflate(R.layout.fragment_code_verification, null, false), bindingComponent);
    }

    public static FragmentCodeVerificationBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentCodeVerificationBinding bind(View view, DataBindingComponent bindingComponent) {
        // The layout's root carries this tag. Any other tag, or null, ends in the RuntimeException
        // below.
        if ("layout/fragment_code_verification_0".equals(view.getTag())) {
            return new FragmentCodeVerificationBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
