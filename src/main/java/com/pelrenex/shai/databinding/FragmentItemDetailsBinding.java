/*
 * Connects the item-details layout to values a caller sets, and writes them into views when an
 * Android data binding pass runs. The constructor maps the inflated view tree into a 13-slot array
 * and keeps typed references to the views, including the nested error-message binding. Each setter
 * stores its value, ORs one bit into mDirtyFlags and requests a rebind. executeBindings then takes
 * and clears those bits and updates only the views whose mask matches. invalidateAll sets bit
 * 0x800, which every mask contains, so the first pass after construction runs every guarded
 * update. mDirtyFlags is read and written under the instance lock; the value fields are not.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter;

public class FragmentItemDetailsBinding extends ViewDataBinding {
    /**
     * Describes the one included layout: inside the root (index 0), the include named
     * layout_error_message fills slot 7 and is inflated from R.layout.layout_error_message.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 8 to 12 of the bound-view array. These slots must match the casts in
     * the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private String mAddress;
    @Nullable
    private String mDate;
    /**
     * mDefaultImage, mDrawCircle and mImageUrl are only used together, in a single loadImage call,
     * so a change to any one of them reloads the image with all three current values.
     */
    private int mDefaultImage;
    private boolean mDrawCircle;
    @Nullable
    private String mErrorMessage;
    /**
     * Drives only the visibility of mboundView1: true gives 0 (View.VISIBLE) and false gives 8
     * (View.GONE).
     */
    private boolean mHasLocation;
    @Nullable
    private String mImageUrl;
    @Nullable
    private String mInvitees;
    @Nullable
    private String mMessage;
    @Nullable
    private String mTitle;
    @NonNull
    public final ScrollView layoutContentContainer;
    @NonNull
    public final LayoutErrorMessageBinding layoutErrorMessage;
    @NonNull
    public final View layoutLoadingIndicator;
    @NonNull
    public final RecyclerView listAttachments;
    @NonNull
    public final RecyclerView listChildItems;
    /**
     * The root FrameLayout at slot 0. It takes no bound value.
     */
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Shown or gone according to mHasLocation.
     */
    @NonNull
    private final FrameLayout mboundView1;
    /**
     * Shows mDate, and is gone when TextUtils2.isNotEmpty(mDate) is false.
     */
    @NonNull
    private final TextView mboundView3;
    /**
     * The target of the ImageViewBindingAdapter.loadImage call.
     */
    @NonNull
    private final ImageView mboundView4;
    @NonNull
    private final TextView mboundView5;
    /**
     * Shows mMessage, with the same visibility rule as the date view.
     */
    @NonNull
    private final TextView mboundView6;
    @NonNull
    public final TextView textAddress;
    @NonNull
    public final View touchWrapperView;
    /**
     * Holds one bit per pending change: 0x1 error include changed, 0x2 date, 0x8 image URL, 0x10
     * error message, 0x20 title, 0x40 has-location, 0x80 default image, 0x100 address, 0x200
     * message, 0x400 draw-circle, and 0x800 full invalidate. Every access happens under this
     * object's lock.
     */
    private long mDirtyFlags;
    
    static {
        (sIncludes = new ViewDataBinding.IncludedLayouts(13)).setIncludes(0, new String[] { "layout_error_message" }, new int[] { 7 }, new int[] { R.layout.layout_error_message });
        (sViewsWithIds = new SparseIntArray()).put(R.id.layout_content_container, 8);
        FragmentItemDetailsBinding.sViewsWithIds.put(R.id.touch_wrapper_view, 9);
        FragmentItemDetailsBinding.sViewsWithIds.put(R.id.list_attachments, 10);
        FragmentItemDetailsBinding.sViewsWithIds.put(R.id.list_child_items, 11);
        FragmentItemDetailsBinding.sViewsWithIds.put(R.id.layout_loading_indicator, 12);
    }
    
    /**
     * The 1 passed to super is the number of observed local fields; field 0 is the error-message
     * include, handled in onFieldChange. The -1 in mDirtyFlags is replaced by invalidateAll at the
     * end, which also schedules the first pass.
     */
    public FragmentItemDetailsBinding(final DataBindingComponent dataBindingComponent, final View view) {
        super(dataBindingComponent, view, 1);
        this.mDirtyFlags = -1L;
        // 13 is the slot count. The indices read below come from the layout tags and the two
        // static tables.
        final Object[] mapBindings = mapBindings(dataBindingComponent, view, 13, FragmentItemDetailsBinding.sIncludes, FragmentItemDetailsBinding.sViewsWithIds);
        this.layoutContentContainer = (ScrollView)mapBindings[8];
        this.layoutErrorMessage = (LayoutErrorMessageBinding)mapBindings[7];
        // Links the include to this binding as its container, so the include is handled as part of
        // this binding.
        this.setContainedBinding(this.layoutErrorMessage);
        // Slot 12 is the loading indicator. Slot 0, the root view, is cast as mboundView0 below.
        this.layoutLoadingIndicator = (View)mapBindings[12];
        // Each mapped view that carried a binding tag has it cleared. The views at slots 8 to 11
        // are found by id and are left as they are.
        this.layoutLoadingIndicator.setTag((Object)null);
        this.listAttachments = (RecyclerView)mapBindings[10];
        this.listChildItems = (RecyclerView)mapBindings[11];
        this.mboundView0 = (FrameLayout)mapBindings[0];
        this.mboundView0.setTag((Object)null);
        this.mboundView1 = (FrameLayout)mapBindings[1];
        this.mboundView1.setTag((Object)null);
        this.mboundView3 = (TextView)mapBindings[3];
        this.mboundView3.setTag((Object)null);
        this.mboundView4 = (ImageView)mapBindings[4];
        this.mboundView4.setTag((Object)null);
        this.mboundView5 = (TextView)mapBindings[5];
        this.mboundView5.setTag((Object)null);
        this.mboundView6 = (TextView)mapBindings[6];
        this.mboundView6.setTag((Object)null);
        // textAddress sits at slot 2 even though it is assigned after the mboundView fields. Only
        // the slot index has to agree with the layout, not the order of these lines.
        this.textAddress = (TextView)mapBindings[2];
        this.textAddress.setTag((Object)null);
        this.touchWrapperView = (View)mapBindings[9];
        // Attaches this binding to the root view so that it can be looked up from that view later.
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    public static FragmentItemDetailsBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    public static FragmentItemDetailsBinding bind(@NonNull final View view, @Nullable final DataBindingComponent dataBindingComponent) {
        // Accepts only a root whose tag equals this layout's marker exactly. A null tag or any
        // other tag throws, and the message includes the tag that was found.
        if ("layout/fragment_item_details_0".equals(view.getTag())) {
            return new FragmentItemDetailsBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    
    @NonNull
    public static FragmentItemDetailsBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FragmentItemDetailsBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final DataBindingComponent dataBindingComponent) {
        // Inflates with no parent and without attaching, then goes through the tag check in bind.
        return bind(layoutInflater.inflate(R.layout.fragment_item_details, (ViewGroup)null, false), dataBindingComponent);
    }
    
    @NonNull
    public static FragmentItemDetailsBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static FragmentItemDetailsBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToRoot, @Nullable final DataBindingComponent dataBindingComponent) {
        // With a parent, inflation goes through DataBindingUtil, so layout params come from
        // viewGroup, and attachToRoot decides whether the view is added to it.
        return DataBindingUtil.inflate(layoutInflater, R.layout.fragment_item_details, viewGroup, attachToRoot, dataBindingComponent);
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reads and clears the pending bits in one locked step. A setter that runs during this
        // pass sets a fresh bit and gets a later pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Copies the values into locals once, outside the lock, so every view write in this pass
        // uses the same snapshot.
        final String mDate = this.mDate;
        int addressVisibility = 0;
        final String mImageUrl = this.mImageUrl;
        int hasLocationVisibility = 0;
        final String mErrorMessage = this.mErrorMessage;
        int dateVisibility = 0;
        int messageVisibility = 0;
        final String mTitle = this.mTitle;
        final boolean mHasLocation = this.mHasLocation;
        final int mDefaultImage = this.mDefaultImage;
        final String mAddress = this.mAddress;
        final String mMessage = this.mMessage;
        final boolean mDrawCircle = this.mDrawCircle;
        // Decides the date visibility. Example: setDate(d) sets 0x2, and 0x802 & 0x2 is nonzero,
        // so the date is tested. If TextUtils2.isNotEmpty(d) is true, dateVisibility is 0
        // (View.VISIBLE); otherwise it is 8 (View.GONE).
        if ((0x802L & dirtyFlags) != 0x0L) {
            final boolean isNotEmpty = TextUtils2.isNotEmpty(mDate);
            if ((0x802L & dirtyFlags) != 0x0L) {
                if (isNotEmpty) {
                    dirtyFlags |= 0x20000L;
                }
                else {
                    dirtyFlags |= 0x10000L;
                }
            }
            if (isNotEmpty) {
                dateVisibility = 0;
            }
            else {
                dateVisibility = 8;
            }
        }
        // Runs for setHasLocation (0x40) or a full invalidate (0x800) and turns the boolean into 0
        // or 8.
        if ((0x840L & dirtyFlags) != 0x0L) {
            if ((0x840L & dirtyFlags) != 0x0L) {
                if (mHasLocation) {
                    dirtyFlags |= 0x8000L;
                }
                else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if (mHasLocation) {
                hasLocationVisibility = 0;
            }
            else {
                hasLocationVisibility = 8;
            }
        }
        // Uses the same non-empty test as the date to decide the address visibility, on bit 0x100.
        if ((0x900L & dirtyFlags) != 0x0L) {
            final boolean isNotEmpty2 = TextUtils2.isNotEmpty(mAddress);
            if ((0x900L & dirtyFlags) != 0x0L) {
                if (isNotEmpty2) {
                    dirtyFlags |= 0x2000L;
                }
                else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if (isNotEmpty2) {
                addressVisibility = 0;
            }
            else {
                addressVisibility = 8;
            }
        }
        // Uses the same non-empty test to decide the message visibility, on bit 0x200.
        if ((0xA00L & dirtyFlags) != 0x0L) {
            final boolean isNotEmpty3 = TextUtils2.isNotEmpty(mMessage);
            if ((0xA00L & dirtyFlags) != 0x0L) {
                if (isNotEmpty3) {
                    dirtyFlags |= 0x80000L;
                }
                else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if (isNotEmpty3) {
                messageVisibility = 0;
            }
            else {
                messageVisibility = 8;
            }
        }
        // Passes only the message to the include. The include's other inputs are not set from
        // here.
        if ((0x810L & dirtyFlags) != 0x0L) {
            this.layoutErrorMessage.setMessage(mErrorMessage);
        }
        if ((0x840L & dirtyFlags) != 0x0L) {
            this.mboundView1.setVisibility(hasLocationVisibility);
        }
        // Text and visibility share one mask, so the two always change together within one pass.
        if ((0x802L & dirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setText((TextView)this.mboundView3, mDate);
            this.mboundView3.setVisibility(dateVisibility);
        }
        // 0xC88 covers the image URL (0x8), default image (0x80), draw-circle (0x400) and full
        // invalidate (0x800). Example: setDrawCircle(true) alone sets 0x400, which matches, so
        // loadImage runs again with the current URL and default image as well.
        if ((0xC88L & dirtyFlags) != 0x0L) {
            ImageViewBindingAdapter.loadImage(this.mboundView4, mImageUrl, mDrawCircle, mDefaultImage);
        }
        if ((0x820L & dirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setText((TextView)this.mboundView5, mTitle);
        }
        if ((0xA00L & dirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setText((TextView)this.mboundView6, mMessage);
            this.mboundView6.setVisibility(messageVisibility);
        }
        if ((0x900L & dirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setText(this.textAddress, mAddress);
            this.textAddress.setVisibility(addressVisibility);
        }
        // Runs on every pass and comes after the include's message is set above, so a new message
        // reaches the include's views in this same pass.
        this.executeBindingsOn(this.layoutErrorMessage);
    }
    
    @Nullable
    public String getAddress() {
        return this.mAddress;
    }
    
    @Nullable
    public String getDate() {
        return this.mDate;
    }
    
    public int getDefaultImage() {
        return this.mDefaultImage;
    }
    
    public boolean getDrawCircle() {
        return this.mDrawCircle;
    }
    
    @Nullable
    public String getErrorMessage() {
        return this.mErrorMessage;
    }
    
    public boolean getHasLocation() {
        return this.mHasLocation;
    }
    
    @Nullable
    public String getImageUrl() {
        return this.mImageUrl;
    }
    
    @Nullable
    public String getInvitees() {
        return this.mInvitees;
    }
    
    @Nullable
    public String getMessage() {
        return this.mMessage;
    }
    
    @Nullable
    public String getTitle() {
        return this.mTitle;
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0x0L) {
                return true;
            }
        }
        if (this.layoutErrorMessage.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2048L;
        }
        this.layoutErrorMessage.invalidateAll();
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            default: {
                return false;
            }
            case 0: {
                return this.onChangeLayoutErrorMessage((LayoutErrorMessageBinding)object, fieldId);
            }
        }
    }
    
    /**
     * Stores the address, marks bit 0x100, notifies observers with id 3 (the same id setVariable
     * routes here), then asks for a rebind. The views change only when the pass runs.
     */
    public void setAddress(@Nullable final String mAddress) {
        this.mAddress = mAddress;
        synchronized (this) {
            this.mDirtyFlags |= 256L;
        }
        this.notifyPropertyChanged(3);
        this.requestRebind();
    }
    
    /**
     * Follows the same pattern as setAddress, with bit 0x2 and id 16.
     */
    public void setDate(@Nullable final String mDate) {
        this.mDate = mDate;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(16);
        this.requestRebind();
    }
    
    /**
     * Marks 0x80, which is part of the image mask 0xC88, so the image is reloaded on the next
     * pass.
     */
    public void setDefaultImage(final int mDefaultImage) {
        this.mDefaultImage = mDefaultImage;
        synchronized (this) {
            this.mDirtyFlags |= 0x80L;
        }
        this.notifyPropertyChanged(20);
        this.requestRebind();
    }
    
    public void setDrawCircle(final boolean mDrawCircle) {
        this.mDrawCircle = mDrawCircle;
        synchronized (this) {
            this.mDirtyFlags |= 1024L;
        }
        this.notifyPropertyChanged(23);
        this.requestRebind();
    }
    
    /**
     * Marks 0x10, which only the mask 0x810 reads. The value is forwarded to the include, not to a
     * view in this layout.
     */
    public void setErrorMessage(@Nullable final String mErrorMessage) {
        this.mErrorMessage = mErrorMessage;
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(28);
        this.requestRebind();
    }
    
    public void setHasLocation(final boolean mHasLocation) {
        this.mHasLocation = mHasLocation;
        synchronized (this) {
            this.mDirtyFlags |= 0x40L;
        }
        this.notifyPropertyChanged(33);
        this.requestRebind();
    }
    
    public void setImageUrl(@Nullable final String mImageUrl) {
        this.mImageUrl = mImageUrl;
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(39);
        this.requestRebind();
    }
    
    public void setInvitees(@Nullable final String mInvitees) {
        this.mInvitees = mInvitees;
    }
    
    public void setMessage(@Nullable final String mMessage) {
        this.mMessage = mMessage;
        synchronized (this) {
            this.mDirtyFlags |= 512L;
        }
        this.notifyPropertyChanged(55);
        this.requestRebind();
    }
    
    public void setTitle(@Nullable final String mTitle) {
        this.mTitle = mTitle;
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }
        this.notifyPropertyChanged(74);
        this.requestRebind();
    }
    
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean handled = true;
        switch (variableId) {
            default: {
                handled = false;
                break;
            }
            case 16: {
                this.setDate((String)variable);
                break;
            }
            case 74: {
                this.setTitle((String)variable);
                break;
            }
            case 39: {
                this.setImageUrl((String)variable);
                break;
            }
            case 28: {
                this.setErrorMessage((String)variable);
                break;
            }
            case 23: {
                this.setDrawCircle((Boolean)variable);
                break;
            }
            case 20: {
                this.setDefaultImage((Integer)variable);
                break;
            }
            case 33: {
                this.setHasLocation((Boolean)variable);
                break;
            }
            case 41: {
                this.setInvitees((String)variable);
                break;
            }
            case 3: {
                this.setAddress((String)variable);
                break;
            }
            case 55: {
                this.setMessage((String)variable);
                break;
            }
        }
        return handled;
    }
    
    /**
     * Field id 0 from the include sets bit 0x1 and returns true. No mask in executeBindings
     * includes 0x1, so its effect here is to leave work pending, which makes hasPendingBindings
     * true. Other field ids return false.
     */
    private boolean onChangeLayoutErrorMessage(final LayoutErrorMessageBinding layoutErrorMessageBinding, final int fieldId) {
        switch (fieldId) {
            default: {
                return false;
            }
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x1L;
                    return true;
                }
            }
        }
    }
}
