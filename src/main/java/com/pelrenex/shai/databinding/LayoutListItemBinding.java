/*
 * Binds one list row, made of a root RelativeLayout, an icon and three text views, to seven plain
 * values set through setters or setVariable. Each setter stores its value, marks a bit in
 * mDirtyFlags under the object lock and asks for a rebind. executeBindings later takes and clears
 * those bits and updates only the views whose inputs changed. The static inflate and bind methods
 * create instances and check the layout tag before wrapping a view.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.shai.R;

public class LayoutListItemBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    public final android.widget.ImageView listItemImageIcon;
    public final android.widget.TextView listItemTextAddress;
    public final android.widget.TextView listItemTextDate;
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.TextView textName;
    /**
     * Row values are held only here and are read by executeBindings, not written to views
     * directly; each has its own bit in mDirtyFlags.
     */
    private String mDate;
    private String mImageUrl;
    private boolean mIsHighlighted;
    private int mDefaultImage;
    private String mAddress;
    private String mMessage;
    private boolean mDrawCircle;

    /**
     * The views are picked from the root at indices 0 to 4, and the tags that identify them are
     * then cleared to null. invalidateAll at the end sets the flags to 0x80, so the first
     * executeBindings applies every value, including defaults such as null strings and false.
     */
    public LayoutListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.listItemImageIcon = (android.widget.ImageView) bindings[1];
        this.listItemImageIcon.setTag(null);
        this.listItemTextAddress = (android.widget.TextView) bindings[3];
        this.listItemTextAddress.setTag(null);
        this.listItemTextDate = (android.widget.TextView) bindings[4];
        this.listItemTextDate.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textName = (android.widget.TextView) bindings[2];
        this.textName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x80 matches every mask checked in executeBindings, so all views are rebound on the next
     * pass. Assigning it replaces any bits already pending.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * True while any bit is set, meaning a setter or invalidateAll ran after the last
     * executeBindings cleared the flags.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a variable id to its typed setter and returns false for an unknown id without changing
     * anything. The casts throw ClassCastException on a wrong type, and a null for a boolean or
     * int variable throws NullPointerException when it is unboxed.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 16 :
                setDate((String) variable);
                break;
            case 39 :
                setImageUrl((String) variable);
                break;
            case 47 :
                setIsHighlighted((Boolean) variable);
                break;
            case 20 :
                setDefaultImage((Integer) variable);
                break;
            case 3 :
                setAddress((String) variable);
                break;
            case 55 :
                setMessage((String) variable);
                break;
            case 23 :
                setDrawCircle((Boolean) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Each setter follows the same order: store the value, set its bit under the lock, notify
     * listeners with the same id that setVariable uses, then request a rebind. The view itself
     * changes only when executeBindings runs.
     */
    public void setDate(String Date) {
        this.mDate = Date;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public String getDate() {
        return mDate;
    }
    public void setImageUrl(String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public String getImageUrl() {
        return mImageUrl;
    }
    public void setIsHighlighted(boolean IsHighlighted) {
        this.mIsHighlighted = IsHighlighted;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    public boolean getIsHighlighted() {
        return mIsHighlighted;
    }
    public void setDefaultImage(int DefaultImage) {
        this.mDefaultImage = DefaultImage;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public int getDefaultImage() {
        return mDefaultImage;
    }
    public void setAddress(String Address) {
        this.mAddress = Address;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public String getAddress() {
        return mAddress;
    }
    public void setMessage(String Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    public String getMessage() {
        return mMessage;
    }
    public void setDrawCircle(boolean DrawCircle) {
        this.mDrawCircle = DrawCircle;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    public boolean getDrawCircle() {
        return mDrawCircle;
    }
    /**
     * No observable fields are tracked, so a change always reaches the views through a setter.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset to zero under the lock. A setter that runs while views
        // are being updated sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int dateVisibilityAndroidViewVisibilityGoneAndroidViewVisibilityVisible = 0;
        java.lang.String dateAndroidStringEmpty = null;
        boolean dateIsNull = false;
        java.lang.String date = mDate;
        int pListItemTextAddressAndroidColorListItemTextHighlightedListItemTextAddressAndroidColorListItemTextSecondary = 0;
        java.lang.String imageUrl = mImageUrl;
        boolean dateIsEmpty = false;
        boolean isHighlighted = mIsHighlighted;
        java.lang.String addressOrEmpty = null;
        android.graphics.drawable.Drawable mboundView0AndroidViewBackgroundOverlay = null;
        int defaultImage = mDefaultImage;
        java.lang.String address = mAddress;
        java.lang.String message = mMessage;
        int pListItemTextDateAndroidColorListItemTextHighlightedListItemTextDateAndroidColorListItemTextSecondary = 0;
        int addressVisibilityAddressLength0AndroidViewVisibilityGoneAndroidViewVisibilityVisible = 0;
        boolean addressIsEmpty = false;
        boolean addressIsNull = false;
        boolean drawCircle = mDrawCircle;
        // Mask 0x81 means the date changed or everything was invalidated. For example, after
        // setDate and setMessage the flags are 0x21, so this block runs (0x21 & 0x81 = 0x1) while
        // the highlight block does not (0x21 & 0x84 = 0).
        if ((dirtyFlags & 0x81L) != 0) {

                // read TextUtils.isEmpty(date)
                dateIsEmpty = android.text.TextUtils.isEmpty(date);
            // The higher bits set here and below record which branch was taken. They go only into
            // the local copy, never into mDirtyFlags.
            if((dirtyFlags & 0x81L) != 0) {
                if(dateIsEmpty) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }


                // read TextUtils.isEmpty(date) ? GONE : VISIBLE
                dateVisibilityAndroidViewVisibilityGoneAndroidViewVisibilityVisible = ((dateIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read date == null
                dateIsNull = (date) == (null);
            if((dirtyFlags & 0x81L) != 0) {
                if(dateIsNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }


                // read date == null ? "" : date
                dateAndroidStringEmpty = ((dateIsNull) ? ("") : (date));
        }
        // Mask 0x84 covers isHighlighted. Both text colors and the root background are resolved
        // from resources on every pass this block runs, with one resource pair for true and
        // another for false.
        if ((dirtyFlags & 0x84L) != 0) {

                // read isHighlighted ? @color/list_item_text_highlighted : @color/list_item_text_secondary
                pListItemTextAddressAndroidColorListItemTextHighlightedListItemTextAddressAndroidColorListItemTextSecondary = ((isHighlighted) ? (getColorFromResource(listItemTextAddress, R.color.list_item_text_highlighted)) : (getColorFromResource(listItemTextAddress, R.color.list_item_text_secondary)));
                // read isHighlighted ? @color/list_item_text_highlighted : @color/list_item_text_secondary
                pListItemTextDateAndroidColorListItemTextHighlightedListItemTextDateAndroidColorListItemTextSecondary = ((isHighlighted) ? (getColorFromResource(listItemTextDate, R.color.list_item_text_highlighted)) : (getColorFromResource(listItemTextDate, R.color.list_item_text_secondary)));
                // read isHighlighted ? @drawable/bg_highlighted : @drawable/bg_transparent
                mboundView0AndroidViewBackgroundOverlay = ((isHighlighted) ? (getDrawableFromResource(mboundView0, R.drawable.bg_highlighted)) : (getDrawableFromResource(mboundView0, R.drawable.bg_transparent)));
            if((dirtyFlags & 0x84L) != 0) {
                if(isHighlighted) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0x84L) != 0) {
                if(isHighlighted) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if((dirtyFlags & 0x84L) != 0) {
                if(isHighlighted) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }
        // Mask 0x90 covers the address and follows the same rule as the date: a null or empty
        // address is hidden with GONE, and null text is replaced by "".
        if ((dirtyFlags & 0x90L) != 0) {

                // read TextUtils.isEmpty(address)
                addressIsEmpty = android.text.TextUtils.isEmpty(address);
                // read TextUtils.isEmpty(address) ? GONE : VISIBLE
                addressVisibilityAddressLength0AndroidViewVisibilityGoneAndroidViewVisibilityVisible = ((addressIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            if((dirtyFlags & 0x90L) != 0) {
                if(addressIsEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x90L) != 0) {
                if(address == null) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }


                // read (address) == (null)
                addressIsNull = (address) == (null);


                // read ((address) == (null)) ? ("") : (address)
                addressOrEmpty = ((addressIsNull) ? ("") : (address));
        }

        // Mask 0xca is imageUrl (0x2), defaultImage (0x8), drawCircle (0x40) plus the
        // full-invalidate bit. A change to any one of the three reloads the icon with all three
        // current values.
        if ((dirtyFlags & 0xcaL) != 0) {

                com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter.loadImage(this.listItemImageIcon, imageUrl, drawCircle, defaultImage);
        }
        // Colors and background are applied together because the single isHighlighted bit decides
        // all three.
        if ((dirtyFlags & 0x84L) != 0) {

                this.listItemTextAddress.setTextColor(pListItemTextAddressAndroidColorListItemTextHighlightedListItemTextAddressAndroidColorListItemTextSecondary);
                this.listItemTextDate.setTextColor(pListItemTextDateAndroidColorListItemTextHighlightedListItemTextDateAndroidColorListItemTextSecondary);
                android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, mboundView0AndroidViewBackgroundOverlay);
        }
        // Visibility is set before the text, and both come from the same address snapshot taken
        // above.
        if ((dirtyFlags & 0x90L) != 0) {

                this.listItemTextAddress.setVisibility(addressVisibilityAddressLength0AndroidViewVisibilityGoneAndroidViewVisibilityVisible);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.listItemTextAddress, addressOrEmpty);
        }
        // The date view follows the same pattern as the address view, using the values computed
        // under mask 0x81.
        if ((dirtyFlags & 0x81L) != 0) {

                this.listItemTextDate.setVisibility(dateVisibilityAndroidViewVisibilityGoneAndroidViewVisibilityVisible);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.listItemTextDate, dateAndroidStringEmpty);
        }
        // Mask 0xa0 covers message, which is passed to textName as is. Unlike date and address, a
        // null message is not replaced with "" and never hides the view.
        if ((dirtyFlags & 0xa0L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.textName, message);
        }
    }

    /**
     * Uses the default binding component. The parent may be null, and attachToRoot decides whether
     * the row is added to it.
     */
    public static LayoutListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutListItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LayoutListItemBinding) DataBindingUtil.inflate(inflater, R.layout.layout_list_item, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent and without attaching, then checks the tag in bind.
     */
    public static LayoutListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutListItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_list_item, null, false), bindingComponent);
    }
    public static LayoutListItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * A view whose tag is not the expected layout tag, including a view with no tag, is rejected
     * with a RuntimeException instead of being cast.
     */
    public static LayoutListItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/layout_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutListItemBinding(bindingComponent, view);
    }

    /**
     * The all-ones start value is replaced with 0x80 by invalidateAll before the constructor
     * returns.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): date
        flag 1 (0x2L): imageUrl
        flag 2 (0x4L): isHighlighted
        flag 3 (0x8L): defaultImage
        flag 4 (0x10L): address
        flag 5 (0x20L): message
        flag 6 (0x40L): drawCircle
        flag 7 (0x80L): null
    flag mapping end*/
}
