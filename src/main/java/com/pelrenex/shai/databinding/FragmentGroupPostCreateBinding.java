/*
 * Binds the group post-create layout, which has no binding variables or expressions: it only maps
 * the root and five views with ids into fields. Callers reach the send button, its container, the
 * scroll container, the message field and the location switch through those public fields. The
 * dirty-flag methods keep the binding lifecycle working but have no values to push.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.pelrenex.shai.R;

public class FragmentGroupPostCreateBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final Button buttonSend;
    public final FrameLayout buttonSendContainer;
    public final ScrollView layoutContentContainer;
    private final RelativeLayout layoutRoot;
    private long mDirtyFlags = -1L;
    public final EditText textMessage;
    public final SwitchCompat toggleLocation;

    static {
        // There are no included layouts; the root is slot 0 and the id-only views take slots 1 to
        // 5, matching the casts in the constructor.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_content_container, 1);
        sViewsWithIds.put(R.id.toggle_location, 2);
        sViewsWithIds.put(R.id.text_message, 3);
        sViewsWithIds.put(R.id.button_send_container, 4);
        sViewsWithIds.put(R.id.button_send, 5);
    }

    public FragmentGroupPostCreateBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means there are no observed fields, so onFieldChange has nothing to route.
        super(bindingComponent, root, 0);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.buttonSend = (Button)bindings[5];
        this.buttonSendContainer = (FrameLayout)bindings[4];
        this.layoutContentContainer = (ScrollView)bindings[1];
        this.layoutRoot = (RelativeLayout)bindings[0];
        // Clears the root's binding tag before setRootTag stores this binding on it.
        this.layoutRoot.setTag(null);
        this.textMessage = (EditText)bindings[3];
        this.toggleLocation = (SwitchCompat)bindings[2];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static FragmentGroupPostCreateBinding bind(View view) {
        return FragmentGroupPostCreateBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGroupPostCreateBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root tag other than layout/fragment_group_post_create_0, including null, fails with
        // a RuntimeException naming the tag found.
        if(!"layout/fragment_group_post_create_0".equals(view.getTag())) {
            throw new RuntimeException(new StringBuilder().append("view tag isn\'t correct on view:").append(view.getTag()).toString());
        }
        return new FragmentGroupPostCreateBinding(bindingComponent, view);
    }

    public static FragmentGroupPostCreateBinding inflate(LayoutInflater inflater) {
        return FragmentGroupPostCreateBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGroupPostCreateBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates unattached and with no parent, then checks the tag in bind.
        return FragmentGroupPostCreateBinding.bind(inflater.inflate(R.layout.fragment_group_post_create, null, false), bindingComponent);
    }

    public static FragmentGroupPostCreateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return FragmentGroupPostCreateBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGroupPostCreateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_group_post_create, root, attachToRoot, bindingComponent);
    }

    public void invalidateAll() {
        synchronized(this) {
            // One bit is enough since there are no variables; it only makes hasPendingBindings
            // return true until the next executeBindings.
            this.mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        // Returns true from construction until the first executeBindings, and again after each
        // invalidateAll.
        synchronized(this) {
            if(this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object value) {
        // No variables exist, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object object, int fieldBit) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the only work; it ends the pending state, and no view is changed.
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}
