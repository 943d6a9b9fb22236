/*
 * Holds typed references to the views of the fragment_attachment_video layout: a content frame, an
 * aspect-ratio frame with a texture view, a loading indicator and a controller row with a play
 * button, two time labels and a seek bar. It has no variables, includes or observed fields, so
 * binding only tracks and clears a single dirty bit. Instances come from the inflate and bind
 * overloads, which end in the tag-checked constructor.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.pelrenex.shai.R;
import com.pelrenex.shai.widget.LoadingIndicatorView;

public class FragmentAttachmentVideoBinding extends ViewDataBinding {
    /**
     * This layout has no includes, so the mapping gets null here.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps ids to slots 1 to 8; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageButton buttonPlay;
    public final FrameLayout layoutContent;
    public final LoadingIndicatorView loadingIndicator;
    /**
     * Only bit 1 is used, set by invalidateAll and cleared by executeBindings.
     */
    private long mDirtyFlags;
    public final SeekBar seekBar;
    public final TextView textCurrentTime;
    public final TextView textEndTime;
    public final TextureView textureVideo;
    public final LinearLayout videoController;
    public final AspectRatioFrameLayout videoFrame;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_frame, 1);
        sViewsWithIds.put(R.id.texture_video, 2);
        sViewsWithIds.put(R.id.loading_indicator, 3);
        sViewsWithIds.put(R.id.video_controller, 4);
        sViewsWithIds.put(R.id.button_play, 5);
        sViewsWithIds.put(R.id.text_current_time, 6);
        sViewsWithIds.put(R.id.seek_bar, 7);
        sViewsWithIds.put(R.id.text_end_time, 8);
    }

    public FragmentAttachmentVideoBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no local fields are observed, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Nine slots, indices 0 to 8, covering the root plus eight views found by id.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.buttonPlay = (ImageButton) bindings[5];
        this.layoutContent = (FrameLayout) bindings[0];
        // The root's mapping tag is cleared; the views found by id keep their tags.
        this.layoutContent.setTag(null);
        this.loadingIndicator = (LoadingIndicatorView) bindings[3];
        this.seekBar = (SeekBar) bindings[7];
        this.textCurrentTime = (TextView) bindings[6];
        this.textEndTime = (TextView) bindings[8];
        this.textureVideo = (TextureView) bindings[2];
        this.videoController = (LinearLayout) bindings[4];
        this.videoFrame = (AspectRatioFrameLayout) bindings[1];
        setRootTag(root);
        // Replaces the initial -1 with 1 and schedules a rebind.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // It is true from construction or invalidateAll until the next executeBindings.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is rejected and the value is ignored.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With nothing to bind, a pass only resets the dirty bits under the lock.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static FragmentAttachmentVideoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAttachmentVideoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflation goes through DataBindingUtil with the supplied parent and attach flag.
        return (FragmentAttachmentVideoBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_attachment_video, root, attachToRoot, bindingComponent);
    }

    public static FragmentAttachmentVideoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAttachmentVideoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the tag check in bind decides whether an instance is
        // built.
        return bind(inflater.inflate(R.layout.fragment_attachment_video, null, false), bindingComponent);
    }

    public static FragmentAttachmentVideoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAttachmentVideoBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/fragment_attachment_video_0"; otherwise a
        // RuntimeException reports the tag found.
        if ("layout/fragment_attachment_video_0".equals(view.getTag())) {
            return new FragmentAttachmentVideoBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
