/*
 * Fills one post row of layout_list_group_post from four String variables: content, imageUrl, time
 * and name. Each setter stores its value, sets its own dirty bit (0x1, 0x2, 0x4, 0x8) under the
 * object's lock, notifies its property id and requests a rebind. Bit 0x10 means full refresh, and
 * invalidateAll leaves it set after construction. executeBindings takes and clears the bits, works
 * out visibility and null-safe text per field, and updates only the views whose variable bit or
 * the full-refresh bit is set. The name view's color and typeface depend on no variable, so they
 * are applied only on a full refresh.
 */
package com.pelrenex.shai.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.shai.R;

public class LayoutListGroupPostBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.ImageView listItemImageIcon;
    public final android.widget.TextView listItemTextTime;
    public final android.widget.TextView textName;
    private final android.widget.RelativeLayout rootLayout;
    private final android.widget.TextView textContent;
    // variables
    private java.lang.String mContent;
    private java.lang.String mImageUrl;
    private java.lang.String mName;
    private java.lang.String mTime;

    /**
     * mapBindings fills 5 slots: 0 is the root RelativeLayout, 1 the image, 2 the name, 3 the time
     * and 4 the content. Each cast must match its slot index. Tags are cleared after mapping, and
     * invalidateAll queues the first full bind.
     */
    public LayoutListGroupPostBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.listItemImageIcon = (android.widget.ImageView) bindings[1];
        this.listItemImageIcon.setTag(null);
        this.listItemTextTime = (android.widget.TextView) bindings[3];
        this.listItemTextTime.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textContent = (android.widget.TextView) bindings[4];
        this.textContent.setTag(null);
        this.textName = (android.widget.TextView) bindings[2];
        this.textName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // All bits are replaced with 0x10 alone. Every mask in executeBindings includes 0x10, so
        // each view is refreshed on the next pass.
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 11 : // content
                setContent((java.lang.String) variable);
                break;
            case 39 : // imageUrl
                setImageUrl((java.lang.String) variable);
                break;
            case 73 : // time
                setTime((java.lang.String) variable);
                break;
            case 57 : // name
                setName((java.lang.String) variable);
                break;
            default :
                variableSet = false;
                break;
            }
        return variableSet;
    }

    /**
     * All four setters follow the same order: the value is written first, then its own bit is set
     * under the lock, then the property is notified and a rebind is requested. Content uses bit
     * 0x1.
     */
    public void setContent(java.lang.String content) {
        this.mContent = content;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public java.lang.String getContent() {
        return mContent;
    }
    public void setImageUrl(java.lang.String imageUrl) {
        this.mImageUrl = imageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public java.lang.String getImageUrl() {
        return mImageUrl;
    }
    public void setTime(java.lang.String time) {
        this.mTime = time;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }
    public java.lang.String getTime() {
        return mTime;
    }
    public void setName(java.lang.String name) {
        this.mName = name;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }
    public java.lang.String getName() {
        return mName;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear in one locked step, so a setter running concurrently re-marks its bit
        // for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean contentString1EmptyBoolean = false;
        java.lang.String content = mContent;
        int contentString1EmptyViewGONEViewVISIBLE = 0;
        java.lang.String imageUrl = mImageUrl;
        boolean timeString1EmptyBoolean = false;
        java.lang.String time = mTime;
        java.lang.String contentObservablesNotNullContentObservablesGetContentObservablesNull = null;
        java.lang.String timeObservablesNotNullTimeObservablesGetTimeObservablesNull = null;
        int timeString1EmptyViewGONEViewVISIBLE = 0;
        boolean contentString1Null = false;
        java.lang.String name = mName;
        boolean timeString1Null = false;

        // Mask 0x11 means content changed or a full refresh. TextUtils.isEmpty treats null and ""
        // alike, and either hides the view with GONE so it takes no space. For example, "" gives
        // GONE with text "", null gives GONE with text "", and "Hi" gives VISIBLE with "Hi".
        if ((dirtyFlags & 0x11L) != 0) {
            contentString1EmptyBoolean = android.text.TextUtils.isEmpty(content);
            contentString1Null = content == null;
            if((dirtyFlags & 0x11L) != 0) {
                if(contentString1Null) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x11L) != 0) {
                if(contentString1EmptyBoolean) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
                contentString1EmptyViewGONEViewVISIBLE = contentString1EmptyBoolean ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // Time follows the same rule under mask 0x14 (time bit 0x4 or full refresh): null or ""
        // hides listItemTextTime.
        if ((dirtyFlags & 0x14L) != 0) {
            timeString1EmptyBoolean = android.text.TextUtils.isEmpty(time);
            timeString1Null = time == null;
            if((dirtyFlags & 0x14L) != 0) {
                if(timeString1EmptyBoolean) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x14L) != 0) {
                if(timeString1Null) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
                timeString1EmptyViewGONEViewVISIBLE = timeString1EmptyBoolean ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // Null is turned into "" so setText never gets null for content. Time gets the same
        // substitution just below.
        if ((dirtyFlags & 0x11L) != 0) {
                contentObservablesNotNullContentObservablesGetContentObservablesNull = contentString1Null ? "" : content;
        }
        if ((dirtyFlags & 0x14L) != 0) {
                timeObservablesNotNullTimeObservablesGetTimeObservablesNull = timeString1Null ? "" : time;
        }

        // Mask 0x12 means imageUrl changed or a full refresh. loadImage receives the URL, the flag
        // true, and the ic_account_circle_white_36dp drawable resolved against the image view.
        if ((dirtyFlags & 0x12L) != 0) {
            com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter.loadImage(this.listItemImageIcon, imageUrl, true, getDrawableFromResource(this.listItemImageIcon, R.drawable.ic_account_circle_white_36dp));
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // Visibility and text come from values computed above under the same 0x14 mask, so
            // they always change together.
            this.listItemTextTime.setVisibility(timeString1EmptyViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.listItemTextTime, timeObservablesNotNullTimeObservablesGetTimeObservablesNull);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.textContent.setVisibility(contentString1EmptyViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textContent, contentObservablesNotNullContentObservablesGetContentObservablesNull);
        }
        // Name is passed as is, null included, when bit 0x8 or the full-refresh bit is set.
        if ((dirtyFlags & 0x18L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textName, name);
        }
        // This runs only on a full refresh (0x10). The color resource and typeface 0 never vary,
        // so applying them after construction or invalidateAll is enough.
        if ((dirtyFlags & 0x10L) != 0) {
            this.textName.setTextColor(getColorFromResource(textName, R.color.list_item_text_primary));
            com.pelrenex.shai.widget.adapters.TextViewBindingAdapter.setTypeface(this.textName, 0);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static LayoutListGroupPostBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutListGroupPostBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<LayoutListGroupPostBinding>inflate(inflater, com.pelrenex.shai.R.layout.layout_list_group_post, root, attachToRoot, bindingComponent);
    }
    public static LayoutListGroupPostBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutListGroupPostBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.pelrenex.shai.R.layout.layout_list_group_post, null, false), bindingComponent);
    }
    public static LayoutListGroupPostBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static LayoutListGroupPostBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // This rejects views from other layouts, and untagged views too, since equals with null is
        // false. The message includes the tag that was found.
        if (!"layout/layout_list_group_post_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutListGroupPostBinding(bindingComponent, view);
    }
}
