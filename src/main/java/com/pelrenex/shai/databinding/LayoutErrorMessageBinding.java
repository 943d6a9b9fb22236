/*
 * Binds an error view to an optional image, a message and a subtitle. Each setter stores its
 * value, sets one bit in mDirtyFlags under the object lock and requests a rebind. executeBindings
 * takes and clears the bits and updates only the views whose value changed, while bit 0x8 from
 * invalidateAll refreshes all three. The subtitle view is hidden whenever the subtitle tests
 * empty. The static inflate and bind methods create instances after checking the root's tag.
 */
package com.pelrenex.shai.databinding;

import android.databinding.adapters.ImageViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;

public class LayoutErrorMessageBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id table, all four slots come from mapBindings alone; the casts below expect the
     * image at slot 1, the message at 2 and the subtitle at 3.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.support.v7.widget.AppCompatTextView errorMessageSubtitleText;
    public final android.support.v7.widget.AppCompatTextView errorMessageText;
    // variables
    private android.graphics.drawable.Drawable mImage;
    private String mMessage;
    private String mSubtitle;
    // status bit map
    private long mDirtyFlags = -1L;

    public LayoutErrorMessageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.errorMessageSubtitleText = (android.support.v7.widget.AppCompatTextView) bindings[3];
        this.errorMessageSubtitleText.setTag(null);
        this.errorMessageText = (android.support.v7.widget.AppCompatTextView) bindings[2];
        this.errorMessageText.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.errorImage = (android.widget.ImageView) bindings[1];
        this.errorImage.setTag(null);
        setRootTag(root);
        // Sets every bit so the first pass fills all three views even if no setter is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is part of every mask executeBindings tests (0xc, 0xa, 0x9), so this single bit
            // refreshes image, message and subtitle.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The ids match those each setter notifies with; an unknown id returns false, and a value
        // of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        switch (variableId) {
            case 37:
                setImage((android.graphics.drawable.Drawable) variable);
                break;
            case 55:
                setMessage((String) variable);
                break;
            case 72:
                setSubtitle((String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * A null image is passed on to setImageDrawable, which clears the ImageView.
     */
    public void setImage(@Nullable android.graphics.drawable.Drawable image) {
        this.mImage = image;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    public android.graphics.drawable.Drawable getImage() {
        return this.mImage;
    }

    public void setMessage(@Nullable String message) {
        this.mMessage = message;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    public String getMessage() {
        return this.mMessage;
    }

    public void setSubtitle(@Nullable String subtitle) {
        this.mSubtitle = subtitle;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    public String getSubtitle() {
        return this.mSubtitle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing the bits under one lock lets a setter that runs during the pass
            // schedule a new pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable image = null;
        java.lang.String message = null;
        boolean subtitleNotEmpty = false;
        java.lang.String subtitle = null;
        int subtitleNotEmptyViewVISIBLEViewGONE = 0;

        image = mImage;
        message = mMessage;
        subtitle = mSubtitle;

        // Runs on subtitle or full refresh: setSubtitle("") sets 0x4, TextUtils2.isNotEmpty
        // returns the test result, and a false result makes the subtitle view GONE.
        if ((dirtyFlags & 0xcL) != 0) {


            // read !(subtitle.empty)
            subtitleNotEmpty = TextUtils2.isNotEmpty(subtitle);
            if ((dirtyFlags & 0xcL) != 0) {
                if (subtitleNotEmpty) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // read !(subtitle.empty) ? View.VISIBLE : View.GONE
            subtitleNotEmptyViewVISIBLEViewGONE = subtitleNotEmpty ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        if ((dirtyFlags & 0xcL) != 0) {

            this.errorMessageSubtitleText.setVisibility(subtitleNotEmptyViewVISIBLEViewGONE);
            // The text is written even when the view is hidden, so visibility and text always come
            // from the same subtitle value.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.errorMessageSubtitleText, subtitle);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // Only a message change or full refresh rewrites this text; an image or subtitle
            // change alone leaves it as is.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.errorMessageText, message);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Only bits 0x1 or 0x8 reach this, so message and subtitle updates never reset the
            // image.
            ImageViewBindingAdapter.setImageDrawable(this.errorImage, image);
        }
    }
    private final android.widget.FrameLayout rootLayout;
    /**
     * errorImage is set only by executeBindings, from the image value.
     */
    private final android.widget.ImageView errorImage;
    /* flag mapping
        flag 0 (0x1L): image
        flag 1 (0x2L): message
        flag 2 (0x4L): subtitle
        flag 3 (0x8L): null
        flag 4 (0x10L): !(subtitle.empty) ? View.GONE
        flag 5 (0x20L): !(subtitle.empty) ? View.VISIBLE
    flag mapping end*/
    @NonNull
    public static LayoutErrorMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Variants given a parent go through DataBindingUtil.inflate with the default component;
        // those without one inflate with no parent and go through bind.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutErrorMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<LayoutErrorMessageBinding>inflate(inflater, R.layout.layout_error_message, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutErrorMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutErrorMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_error_message, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutErrorMessageBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutErrorMessageBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root without this layout's tag string fails here with RuntimeException instead of
        // reaching the constructor's casts.
        if (!"layout/layout_error_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutErrorMessageBinding(bindingComponent, view);
    }
}
