/*
 * Gives typed access to the chat conversation screen: the message list, the send pane with its
 * text field, and the send and record buttons. The static id map gives each of six view ids a slot
 * from 1 to 6, and mapBindings fills a seven-slot array from the root. The constructor then casts
 * each slot to its field, with the root RelativeLayout in slot 0. Nothing is bound to data, so the
 * dirty flag only tracks whether invalidateAll has been followed by executeBindings. The inflate
 * overloads end either in DataBindingUtil.inflate or in bind, which checks the root's layout tag
 * before constructing.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelrenex.shai.R;
import com.pelrenex.shai.widget.ToggleButtonCompat;

public class FragmentChatConversationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to an array slot. Each value must match the index the constructor casts
     * for that field.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ToggleButtonCompat buttonRecordSound;
    public final AppCompatImageButton buttonSendMessage;
    public final FrameLayout containerButtons;
    public final RecyclerView listMessages;
    private long mDirtyFlags = -1L;
    private final RelativeLayout mboundView0;
    public final RelativeLayout paneSendMessage;
    public final AppCompatEditText textMessage;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_messages, 1);
        sViewsWithIds.put(R.id.pane_send_message, 2);
        sViewsWithIds.put(R.id.text_message, 3);
        sViewsWithIds.put(R.id.container_buttons, 4);
        sViewsWithIds.put(R.id.button_send_message, 5);
        sViewsWithIds.put(R.id.button_record_sound, 6);
    }

    public FragmentChatConversationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: 0 for the root, and 1 to 6 from the map.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // If the view with this id in the layout is of another type, construction fails here with
        // a ClassCastException.
        buttonRecordSound = (ToggleButtonCompat) bindings[6];
        buttonSendMessage = (AppCompatImageButton) bindings[5];
        containerButtons = (FrameLayout) bindings[4];
        listMessages = (RecyclerView) bindings[1];
        mboundView0 = (RelativeLayout) bindings[0];
        // Only the root's tag is cleared, because the other views are found through the id map.
        mboundView0.setTag(null);
        paneSendMessage = (RelativeLayout) bindings[2];
        textMessage = (AppCompatEditText) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single dirty bit and asks for a rebind pass, which ends in executeBindings.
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

    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clearing the flags makes hasPendingBindings return false. There are no views to update.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentChatConversationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentChatConversationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentChatConversationBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_chat_conversation, root, attachToRoot, bindingComponent);
    }

    public static FragmentChatConversationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the layout detached from any parent and binds the result, which must carry the
     * layout tag checked in bind.
     */
    public static FragmentChatConversationBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_chat_conversation, null, false), bindingComponent);
    }

    public static FragmentChatConversationBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentChatConversationBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root without this exact tag, including one whose tag is null, is rejected with a
        // RuntimeException.
        if ("layout/fragment_chat_conversation_0".equals(view.getTag())) {
            return new FragmentChatConversationBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
