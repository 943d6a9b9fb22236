/*
 * Binds the fragment_event_create layout without any variables or expressions: it only finds
 * twelve views by id plus the root and exposes the twelve as public fields. executeBindings,
 * invalidateAll and hasPendingBindings keep the one-bit dirty state the framework expects, but no
 * values are ever pushed to views. setVariable rejects every id, so callers work with the exposed
 * views directly.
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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrenex.shai.R;

public class FragmentEventCreateBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot 1 to 12; the slot numbers match the casts in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageButton buttonDiscardCommunity;
    public final ImageButton buttonDiscardMembers;
    public final Button buttonSend;
    public final FrameLayout buttonSendContainer;
    public final ScrollView layoutContentContainer;
    private final RelativeLayout mboundView0;
    private long mDirtyFlags;
    public final TextView textCommunity;
    public final TextView textCommunityTitle;
    public final EditText textDescription;
    public final TextView textMembers;
    public final TextView textMembersTitle;
    public final EditText textTitle;
    public final SwitchCompat toggleAllDay;
    
    public FragmentEventCreateBinding(final DataBindingComponent bindingComponent, final View root) {
        // No observed local fields are declared.
        super(bindingComponent, root, 0);
        // Starts with all bits set; invalidateAll at the end of the constructor resets it to the
        // single bit 1.
        this.mDirtyFlags = -1L;
        // Thirteen slots: the root at 0 and the twelve views listed in sViewsWithIds; sIncludes is
        // null, so no included layouts are bound.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 13, FragmentEventCreateBinding.sIncludes, FragmentEventCreateBinding.sViewsWithIds);
        this.buttonDiscardCommunity = (ImageButton)mapBindings[5];
        this.buttonDiscardMembers = (ImageButton)mapBindings[8];
        this.buttonSend = (Button)mapBindings[12];
        this.buttonSendContainer = (FrameLayout)mapBindings[11];
        this.layoutContentContainer = (ScrollView)mapBindings[1];
        (this.mboundView0 = (RelativeLayout)mapBindings[0]).setTag(null);
        this.textCommunity = (TextView)mapBindings[4];
        this.textCommunityTitle = (TextView)mapBindings[3];
        this.textDescription = (EditText)mapBindings[10];
        this.textMembers = (TextView)mapBindings[7];
        this.textMembersTitle = (TextView)mapBindings[6];
        this.textTitle = (EditText)mapBindings[9];
        this.toggleAllDay = (SwitchCompat)mapBindings[2];
        // Tags the root with this binding, then schedules one pass, which just clears the flag.
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    public static FragmentEventCreateBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    public static FragmentEventCreateBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // Any view whose tag is not exactly layout/fragment_event_create_0, including a null tag,
        // throws RuntimeException.
        if ("layout/fragment_event_create_0".equals(view.getTag())) {
            return new FragmentEventCreateBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    
    public static FragmentEventCreateBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static FragmentEventCreateBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        return bind(layoutInflater.inflate(R.layout.fragment_event_create, (ViewGroup)null, false), dataBindingComponent);
    }
    
    public static FragmentEventCreateBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }
    
    public static FragmentEventCreateBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b, final DataBindingComponent dataBindingComponent) {
        return (FragmentEventCreateBinding)DataBindingUtil.inflate(layoutInflater, R.layout.fragment_event_create, viewGroup, b, dataBindingComponent);
    }
    
    @Override
    protected void executeBindings() {
        // There is nothing to push to views; clearing the flags is the whole pass and makes
        // hasPendingBindings return false.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this class uses; it requests a full pass, which here does
            // nothing but clear it.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // No fields are observed, so every change is refused.
        return false;
    }
    
    @Override
    public boolean setVariable(final int n, final Object o) {
        // No variables exist; every id is rejected with false and the value is ignored.
        return false;
    }
    
    static {
        // This layout has no included layouts.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.layout_content_container, 1);
        FragmentEventCreateBinding.sViewsWithIds.put(R.id.toggle_all_day, 2);
        FragmentEventCreateBinding.sViewsWithIds.put(R.id.text_community_title, 3);
        FragmentEventCreateBinding.sViewsWithIds.put(R.id.text_community, 4);
        FragmentEventCreateBinding.sViewsWithIds.put(R.id.button_discard_community, 5);
        FragmentEventCreateBinding.sViewsWithIds.put(R.id.text_members_title, 6);
        FragmentEventCreateBinding.sViewsWithIds.put(R.id.text_members, 7);
        FragmentEventCreateBinding.sViewsWithIds.put(R.id.button_discard_members, 8);
        FragmentEventCreateBinding.sViewsWithIds.put(R.id.text_title, 9);
        FragmentEventCreateBinding.sViewsWithIds.put(R.id.text_description, 10);
        FragmentEventCreateBinding.sViewsWithIds.put(R.id.button_send_container, 11);
        FragmentEventCreateBinding.sViewsWithIds.put(R.id.button_send, 12);
    }
}
