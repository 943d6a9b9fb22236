/*
 * Binds the login screen's layout to typed fields. A static map gives each view id an array slot,
 * the constructor has mapBindings fill those slots from the inflated tree, and it then casts each
 * slot to its field. The static inflate and bind methods are the ways in, and bind first checks
 * that the root carries this layout's tag. No variables or expressions are bound, so setVariable
 * refuses every id and executeBindings only clears the flag that invalidateAll sets.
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
import android.widget.LinearLayout;

import com.pelrenex.shai.R;

public class FragmentBasicLoginBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other layouts, and mapBindings is given it as such.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final Button buttonLogin;
    public final Button buttonSignup;
    public final AppCompatEditText edittextPassword;
    public final AppCompatEditText edittextUsername;
    /**
     * Starts at -1 so the binding counts as pending from the start. invalidateAll sets it to 1 and
     * executeBindings sets it back to 0, each under the lock on this.
     */
    private long mDirtyFlags = -1L;
    public final LinearLayout layoutContentContainer;
    public final View layoutLoadingIndicator;
    private final FrameLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_content_container, 1);
        sViewsWithIds.put(R.id.edittext_username, 2);
        sViewsWithIds.put(R.id.edittext_password, 3);
        sViewsWithIds.put(R.id.button_login, 4);
        sViewsWithIds.put(R.id.button_signup, 5);
        sViewsWithIds.put(R.id.layout_loading_indicator, 6);
    }

    public FragmentBasicLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count must be one more than the highest slot. Slots 0 to 6 give 7, so a new id
        // mapped to slot 7 also needs this raised to 8.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        buttonLogin = (Button) bindings[4];
        buttonSignup = (Button) bindings[5];
        edittextPassword = (AppCompatEditText) bindings[3];
        edittextUsername = (AppCompatEditText) bindings[2];
        layoutContentContainer = (LinearLayout) bindings[1];
        // This field reads slot 6. mboundView0 reads slot 0, the root view.
        layoutLoadingIndicator = (View) bindings[6];
        // Its tag is cleared here, as is done for the root below.
        layoutLoadingIndicator.setTag(null);
        mboundView0 = (FrameLayout) bindings[0];
        mboundView0.setTag(null);
        // Links this binding to the root only after every field is set, then invalidateAll makes
        // the first rebind pass pending.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Stays true from construction until executeBindings has run and reset the flags to 0. Any
     * later invalidateAll makes it true again.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * The layout declares no variables, so every id is refused with false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flags, because there is nothing to write to the views.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentBasicLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentBasicLoginBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentBasicLoginBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_basic_login, root, attachToRoot, bindingComponent);
    }

    public static FragmentBasicLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentBasicLoginBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, then goes through bind, so the tag check still
        // applies.
        return bind(inflater.inflate(R.layout.fragment_basic_login, null, false), bindingComponent);
    }

    public static FragmentBasicLoginBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentBasicLoginBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag. A view from another layout, or one with a null
        // tag, fails the equals check and ends in the exception below, with the tag in its
        // message.
        if ("layout/fragment_basic_login_0".equals(view.getTag())) {
            return new FragmentBasicLoginBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
