/*
 * Gives typed access to the views of the fragment_alert_create layout through public final fields
 * filled once in the constructor. It declares no variables and observes no fields, so setVariable
 * always returns false, onFieldChange always returns false, and executeBindings only clears the
 * dirty flags. Callers get an instance from inflate or bind and then work with the views directly.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrenex.shai.R;

public class FragmentAlertCreateBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @SuppressWarnings("unused")
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button buttonSend;
    @NonNull
    public final FrameLayout buttonSendContainer;
    @NonNull
    public final ScrollView layoutContentContainer;
    @NonNull
    public final AppCompatSpinner spinnerAlertType;
    @NonNull
    public final TextView textCommunity;
    @NonNull
    public final EditText textMessage;
    /**
     * Starts at -1. The constructor's invalidateAll sets it to 0x1, and the next executeBindings
     * clears it to 0.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.pelrenex.shai.R.id.layout_content_container, 1);
        sViewsWithIds.put(com.pelrenex.shai.R.id.text_community, 2);
        sViewsWithIds.put(com.pelrenex.shai.R.id.spinner_alert_type, 3);
        sViewsWithIds.put(com.pelrenex.shai.R.id.text_message, 4);
        sViewsWithIds.put(com.pelrenex.shai.R.id.button_send_container, 5);
        sViewsWithIds.put(com.pelrenex.shai.R.id.button_send, 6);
    }

    public FragmentAlertCreateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class there are no observable fields to track, matching the empty
        // onFieldChange.
        super(bindingComponent, root, 0);
        // Seven slots: the root at 0 plus the six IDs from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.buttonSend = (Button) bindings[6];
        this.buttonSendContainer = (FrameLayout) bindings[5];
        this.layoutContentContainer = (ScrollView) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.spinnerAlertType = (AppCompatSpinner) bindings[3];
        this.textCommunity = (TextView) bindings[2];
        this.textMessage = (EditText) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 only makes hasPendingBindings report true until the next pass; no view
                // value depends on it.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for every ID because this layout declares no variables; the argument is
        // ignored.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound from data, so a pass only resets the pending flag under the lock.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentAlertCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAlertCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates fragment_alert_create through DataBindingUtil, which returns the binding for
        // that layout; root and attachToRoot have the usual LayoutInflater meaning.
        return (FragmentAlertCreateBinding) DataBindingUtil.<FragmentAlertCreateBinding>inflate(inflater, com.pelrenex.shai.R.layout.fragment_alert_create, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentAlertCreateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAlertCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, then checks and binds the result through bind.
        return bind(inflater.inflate(com.pelrenex.shai.R.layout.fragment_alert_create, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentAlertCreateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAlertCreateBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a view whose tag is layout/fragment_alert_create_0. Any other view,
        // including an untagged one, throws RuntimeException before a binding is built.
        if (!"layout/fragment_alert_create_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAlertCreateBinding(bindingComponent, view);
    }
}
