/*
 * Binds the fragment_alert layout to a set of alert fields. Tracked setters store a string, set a
 * bit in mDirtyFlags and request a rebind. executeBindings later copies the marked values into
 * four text views and the included error-message layout. Each of those text views gets its string
 * and is VISIBLE only when TextUtils2.isNotEmpty accepts it, otherwise GONE. mDirtyFlags is the
 * state shared by setters and executeBindings, and it is read and written only under the object's
 * lock. All static inflate and bind paths end in the constructor, which maps the view tree into
 * slots and schedules a full first bind.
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

public class FragmentAlertBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @SuppressWarnings("unused")
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView imageTime;
    @NonNull
    public final ScrollView layoutContentContainer;
    @NonNull
    public final LayoutErrorMessageBinding layoutErrorMessage;
    @NonNull
    public final View layoutLoadingIndicator;
    @NonNull
    public final RecyclerView listAttachments;
    @NonNull
    public final TextView textAddress;
    @NonNull
    public final TextView textContent;
    @NonNull
    public final TextView textDateStart;
    @NonNull
    public final TextView textReadMore;
    @NonNull
    public final View touchWrapperView;
    /**
     * Bits of pending work: 0x1 is a change in the included layout, 0x20 dateEnd, 0x40 dateStart,
     * 0x80 errorMessage, 0x800 address, 0x1000 message and 0x10000 everything. It starts at -1
     * (all bits) until the constructor's invalidateAll replaces it with 0x10000.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private String mAddress;
    @Nullable
    private String mCreatorCommunity;
    @Nullable
    private String mCreatorImageUrl;
    @Nullable
    private String mCreatorLabel;
    @Nullable
    private String mDateEnd;
    @Nullable
    private String mDateStart;
    @Nullable
    private String mDay;
    private int mDefaultImage;
    private boolean mDrawCircle;
    @Nullable
    private String mErrorMessage;
    private boolean mHasLocation;
    @Nullable
    private String mInvitees;
    @Nullable
    private String mMessage;
    @Nullable
    private String mMonth;
    @Nullable
    private String mTitle;
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * Text view in slot 3 that shows mDateEnd; it has no public field.
     */
    @NonNull
    private final TextView mboundView3;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, new String[] {"layout_error_message"}, new int[] {5}, new int[] {com.pelrenex.shai.R.layout.layout_error_message});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.pelrenex.shai.R.id.layout_content_container, 6);
        sViewsWithIds.put(com.pelrenex.shai.R.id.touch_wrapper_view, 7);
        sViewsWithIds.put(com.pelrenex.shai.R.id.image_time, 8);
        sViewsWithIds.put(com.pelrenex.shai.R.id.text_read_more, 9);
        sViewsWithIds.put(com.pelrenex.shai.R.id.list_attachments, 10);
        sViewsWithIds.put(com.pelrenex.shai.R.id.layout_loading_indicator, 11);
    }

    public FragmentAlertBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Twelve slots, indices 0 to 11. These must match the slot numbers used in sIncludes,
        // sViewsWithIds and the casts below.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.imageTime = (ImageView) bindings[8];
        this.layoutContentContainer = (ScrollView) bindings[6];
        this.layoutErrorMessage = (LayoutErrorMessageBinding) bindings[5];
        // Links the included binding to this one, so work the child requests is carried out
        // through this binding's rebind.
        setContainedBinding(this.layoutErrorMessage);
        // Slot 11 is the loading indicator. Slot 0, the root view, is mboundView0 below.
        this.layoutLoadingIndicator = (View) bindings[11];
        this.layoutLoadingIndicator.setTag(null);
        this.listAttachments = (RecyclerView) bindings[10];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.textAddress = (TextView) bindings[1];
        this.textAddress.setTag(null);
        this.textContent = (TextView) bindings[4];
        this.textContent.setTag(null);
        this.textDateStart = (TextView) bindings[2];
        this.textDateStart.setTag(null);
        this.textReadMore = (TextView) bindings[9];
        this.touchWrapperView = (View) bindings[7];
        // Stores this binding on the root view so the library can find it from the view later, for
        // example through DataBindingUtil.getBinding.
        setRootTag(root);
        // Schedules the first full bind. Without it, no view would show the field values until
        // some tracked setter ran.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 65536L;
        }
        layoutErrorMessage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutErrorMessage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 3 :
                setAddress((String) variable);
                break;
            case 13 :
                setCreatorCommunity((String) variable);
                break;
            case 14 :
                setCreatorImageUrl((String) variable);
                break;
            case 15 :
                setCreatorLabel((String) variable);
                break;
            case 17 :
                setDateEnd((String) variable);
                break;
            case 18 :
                setDateStart((String) variable);
                break;
            case 19 :
                setDay((String) variable);
                break;
            case 20 :
                setDefaultImage((Integer) variable);
                break;
            case 23 :
                setDrawCircle((Boolean) variable);
                break;
            case 28 :
                setErrorMessage((String) variable);
                break;
            case 33 :
                setHasLocation((Boolean) variable);
                break;
            case 41 :
                setInvitees((String) variable);
                break;
            case 55 :
                setMessage((String) variable);
                break;
            case 56 :
                setMonth((String) variable);
                break;
            case 74 :
                setTitle((String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setCreatorLabel(@Nullable String CreatorLabel) {
        this.mCreatorLabel = CreatorLabel;
    }

    @Nullable
    public String getCreatorLabel() {
        return mCreatorLabel;
    }

    public void setCreatorImageUrl(@Nullable String CreatorImageUrl) {
        this.mCreatorImageUrl = CreatorImageUrl;
    }

    @Nullable
    public String getCreatorImageUrl() {
        return mCreatorImageUrl;
    }

    public void setMonth(@Nullable String Month) {
        this.mMonth = Month;
    }

    @Nullable
    public String getMonth() {
        return mMonth;
    }

    public void setInvitees(@Nullable String Invitees) {
        this.mInvitees = Invitees;
    }

    @Nullable
    public String getInvitees() {
        return mInvitees;
    }

    /**
     * Stores the value, sets bit 0x20, notifies listeners of property 17 (the ID setVariable maps
     * to this setter) and schedules a rebind. The view itself changes later in executeBindings,
     * not here.
     */
    public void setDateEnd(@Nullable String DateEnd) {
        this.mDateEnd = DateEnd;
        synchronized(this) {
                mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Nullable
    public String getDateEnd() {
        return mDateEnd;
    }

    /**
     * Same pattern as setDateEnd, using bit 0x40 and property 18; it drives textDateStart.
     */
    public void setDateStart(@Nullable String DateStart) {
        this.mDateStart = DateStart;
        synchronized(this) {
                mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Nullable
    public String getDateStart() {
        return mDateStart;
    }

    /**
     * Uses bit 0x80 and property 28. executeBindings passes the value on to the included error
     * layout rather than to a view of its own.
     */
    public void setErrorMessage(@Nullable String ErrorMessage) {
        this.mErrorMessage = ErrorMessage;
        synchronized(this) {
                mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Nullable
    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
    }

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    public void setHasLocation(boolean HasLocation) {
        this.mHasLocation = HasLocation;
    }

    public boolean getHasLocation() {
        return mHasLocation;
    }

    public void setDefaultImage(int DefaultImage) {
        this.mDefaultImage = DefaultImage;
    }

    public int getDefaultImage() {
        return mDefaultImage;
    }

    /**
     * Uses bit 0x800 and property 3; it drives both the text and the visibility of textAddress.
     */
    public void setAddress(@Nullable String Address) {
        this.mAddress = Address;
        synchronized(this) {
                mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Nullable
    public String getAddress() {
        return mAddress;
    }

    /**
     * Uses bit 0x1000 and property 55; it drives the text and visibility of textContent.
     */
    public void setMessage(@Nullable String Message) {
        this.mMessage = Message;
        synchronized(this) {
                mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Nullable
    public String getMessage() {
        return mMessage;
    }

    public void setCreatorCommunity(@Nullable String CreatorCommunity) {
        this.mCreatorCommunity = CreatorCommunity;
    }

    @Nullable
    public String getCreatorCommunity() {
        return mCreatorCommunity;
    }

    public void setDrawCircle(boolean DrawCircle) {
        this.mDrawCircle = DrawCircle;
    }

    public boolean getDrawCircle() {
        return mDrawCircle;
    }

    public void setDay(@Nullable String Day) {
        this.mDay = Day;
    }

    @Nullable
    public String getDay() {
        return mDay;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutErrorMessage((LayoutErrorMessageBinding) object, fieldId);
        }
        return false;
    }
    /**
     * A change with fieldId 0 sets bit 0x1 and returns true, which makes the base class schedule a
     * rebind. Other field IDs are ignored.
     */
    private boolean onChangeLayoutErrorMessage(LayoutErrorMessageBinding LayoutErrorMessage, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter called during this pass sets fresh
        // bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so every view in this pass sees the same value
        // even if a setter runs concurrently.
        java.lang.String DateEnd = mDateEnd;
        java.lang.String DateStart = mDateStart;
        java.lang.String ErrorMessage = mErrorMessage;
        java.lang.String Address = mAddress;
        java.lang.String Message = mMessage;
        int DateEndViewVISIBLEViewGONE = 0;
        boolean DateEndTextUtils2IsNotEmpty = false;
        int DateStartViewVISIBLEViewGONE = 0;
        int AddressViewVISIBLEViewGONE = 0;
        int MessageViewVISIBLEViewGONE = 0;
        boolean MessageTextUtils2IsNotEmpty = false;
        boolean DateStartTextUtils2IsNotEmpty = false;
        boolean AddressTextUtils2IsNotEmpty = false;

        // Each mask pairs one field's bit with 0x10000, so either that setter or invalidateAll
        // opens the block. When TextUtils2.isNotEmpty(DateEnd) returns false, the date-end view
        // gets GONE, otherwise VISIBLE.
        if ((dirtyFlags & 0x10020L) != 0) {
                // read TextUtils2.isNotEmpty(DateEnd)
                DateEndTextUtils2IsNotEmpty = TextUtils2.isNotEmpty(DateEnd);
                if((dirtyFlags & 0x10020L) != 0) {
                    if(DateEndTextUtils2IsNotEmpty) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                // read TextUtils2.isNotEmpty(DateEnd) ? View.VISIBLE : View.GONE
                DateEndViewVISIBLEViewGONE = DateEndTextUtils2IsNotEmpty ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x10040L) != 0) {
                // read TextUtils2.isNotEmpty(DateStart)
                DateStartTextUtils2IsNotEmpty = TextUtils2.isNotEmpty(DateStart);
                if((dirtyFlags & 0x10040L) != 0) {
                    if(DateStartTextUtils2IsNotEmpty) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                // read TextUtils2.isNotEmpty(DateStart) ? View.VISIBLE : View.GONE
                DateStartViewVISIBLEViewGONE = DateStartTextUtils2IsNotEmpty ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x10800L) != 0) {
                // read TextUtils2.isNotEmpty(Address)
                AddressTextUtils2IsNotEmpty = TextUtils2.isNotEmpty(Address);
                if((dirtyFlags & 0x10800L) != 0) {
                    if(AddressTextUtils2IsNotEmpty) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                // read TextUtils2.isNotEmpty(Address) ? View.VISIBLE : View.GONE
                AddressViewVISIBLEViewGONE = AddressTextUtils2IsNotEmpty ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x11000L) != 0) {
                // read TextUtils2.isNotEmpty(Message)
                MessageTextUtils2IsNotEmpty = TextUtils2.isNotEmpty(Message);
                if((dirtyFlags & 0x11000L) != 0) {
                    if(MessageTextUtils2IsNotEmpty) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                // read TextUtils2.isNotEmpty(Message) ? View.VISIBLE : View.GONE
                MessageViewVISIBLEViewGONE = MessageTextUtils2IsNotEmpty ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // The included layout receives the error text here but applies it only when
        // executeBindingsOn runs at the end.
        if ((dirtyFlags & 0x10080L) != 0) {
            this.layoutErrorMessage.setMessage(ErrorMessage);
        }
        if ((dirtyFlags & 0x10020L) != 0) {
            // The text is written even when the view is about to become GONE, so a hidden view
            // still holds the latest value.
            TextViewBindingAdapter.setText(this.mboundView3, DateEnd);
            this.mboundView3.setVisibility(DateEndViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x10800L) != 0) {
            TextViewBindingAdapter.setText(this.textAddress, Address);
            this.textAddress.setVisibility(AddressViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x11000L) != 0) {
            TextViewBindingAdapter.setText(this.textContent, Message);
            this.textContent.setVisibility(MessageViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x10040L) != 0) {
            TextViewBindingAdapter.setText(this.textDateStart, DateStart);
            this.textDateStart.setVisibility(DateStartViewVISIBLEViewGONE);
        }
        // Runs the included binding's pending work now instead of leaving it for a separate pass,
        // so the error message changes along with the other views.
        executeBindingsOn(layoutErrorMessage);
    }

    @NonNull
    public static FragmentAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent set for the whole app.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates fragment_alert through DataBindingUtil, which returns the binding for that
        // layout; root and attachToRoot have the usual LayoutInflater meaning.
        return (FragmentAlertBinding) DataBindingUtil.<FragmentAlertBinding>inflate(inflater, com.pelrenex.shai.R.layout.fragment_alert, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentAlertBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, then checks and binds the result through bind.
        return bind(inflater.inflate(com.pelrenex.shai.R.layout.fragment_alert, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentAlertBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAlertBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a view whose tag is layout/fragment_alert_0, the tag expected on this
        // layout's root. Any other view, including an untagged one, throws RuntimeException
        // instead of binding a wrong tree.
        if (!"layout/fragment_alert_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAlertBinding(bindingComponent, view);
    }
}
