/*
 * Holds typed references to the views of the news-creation layout and binds no data: it declares
 * no variables, observes no fields, and its binding pass only clears the dirty bit. The
 * constructor finds each view by id through sViewsWithIds, with the root in slot 0. Static inflate
 * and bind methods create instances after checking the root view's tag, and callers work with the
 * public fields, such as the title and message inputs, the location switch and the send button.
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
import android.widget.TextView;

import com.pelrenex.shai.R;

public class FragmentNewsCreateBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final Button buttonSend;
    public final FrameLayout buttonSendContainer;
    public final ScrollView layoutContentContainer;
    private long mDirtyFlags;
    private final RelativeLayout mboundView0;
    public final TextView textCommunity;
    public final EditText textMessage;
    public final EditText textTitle;
    public final SwitchCompat toggleLocation;

    static {
        // Ids map to slots 1 to 7; with the root in slot 0 they fill the 8 slots passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_content_container, 1);
        sViewsWithIds.put(R.id.toggle_location, 2);
        sViewsWithIds.put(R.id.text_community, 3);
        sViewsWithIds.put(R.id.text_title, 4);
        sViewsWithIds.put(R.id.text_message, 5);
        sViewsWithIds.put(R.id.button_send_container, 6);
        sViewsWithIds.put(R.id.button_send, 7);
    }

    public FragmentNewsCreateBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no observed fields, matching onFieldChange, which always returns false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.buttonSend = (Button) bindings[7];
        this.buttonSendContainer = (FrameLayout) bindings[6];
        this.layoutContentContainer = (ScrollView) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Only the root has its tag cleared; the other views are found by id and left as they are.
        this.mboundView0.setTag(null);
        this.textCommunity = (TextView) bindings[3];
        this.textMessage = (EditText) bindings[5];
        this.textTitle = (EditText) bindings[4];
        this.toggleLocation = (SwitchCompat) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag used; it stays set until executeBindings clears it, so
            // hasPendingBindings is true until the first pass.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * This layout declares no variables, so every id is rejected with false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // The pass only resets the flags; there are no view values to write.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    /**
     * Overloads without a component use the default one; with a parent they go through
     * DataBindingUtil.inflate, otherwise they inflate without a parent and call bind.
     */
    public static FragmentNewsCreateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentNewsCreateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentNewsCreateBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_news_create, root, attachToRoot, bindingComponent);
    }

    public static FragmentNewsCreateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentNewsCreateBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_news_create, null, false), bindingComponent);
    }

    public static FragmentNewsCreateBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentNewsCreateBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag, null included, throws
        // RuntimeException.
        if ("layout/fragment_news_create_0".equals(view.getTag())) {
            return new FragmentNewsCreateBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
