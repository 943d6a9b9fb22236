/*
 * Connects the fragment_event layout to a set of event-detail values through Android data binding.
 * Callers set strings such as title, dates, address and message through the setters, or through
 * setVariable by numeric id. Each of those setters stores the value, marks one bit in mDirtyFlags
 * and asks for a rebind. The framework later calls executeBindings, which takes and clears the
 * bits under the instance lock and pushes only the changed values to the views. It sets the date,
 * address and message views to GONE when TextUtils2.isNotEmpty reports false for their text. An
 * included error-message binding is held as a child: it receives the error text, and its pending
 * work and invalidation are forwarded together with this binding's.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter;

public class FragmentEventBinding extends ViewDataBinding {
    /**
     * Filled in the static block; tells mapBindings which slots hold included layouts that get
     * their own binding class.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView imageTime;
    public final ScrollView layoutContentContainer;
    public final LinearLayout layoutCreator;
    public final LayoutErrorMessageBinding layoutErrorMessage;
    public final LinearLayout layoutInvitees;
    public final View layoutLoadingIndicator;
    public final RelativeLayout layoutMapEventDay;
    public final RecyclerView listAttachments;
    public final ImageView listItemImageIcon;
    /**
     * Root FrameLayout of the layout, slot 0.
     */
    private final FrameLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView5;
    private final TextView mboundView9;
    private String mAddress;
    /**
     * mCreatorCommunity, mDefaultImage, mDrawCircle and mHasLocation have no dirty bit and are not
     * read by executeBindings; they are only held for their getters.
     */
    private String mCreatorCommunity;
    private String mCreatorImageUrl;
    private String mCreatorLabel;
    private String mDateEnd;
    private String mDateStart;
    private String mDay;
    private int mDefaultImage;
    private boolean mDrawCircle;
    private String mErrorMessage;
    private boolean mHasLocation;
    private String mInvitees;
    private String mMessage;
    private String mMonth;
    /**
     * One bit per pending change: 0x1 included error binding, 0x2 creator label, 0x4 creator image
     * URL, 0x8 month, 0x10 invitees, 0x20 end date, 0x40 start date, 0x80 error message, 0x100
     * title, 0x800 address, 0x1000 message, 0x8000 day, and 0x10000 for invalidate-all. Each view
     * block in executeBindings tests its own bit together with 0x10000. Read and written under the
     * instance lock.
     */
    private long mDirtyFlags;
    private String mTitle;
    public final TextView textAddress;
    public final TextView textContent;
    public final TextView textDateStart;
    public final TextView textInviteesCount;
    public final TextView textName;
    public final TextView textReadMore;
    public final View touchWrapperView;
    
    public FragmentEventBinding(final DataBindingComponent bindingComponent, final View root) {
        // The last argument is the number of observed local fields; field 0 is the included error
        // binding, whose changes onFieldChange routes to onChangeLayoutErrorMessage.
        super(bindingComponent, root, 1);
        // All bits are set while the views are mapped; invalidateAll at the end of the constructor
        // narrows this to the invalidate-all bit.
        this.mDirtyFlags = -1L;
        // Twenty-one view slots. Indices 1 to 10 carry binding expressions, 11 holds the included
        // error layout, and 12 to 20 are found by id through sViewsWithIds.
        final Object[] mapBindings = mapBindings(bindingComponent, root, 21, FragmentEventBinding.sIncludes, FragmentEventBinding.sViewsWithIds);
        this.imageTime = (ImageView)mapBindings[15];
        this.layoutContentContainer = (ScrollView)mapBindings[12];
        this.layoutCreator = (LinearLayout)mapBindings[16];
        this.layoutErrorMessage = (LayoutErrorMessageBinding)mapBindings[11];
        // Registers the included binding as a child so its rebinds are driven by this binding.
        this.setContainedBinding(this.layoutErrorMessage);
        this.layoutInvitees = (LinearLayout)mapBindings[17];
        (this.layoutLoadingIndicator = (View)mapBindings[20]).setTag(null);
        this.layoutMapEventDay = (RelativeLayout)mapBindings[14];
        this.listAttachments = (RecyclerView)mapBindings[19];
        (this.listItemImageIcon = (ImageView)mapBindings[6]).setTag(null);
        (this.mboundView0 = (FrameLayout)mapBindings[0]).setTag(null);
        (this.mboundView1 = (TextView)mapBindings[1]).setTag(null);
        (this.mboundView2 = (TextView)mapBindings[2]).setTag(null);
        (this.mboundView5 = (TextView)mapBindings[5]).setTag(null);
        (this.mboundView9 = (TextView)mapBindings[9]).setTag(null);
        (this.textAddress = (TextView)mapBindings[3]).setTag(null);
        (this.textContent = (TextView)mapBindings[10]).setTag(null);
        (this.textDateStart = (TextView)mapBindings[4]).setTag(null);
        (this.textInviteesCount = (TextView)mapBindings[8]).setTag(null);
        (this.textName = (TextView)mapBindings[7]).setTag(null);
        this.textReadMore = (TextView)mapBindings[18];
        this.touchWrapperView = (View)mapBindings[13];
        // Tags the root with this binding so it can be looked up from the view later.
        this.setRootTag(root);
        // Schedules the first full pass: with only the invalidate-all bit set, every view block in
        // executeBindings runs once.
        this.invalidateAll();
    }
    
    public static FragmentEventBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    /**
     * Accepts only a view whose tag equals layout/fragment_event_0; any other tag, including null,
     * throws RuntimeException with the tag in its message.
     */
    public static FragmentEventBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        if ("layout/fragment_event_0".equals(view.getTag())) {
            return new FragmentEventBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    
    public static FragmentEventBinding inflate(final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static FragmentEventBinding inflate(final LayoutInflater layoutInflater, final DataBindingComponent dataBindingComponent) {
        // Inflates without a parent and without attaching, then checks the root tag through bind.
        return bind(layoutInflater.inflate(R.layout.fragment_event, (ViewGroup)null, false), dataBindingComponent);
    }
    
    public static FragmentEventBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        return inflate(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }
    
    public static FragmentEventBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b, final DataBindingComponent dataBindingComponent) {
        // Lets DataBindingUtil inflate and create the binding, attaching to viewGroup when b is
        // true.
        return (FragmentEventBinding)DataBindingUtil.inflate(layoutInflater, R.layout.fragment_event, viewGroup, b, dataBindingComponent);
    }
    
    /**
     * A change reported with id 0 by the included binding sets bit 0x1 and returns true, which
     * makes the framework schedule a rebind; other ids are ignored. No view block below tests 0x1
     * by itself, so the bit only keeps hasPendingBindings true until the next pass clears the
     * flags.
     */
    private boolean onChangeLayoutErrorMessage(final LayoutErrorMessageBinding layoutErrorMessageBinding, final int n) {
        switch (n) {
            default:
                return false;
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x1L;
                    return true;
                }
        }
    }
    
    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        // Snapshots and clears the flags under the lock, so a setter that runs during this pass
        // sets bits for the next pass instead of having them lost.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Fields are copied into locals once so every block below works with the same value even
        // if a setter changes the field mid-pass.
        final String mCreatorLabel = this.mCreatorLabel;
        final String mCreatorImageUrl = this.mCreatorImageUrl;
        final String mMonth = this.mMonth;
        final String mInvitees = this.mInvitees;
        final String mDateEnd = this.mDateEnd;
        final String mDateStart = this.mDateStart;
        final String mErrorMessage = this.mErrorMessage;
        final String mTitle = this.mTitle;
        final String mAddress = this.mAddress;
        final String mMessage = this.mMessage;
        final String mDay = this.mDay;
        // Visibility values default to 0 (View.VISIBLE); each is recomputed only when its text's
        // bit or the invalidate-all bit is set, and it is applied only under the same test.
        int visibility = 0;
        int visibility2 = 0;
        int visibility3 = 0;
        int contentVisibility = 0;
        // Example: after setDateEnd alone the snapshot is 0x20; 0x10020 & 0x20 is non-zero, so
        // this block runs, while the start-date, address and message tests (0x10040, 0x10800,
        // 0x11000) each give 0, and those views keep their current text and visibility.
        if ((0x10020L & mDirtyFlags) != 0x0L) {
            final boolean notEmpty = TextUtils2.isNotEmpty(mDateEnd);
            if ((0x10020L & mDirtyFlags) != 0x0L) {
                long n;
                if (notEmpty) {
                    // Records which branch was taken in the local copy of the flags only; the bits
                    // are not written back to the field.
                    n = (mDirtyFlags | 0x40000L);
                }
                else {
                    n = (mDirtyFlags | 0x20000L);
                }
                mDirtyFlags = n;
            }
            int visibility4;
            // Non-empty text gives 0 (View.VISIBLE), otherwise 8 (View.GONE), so the end date
            // takes no space when it is empty. The three blocks below repeat this for start date,
            // address and message.
            if (notEmpty) {
                visibility4 = 0;
            }
            else {
                visibility4 = 8;
            }
            visibility = visibility4;
        }
        if ((0x10040L & mDirtyFlags) != 0x0L) {
            final boolean notEmpty2 = TextUtils2.isNotEmpty(mDateStart);
            if ((0x10040L & mDirtyFlags) != 0x0L) {
                long n2;
                if (notEmpty2) {
                    n2 = (mDirtyFlags | 0x1000000L);
                }
                else {
                    n2 = (mDirtyFlags | 0x800000L);
                }
                mDirtyFlags = n2;
            }
            int visibility5;
            if (notEmpty2) {
                visibility5 = 0;
            }
            else {
                visibility5 = 8;
            }
            visibility2 = visibility5;
        }
        if ((0x10800L & mDirtyFlags) != 0x0L) {
            final boolean notEmpty3 = TextUtils2.isNotEmpty(mAddress);
            if ((0x10800L & mDirtyFlags) != 0x0L) {
                long n3;
                if (notEmpty3) {
                    n3 = (mDirtyFlags | 0x100000L);
                }
                else {
                    n3 = (mDirtyFlags | 0x80000L);
                }
                mDirtyFlags = n3;
            }
            int visibility6;
            if (notEmpty3) {
                visibility6 = 0;
            }
            else {
                visibility6 = 8;
            }
            visibility3 = visibility6;
        }
        if ((0x11000L & mDirtyFlags) != 0x0L) {
            final boolean notEmpty4 = TextUtils2.isNotEmpty(mMessage);
            if ((0x11000L & mDirtyFlags) != 0x0L) {
                long n4;
                if (notEmpty4) {
                    n4 = (mDirtyFlags | 0x400000L);
                }
                else {
                    n4 = (mDirtyFlags | 0x200000L);
                }
                mDirtyFlags = n4;
            }
            int visibility7;
            if (notEmpty4) {
                visibility7 = 0;
            }
            else {
                visibility7 = 8;
            }
            contentVisibility = visibility7;
        }
        if ((0x10080L & mDirtyFlags) != 0x0L) {
            // The error text goes to the included binding rather than to a view of this layout.
            this.layoutErrorMessage.setMessage(mErrorMessage);
        }
        if ((0x10004L & mDirtyFlags) != 0x0L) {
            // Loads the creator image URL into the icon through the app's ImageViewBindingAdapter,
            // passing true and the ic_account_circle_white_36dp drawable; what those two arguments
            // do is decided by that adapter.
            ImageViewBindingAdapter.loadImage(this.listItemImageIcon, mCreatorImageUrl, true, getDrawableFromResource(this.listItemImageIcon, R.drawable.ic_account_circle_white_36dp));
        }
        if ((0x10008L & mDirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setText(this.mboundView1, mMonth);
        }
        // 0x18000 is the day bit 0x8000 plus the invalidate-all bit.
        if ((0x18000L & mDirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setText(this.mboundView2, mDay);
        }
        if ((0x10020L & mDirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setText(this.mboundView5, mDateEnd);
            // Text and visibility are set in the same block, so they always change together.
            this.mboundView5.setVisibility(visibility);
        }
        if ((0x10100L & mDirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setText(this.mboundView9, mTitle);
        }
        if ((0x10800L & mDirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setText(this.textAddress, mAddress);
            this.textAddress.setVisibility(visibility3);
        }
        if ((0x11000L & mDirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setText(this.textContent, mMessage);
            this.textContent.setVisibility(contentVisibility);
        }
        if ((0x10040L & mDirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setText(this.textDateStart, mDateStart);
            this.textDateStart.setVisibility(visibility2);
        }
        if ((0x10010L & mDirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setText(this.textInviteesCount, mInvitees);
        }
        if ((0x10002L & mDirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setText(this.textName, mCreatorLabel);
        }
        // Runs the included binding's pending work on every pass, whether or not the error text
        // changed.
        executeBindingsOn(this.layoutErrorMessage);
    }
    
    public String getAddress() {
        return this.mAddress;
    }
    
    public String getCreatorCommunity() {
        return this.mCreatorCommunity;
    }
    
    public String getCreatorImageUrl() {
        return this.mCreatorImageUrl;
    }
    
    public String getCreatorLabel() {
        return this.mCreatorLabel;
    }
    
    public String getDateEnd() {
        return this.mDateEnd;
    }
    
    public String getDateStart() {
        return this.mDateStart;
    }
    
    public String getDay() {
        return this.mDay;
    }
    
    public int getDefaultImage() {
        return this.mDefaultImage;
    }
    
    public boolean getDrawCircle() {
        return this.mDrawCircle;
    }
    
    public String getErrorMessage() {
        return this.mErrorMessage;
    }
    
    public boolean getHasLocation() {
        return this.mHasLocation;
    }
    
    public String getInvitees() {
        return this.mInvitees;
    }
    
    public String getMessage() {
        return this.mMessage;
    }
    
    public String getMonth() {
        return this.mMonth;
    }
    
    public String getTitle() {
        return this.mTitle;
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if any bit of this binding is set; otherwise the answer comes from the
            // included error binding.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return this.layoutErrorMessage.hasPendingBindings();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the invalidate-all bit is needed, because every view block tests it alongside
            // its own bit; the included binding is invalidated as well before a rebind is
            // scheduled.
            this.mDirtyFlags = 65536L;
        }
        this.layoutErrorMessage.invalidateAll();
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        // Local field 0 is the included error binding; no other field id is observed.
        switch (n) {
            default:
                return false;
            case 0:
                return this.onChangeLayoutErrorMessage((LayoutErrorMessageBinding)o, n2);
        }
    }
    
    public void setAddress(final String mAddress) {
        // Each bound setter keeps this order: store the field, set its dirty bit under the lock,
        // notify property observers with the same id that setVariable uses for it, then schedule a
        // rebind. Two calls before a pass cost one view update, since the bit is just set again.
        this.mAddress = mAddress;
        synchronized (this) {
            this.mDirtyFlags |= 0x800L;
        }
        this.notifyPropertyChanged(3);
        this.requestRebind();
    }
    
    public void setCreatorCommunity(final String mCreatorCommunity) {
        // Stores the value without marking a bit, notifying or rebinding, so calling it changes no
        // view; setDefaultImage, setDrawCircle and setHasLocation behave the same way.
        this.mCreatorCommunity = mCreatorCommunity;
    }
    
    public void setCreatorImageUrl(final String mCreatorImageUrl) {
        this.mCreatorImageUrl = mCreatorImageUrl;
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(14);
        this.requestRebind();
    }
    
    public void setCreatorLabel(final String mCreatorLabel) {
        this.mCreatorLabel = mCreatorLabel;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(15);
        this.requestRebind();
    }
    
    public void setDateEnd(final String mDateEnd) {
        this.mDateEnd = mDateEnd;
        synchronized (this) {
            this.mDirtyFlags |= 0x20L;
        }
        this.notifyPropertyChanged(17);
        this.requestRebind();
    }
    
    public void setDateStart(final String mDateStart) {
        this.mDateStart = mDateStart;
        synchronized (this) {
            this.mDirtyFlags |= 0x40L;
        }
        this.notifyPropertyChanged(18);
        this.requestRebind();
    }
    
    public void setDay(final String mDay) {
        this.mDay = mDay;
        synchronized (this) {
            this.mDirtyFlags |= 0x8000L;
        }
        this.notifyPropertyChanged(19);
        this.requestRebind();
    }
    
    public void setDefaultImage(final int mDefaultImage) {
        this.mDefaultImage = mDefaultImage;
    }
    
    public void setDrawCircle(final boolean mDrawCircle) {
        this.mDrawCircle = mDrawCircle;
    }
    
    public void setErrorMessage(final String mErrorMessage) {
        this.mErrorMessage = mErrorMessage;
        synchronized (this) {
            this.mDirtyFlags |= 0x80L;
        }
        this.notifyPropertyChanged(28);
        this.requestRebind();
    }
    
    public void setHasLocation(final boolean mHasLocation) {
        this.mHasLocation = mHasLocation;
    }
    
    public void setInvitees(final String mInvitees) {
        this.mInvitees = mInvitees;
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(41);
        this.requestRebind();
    }
    
    public void setMessage(final String mMessage) {
        this.mMessage = mMessage;
        synchronized (this) {
            this.mDirtyFlags |= 0x1000L;
        }
        this.notifyPropertyChanged(55);
        this.requestRebind();
    }
    
    public void setMonth(final String mMonth) {
        this.mMonth = mMonth;
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(56);
        this.requestRebind();
    }
    
    public void setTitle(final String mTitle) {
        this.mTitle = mTitle;
        synchronized (this) {
            this.mDirtyFlags |= 0x100L;
        }
        this.notifyPropertyChanged(74);
        this.requestRebind();
    }
    
    @Override
    public boolean setVariable(final int n, final Object o) {
        // Dispatches by numeric variable id to the matching setter and returns true; unknown ids
        // return false and change nothing. Ids 20, 23 and 33 are unboxed, so their value must be a
        // non-null Integer or Boolean; a value of the wrong type for any id throws
        // ClassCastException.
        boolean b = true;
        switch (n) {
            default:
                b = false;
                break;
            case 3:
                this.setAddress((String)o);
                break;
            case 13:
                this.setCreatorCommunity((String)o);
                break;
            case 14:
                this.setCreatorImageUrl((String)o);
                break;
            case 15:
                this.setCreatorLabel((String)o);
                break;
            case 20:
                this.setDefaultImage((Integer)o);
                break;
            case 41:
                this.setInvitees((String)o);
                break;
            case 17:
                this.setDateEnd((String)o);
                break;
            case 18:
                this.setDateStart((String)o);
                break;
            case 28:
                this.setErrorMessage((String)o);
                break;
            case 74:
                this.setTitle((String)o);
                break;
            case 33:
                this.setHasLocation((Boolean)o);
                break;
            case 19:
                this.setDay((String)o);
                break;
            case 23:
                this.setDrawCircle((Boolean)o);
                break;
            case 55:
                this.setMessage((String)o);
                break;
            case 56:
                this.setMonth((String)o);
                break;
        }
        return b;
    }
    
    static {
        // Sized for the 21 view slots.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        (sViewsWithIds = new SparseIntArray()).put(R.id.layout_content_container, 12);
        FragmentEventBinding.sViewsWithIds.put(R.id.touch_wrapper_view, 13);
        FragmentEventBinding.sViewsWithIds.put(R.id.layout_map_event_day, 14);
        FragmentEventBinding.sViewsWithIds.put(R.id.image_time, 15);
        FragmentEventBinding.sViewsWithIds.put(R.id.layout_creator, 16);
        FragmentEventBinding.sViewsWithIds.put(R.id.layout_invitees, 17);
        FragmentEventBinding.sViewsWithIds.put(R.id.text_read_more, 18);
        FragmentEventBinding.sViewsWithIds.put(R.id.list_attachments, 19);
        FragmentEventBinding.sViewsWithIds.put(R.id.layout_loading_indicator, 20);
        // In the root (slot 0) the include named layout_error_message fills slot 11 and is
        // inflated from R.layout.layout_error_message.
        FragmentEventBinding.sIncludes.setIncludes(0, new String[] { "layout_error_message" }, new int[] { 11 }, new int[] { R.layout.layout_error_message });
    }
}
