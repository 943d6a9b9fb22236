/*
 * Binds four values, an image URL, a presence flag, an information string and a name, to the views
 * of the layout_list_user layout. Each setter stores its value, sets one bit in mDirtyFlags,
 * notifies listeners and asks for a rebind. executeBindings then takes and clears those bits under
 * the object's lock and rewrites only the views whose bits are set. invalidateAll sets a separate
 * bit that every mask in executeBindings includes, so the first pass after construction writes all
 * views. Instances come from the static inflate and bind methods, which require the root view's
 * layout tag.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.shai.R;

public class LayoutListUserBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.widget.ImageView listItemImageIcon;
    private final android.widget.RelativeLayout mboundView0;
    private final android.view.View mboundView2;
    private final android.widget.TextView mboundView4;
    public final android.widget.TextView textName;
    // variables
    private java.lang.String mImageUrl;
    private boolean mIsPresence;
    private java.lang.String mInformation;
    private java.lang.String mName;
    // dirty flags
    private long mDirtyFlags = -1L;

    public LayoutListUserBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: slot 0 is the root RelativeLayout and slots 1 to 4 are the bound children;
        // each view's tag is cleared once the view is held in a field.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.listItemImageIcon = (android.widget.ImageView) bindings[1];
        this.listItemImageIcon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.textName = (android.widget.TextView) bindings[3];
        this.textName.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills all views even if no setter is
        // ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since 0x10 is part of every mask in executeBindings and
            // alone forces all four views to be rewritten.
            mDirtyFlags = 0x10L;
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
        boolean variableSet = true;
        switch (variableId) {
            case 39:
                setImageUrl((java.lang.String) variable);
                break;
            case 50:
                setIsPresence((boolean) variable);
                break;
            case 40:
                setInformation((java.lang.String) variable);
                break;
            case 57:
                setName((java.lang.String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Each setter stores the value before setting its bit, so a pass that sees the bit reads the
     * new value; the bit is OR-ed in, so pending bits from other setters are kept.
     */
    public void setImageUrl(java.lang.String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    public java.lang.String getImageUrl() {
        return mImageUrl;
    }

    public void setIsPresence(boolean IsPresence) {
        this.mIsPresence = IsPresence;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }

    public boolean getIsPresence() {
        return mIsPresence;
    }

    public void setInformation(java.lang.String Information) {
        this.mInformation = Information;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    public java.lang.String getInformation() {
        return mInformation;
    }

    public void setName(java.lang.String Name) {
        this.mName = Name;
        synchronized (this) {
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
        // Copies and clears the flags together under the lock, so a setter called while views are
        // being updated sets a fresh bit that the next pass applies instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String imageUrl = mImageUrl;
        boolean isPresence = mIsPresence;
        int isPresenceViewVISIBLEViewGONE = 0;
        java.lang.String information = mInformation;
        boolean informationIsNull = false;
        int informationEmptyViewGONEViewVISIBLE = 0;
        java.lang.String informationString = null;
        java.lang.String name = mName;

        // Mask 0x12 means isPresence changed or a full refresh is pending; true shows mboundView2,
        // false makes it GONE so it takes no space.
        if ((dirtyFlags & 0x12L) != 0) {
            if ((dirtyFlags & 0x12L) != 0) {
                if (isPresence) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }

                // read isPresence ? View.VISIBLE : View.GONE
                isPresenceViewVISIBLEViewGONE = ((isPresence) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x14 covers information; null and empty both hide mboundView4 because
        // TextUtils.isEmpty treats null as empty, and a null text becomes "". Example: null gives
        // GONE with text "", "abc" gives VISIBLE with text "abc".
        if ((dirtyFlags & 0x14L) != 0) {

                // read information == null
                informationIsNull = (information) == (null);
            // read TextUtils.isEmpty(information)
            boolean informationInformationempty = android.text.TextUtils.isEmpty(information);
            if((dirtyFlags & 0x14L) != 0) {
                if(informationIsNull) {
                    dirtyFlags |= 0x400L;
                }
                else {
                    dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x14L) != 0) {
                if(informationInformationempty) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x14L) != 0) {

                    // read TextUtils.isEmpty(information) ? View.GONE : View.VISIBLE
                    informationEmptyViewGONEViewVISIBLE = (informationInformationempty) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
            }
        }

        if ((dirtyFlags & 0x14L) != 0) {

                // read information == null ? "" : information
                informationString = informationIsNull ? ("") : (information);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // Runs when imageUrl changed or on full refresh (mask 0x11), passing the URL, true and
            // the ic_account_circle_white_36dp drawable to loadImage for listItemImageIcon.
            com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter.loadImage(this.listItemImageIcon, imageUrl, true, getDrawableFromResource(this.listItemImageIcon, R.drawable.ic_account_circle_white_36dp));
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.mboundView2.setVisibility(isPresenceViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.mboundView4.setVisibility(informationEmptyViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, informationString);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Unlike information, the name is passed to setText unchanged, with no null-to-empty
            // step.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textName, name);
        }
    }

    public static LayoutListUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutListUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LayoutListUserBinding) DataBindingUtil.inflate(inflater, R.layout.layout_list_user, root, attachToRoot, bindingComponent);
    }

    public static LayoutListUserBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutListUserBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then validates the root tag in bind; with a null parent,
        // LayoutInflater does not turn the root's layout_ attributes into LayoutParams.
        return bind(inflater.inflate(R.layout.layout_list_user, null, false), bindingComponent);
    }

    public static LayoutListUserBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutListUserBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view without this exact tag, including one with no tag, is rejected with a
        // RuntimeException rather than mapped to the wrong slots.
        if (!"layout/layout_list_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutListUserBinding(bindingComponent, view);
    }

}
