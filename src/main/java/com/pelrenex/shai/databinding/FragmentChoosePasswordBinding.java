/*
 * Holds typed references to the views of the choose-password screen: the two new-password fields,
 * the submit button, the info image, the password and content containers, and a loading indicator.
 * A static map fixes the slot that each of seven view ids fills, and mapBindings collects them
 * from the root into an eight-slot array. The constructor then casts each slot to its field and
 * clears the tags of the root and the loading indicator. No data is bound, so the flag field only
 * records that a rebind is pending between invalidateAll and executeBindings. Entry goes through
 * the inflate overloads or bind, and bind refuses a root without this layout's tag.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelrenex.shai.R;

public class FragmentChoosePasswordBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final Button buttonSubmit;
    public final AppCompatEditText edittextNewPassword;
    public final AppCompatEditText edittextNewPasswordConfirm;
    public final ImageView imageInfo;
    public final RelativeLayout layoutContentContainer;
    public final View layoutLoadingIndicator;
    public final LinearLayout layoutPassword;
    /**
     * Holds -1 until the constructor's invalidateAll sets it to 1, and executeBindings resets it
     * to 0. Any nonzero value makes hasPendingBindings report true.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout mboundView0;

    static {
        // Slots 1 to 7 go to mapped ids and slot 0 to the root. Each number must equal the index
        // cast in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_content_container, 1);
        sViewsWithIds.put(R.id.image_info, 2);
        sViewsWithIds.put(R.id.layout_password, 3);
        sViewsWithIds.put(R.id.edittext_new_password, 4);
        sViewsWithIds.put(R.id.edittext_new_password_confirm, 5);
        sViewsWithIds.put(R.id.button_submit, 6);
        sViewsWithIds.put(R.id.layout_loading_indicator, 7);
    }

    public FragmentChoosePasswordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots, numbered 0 to 7.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // The submit button reads slot 6, the number its id gets in the static block. If these two
        // numbers disagreed, the cast would hit a different view.
        buttonSubmit = (Button) bindings[6];
        edittextNewPassword = (AppCompatEditText) bindings[4];
        edittextNewPasswordConfirm = (AppCompatEditText) bindings[5];
        imageInfo = (ImageView) bindings[2];
        layoutContentContainer = (RelativeLayout) bindings[1];
        // layoutLoadingIndicator takes slot 7. mboundView0 takes slot 0, the root FrameLayout.
        layoutLoadingIndicator = (View) bindings[7];
        layoutLoadingIndicator.setTag(null);
        layoutPassword = (LinearLayout) bindings[3];
        mboundView0 = (FrameLayout) bindings[0];
        mboundView0.setTag(null);
        // Attaches this binding to the root only after all fields are set, and only then schedules
        // the first pass.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // The lock covers only the flag write, and requestRebind runs after the lock is released.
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
     * The layout has no variables, so every id returns false to tell the caller it was not
     * handled.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentChoosePasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentChoosePasswordBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout into root. The cast relies on DataBindingUtil
        // building this class for this layout.
        return (FragmentChoosePasswordBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_choose_password, root, attachToRoot, bindingComponent);
    }

    public static FragmentChoosePasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentChoosePasswordBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_choose_password, null, false), bindingComponent);
    }

    public static FragmentChoosePasswordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentChoosePasswordBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root from another layout, or one with no tag, falls through to the exception below.
        if ("layout/fragment_choose_password_0".equals(view.getTag())) {
            return new FragmentChoosePasswordBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
