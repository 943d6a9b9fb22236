/*
 * Binds the news detail screen. Setters store strings for title, creator, date, content, header
 * image URL, address and error message, set a bit in mDirtyFlags and request a rebind;
 * executeBindings later writes every field whose bit is set into its view. The constructor gets
 * the views from mapBindings, including the included error layout in slot 8, whose own pending
 * work runs at the end of each pass here. The header image, the address row and the content text
 * are shown or hidden by TextUtils2.isNotEmpty of their strings. Instances come from the static
 * inflate and bind methods, which check the root view's tag first.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.shai.R;
import com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter;

public class FragmentNewsBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final RelativeLayout layoutAddress;
    public final ScrollView layoutContentContainer;
    public final LayoutErrorMessageBinding layoutErrorMessage;
    public final View layoutLoadingIndicator;
    public final RecyclerView listAttachments;
    private String mAddress;
    private String mContent;
    private String mCreator;
    private String mDate;
    private int mDefaultImage;
    /**
     * Pending work as bits: 1 included error layout changed, 2 date, 4 creator, 8 content, 16
     * error message, 32 header image URL, 64 title, 512 address, and 2048 rebind everything. Every
     * mask tested in executeBindings includes 2048.
     */
    private long mDirtyFlags;
    private boolean mDrawCircle;
    private String mErrorMessage;
    private boolean mHasLocation;
    private String mHeaderImageUrl;
    private String mTitle;
    private final FrameLayout mboundView0;
    private final AppCompatImageView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    public final TextView textAddress;
    public final TextView textContent;
    public final TextView textReadMore;

    static {
        sIncludes = new IncludedLayouts(13);
        // The include hangs under slot 0, the root, and its binding lands in slot 8, which the
        // constructor casts to LayoutErrorMessageBinding.
        sIncludes.setIncludes(0, new String[]{"layout_error_message"}, new int[]{8}, new int[]{R.layout.layout_error_message});
        // Views that have ids but no bindings. They fill slots 9 to 12 and get no values from
        // executeBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_content_container, 9);
        sViewsWithIds.put(R.id.text_read_more, 10);
        sViewsWithIds.put(R.id.list_attachments, 11);
        sViewsWithIds.put(R.id.layout_loading_indicator, 12);
    }

    public FragmentNewsBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed-field slot; local field 0 is the included error layout,
        // handled in onFieldChange.
        super(bindingComponent, root, 1);
        // All bits are set until invalidateAll at the end of the constructor narrows them to 2048.
        this.mDirtyFlags = -1;
        // The array has 13 slots, 0 to 12, matching the indices cast below.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.layoutAddress = (RelativeLayout) bindings[5];
        // Views with bindings get their tag cleared after lookup; views found only through
        // sViewsWithIds, such as textReadMore and listAttachments, are left as they are.
        this.layoutAddress.setTag(null);
        this.layoutContentContainer = (ScrollView) bindings[9];
        this.layoutErrorMessage = (LayoutErrorMessageBinding) bindings[8];
        // Links the included binding to this one as its container.
        setContainedBinding(this.layoutErrorMessage);
        // Slot 12 is the loading indicator. Slot 0, the root, is mboundView0 below.
        this.layoutLoadingIndicator = (View) bindings[12];
        this.layoutLoadingIndicator.setTag(null);
        this.listAttachments = (RecyclerView) bindings[11];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.textAddress = (TextView) bindings[6];
        this.textAddress.setTag(null);
        this.textContent = (TextView) bindings[7];
        this.textContent.setTag(null);
        this.textReadMore = (TextView) bindings[10];
        // Tags the root with this binding, then schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 2048 is inside every mask in executeBindings, so the next pass writes every view
            // from the current fields, null ones included.
            this.mDirtyFlags = 2048;
        }
        // The included layout is invalidated too, so a full rebind here also refreshes the error
        // layout's views.
        this.layoutErrorMessage.invalidateAll();
        requestRebind();
    }

    /**
     * True while any own bit is set or the included error layout still has work.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.layoutErrorMessage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Sends a variable id to its setter and returns false for ids this layout does not declare. A
     * value of the wrong type throws ClassCastException, and cases 20, 23 and 33 also throw
     * NullPointerException on null because they unbox.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 3:
                setAddress((String) variable);
                break;
            case 11:
                setContent((String) variable);
                break;
            case 12:
                setCreator((String) variable);
                break;
            case 16:
                setDate((String) variable);
                break;
            case 20:
                setDefaultImage((Integer) variable);
                break;
            case 23:
                setDrawCircle(((Boolean) variable).booleanValue());
                break;
            case 28:
                setErrorMessage((String) variable);
                break;
            case 33:
                setHasLocation(((Boolean) variable).booleanValue());
                break;
            case 35:
                setHeaderImageUrl((String) variable);
                break;
            case 74:
                setTitle((String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Each string setter keeps the same order: store the field, set its bit under the lock, notify
     * observers with the variable id, then request a rebind. Here date uses bit 2 and id 16.
     */
    public void setDate(String Date) {
        this.mDate = Date;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public String getDate() {
        return this.mDate;
    }

    public void setCreator(String Creator) {
        this.mCreator = Creator;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public String getCreator() {
        return this.mCreator;
    }

    public void setContent(String Content) {
        this.mContent = Content;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public String getContent() {
        return this.mContent;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.mErrorMessage = ErrorMessage;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    public String getErrorMessage() {
        return this.mErrorMessage;
    }

    public void setHeaderImageUrl(String HeaderImageUrl) {
        this.mHeaderImageUrl = HeaderImageUrl;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    public String getHeaderImageUrl() {
        return this.mHeaderImageUrl;
    }

    public void setTitle(String Title) {
        this.mTitle = Title;
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    public String getTitle() {
        return this.mTitle;
    }

    /**
     * Only stores the flag: no dirty bit is set, no rebind is requested, and executeBindings never
     * reads mHasLocation.
     */
    public void setHasLocation(boolean HasLocation) {
        this.mHasLocation = HasLocation;
    }

    public boolean getHasLocation() {
        return this.mHasLocation;
    }

    /**
     * Only stores the value; no dirty bit or rebind follows, and executeBindings never reads
     * mDefaultImage.
     */
    public void setDefaultImage(int DefaultImage) {
        this.mDefaultImage = DefaultImage;
    }

    public int getDefaultImage() {
        return this.mDefaultImage;
    }

    /**
     * Address uses bit 512. Together with 2048 this forms mask 2560, which drives both the address
     * row's visibility and textAddress.
     */
    public void setAddress(String Address) {
        this.mAddress = Address;
        synchronized (this) {
            this.mDirtyFlags |= 512;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public String getAddress() {
        return this.mAddress;
    }

    /**
     * Only stores the flag; executeBindings never reads mDrawCircle, and no rebind is requested.
     */
    public void setDrawCircle(boolean DrawCircle) {
        this.mDrawCircle = DrawCircle;
    }

    public boolean getDrawCircle() {
        return this.mDrawCircle;
    }

    /**
     * Only local field 0, the included error layout, is observed; any other id reports no change.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeLayoutErrorMessage((LayoutErrorMessageBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Field id 0 sets bit 1 and returns true, so a rebind is scheduled; other field ids return
     * false.
     */
    private boolean onChangeLayoutErrorMessage(LayoutErrorMessageBinding LayoutErrorMessage, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        int textUtils2IsNotEmptyContentViewVISIBLEViewGONE;
        int textUtils2IsNotEmptyHeaderImageUrlViewVISIBLEViewGONE;
        int textUtils2IsNotEmptyAddressViewVISIBLEViewGONE;
        // Takes the pending bits and clears them under one lock, so a setter called during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // The fields are read after the lock is released, so a value can be newer than the bit
        // that triggered this pass; the setter's own bit then makes the next pass write it again.
        String date = this.mDate;
        String creator = this.mCreator;
        String content = this.mContent;
        String errorMessage = this.mErrorMessage;
        String headerImageUrl = this.mHeaderImageUrl;
        String title = this.mTitle;
        String address = this.mAddress;
        // 2056 is 2048 plus content bit 8. Calling setContent alone leaves dirtyFlags at 8, and 8
        // & 2056 is 8, so this branch runs: content failing TextUtils2.isNotEmpty gets 8
        // (View.GONE), otherwise 0 (View.VISIBLE).
        if ((2056 & dirtyFlags) != 0) {
            boolean textUtils2IsNotEmptyContent = TextUtils2.isNotEmpty(content);
            if ((2056 & dirtyFlags) != 0) {
                if (textUtils2IsNotEmptyContent) {
                    // The bits from 4096 to 131072 set in these branches only mark the local copy;
                    // no later mask includes them.
                    dirtyFlags |= 32768;
                } else {
                    dirtyFlags |= 16384;
                }
            }
            if (textUtils2IsNotEmptyContent) {
                textUtils2IsNotEmptyContentViewVISIBLEViewGONE = 0;
            } else {
                textUtils2IsNotEmptyContentViewVISIBLEViewGONE = 8;
            }
        } else {
            // This default of 0 is never applied, because the write below is guarded by the same
            // mask.
            textUtils2IsNotEmptyContentViewVISIBLEViewGONE = 0;
        }
        // 2080 is 2048 plus header image bit 32; the image view is hidden with 8 when the URL
        // fails TextUtils2.isNotEmpty.
        if ((2080 & dirtyFlags) != 0) {
            boolean textUtils2IsNotEmptyHeaderImageUrl = TextUtils2.isNotEmpty(headerImageUrl);
            if ((2080 & dirtyFlags) != 0) {
                if (textUtils2IsNotEmptyHeaderImageUrl) {
                    dirtyFlags |= 131072;
                } else {
                    dirtyFlags |= 65536;
                }
            }
            if (textUtils2IsNotEmptyHeaderImageUrl) {
                textUtils2IsNotEmptyHeaderImageUrlViewVISIBLEViewGONE = 0;
            } else {
                textUtils2IsNotEmptyHeaderImageUrlViewVISIBLEViewGONE = 8;
            }
        } else {
            textUtils2IsNotEmptyHeaderImageUrlViewVISIBLEViewGONE = 0;
        }
        // 2560 is 2048 plus address bit 512; the visibility goes to layoutAddress, the whole row,
        // not only textAddress.
        if ((2560 & dirtyFlags) != 0) {
            boolean textUtils2IsNotEmptyAddress = TextUtils2.isNotEmpty(address);
            if ((2560 & dirtyFlags) != 0) {
                if (textUtils2IsNotEmptyAddress) {
                    dirtyFlags |= 8192;
                } else {
                    dirtyFlags |= 4096;
                }
            }
            if (textUtils2IsNotEmptyAddress) {
                textUtils2IsNotEmptyAddressViewVISIBLEViewGONE = 0;
            } else {
                textUtils2IsNotEmptyAddressViewVISIBLEViewGONE = 8;
            }
        } else {
            textUtils2IsNotEmptyAddressViewVISIBLEViewGONE = 0;
        }
        if ((2560 & dirtyFlags) != 0) {
            this.layoutAddress.setVisibility(textUtils2IsNotEmptyAddressViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.textAddress, address);
        }
        // 2064 is 2048 plus error message bit 16; the message goes to the included binding, whose
        // pending work executeBindingsOn runs at the end of this pass.
        if ((2064 & dirtyFlags) != 0) {
            this.layoutErrorMessage.setMessage(errorMessage);
        }
        if ((2080 & dirtyFlags) != 0) {
            this.mboundView1.setVisibility(textUtils2IsNotEmptyHeaderImageUrlViewVISIBLEViewGONE);
            // The placeholder drawable and both boolean arguments are fixed here; mDefaultImage
            // and mDrawCircle are not passed.
            ImageViewBindingAdapter.loadImage(this.mboundView1, headerImageUrl, false, getDrawableFromResource(this.mboundView1, R.drawable.ic_attachment_image_36dp), true);
        }
        // Masks 2112, 2052 and 2050 are 2048 plus title bit 64, creator bit 4 and date bit 2, each
        // writing its text view.
        if ((2112 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, title);
        }
        if ((2052 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, creator);
        }
        if ((2050 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, date);
        }
        if ((2056 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.textContent, content);
            this.textContent.setVisibility(textUtils2IsNotEmptyContentViewVISIBLEViewGONE);
        }
        // Runs last, so the error message set above reaches the included views in this same pass.
        executeBindingsOn(this.layoutErrorMessage);
    }

    /**
     * Overloads without a component use the default one; those taking a parent go through
     * DataBindingUtil.inflate, while the parentless ones inflate with no parent and hand the view
     * to bind.
     */
    public static FragmentNewsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentNewsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentNewsBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_news, root, attachToRoot, bindingComponent);
    }

    public static FragmentNewsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentNewsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_news, null, false), bindingComponent);
    }

    public static FragmentNewsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentNewsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag, null included, throws
        // RuntimeException.
        if ("layout/fragment_news_0".equals(view.getTag())) {
            return new FragmentNewsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
