/*
 * Binds the fragment_post layout's views to nine settable values: date, creator label, creator
 * image URL, content, address and error message drive views, while the location flag, default
 * image and circle flag are only stored. Each tracked setter stores its value, sets one bit in
 * mDirtyFlags under the object lock, notifies listeners and schedules a rebind. executeBindings
 * later takes and clears those bits and updates only the views whose bit, or the invalidate-all
 * bit 0x400, is set. The included error-message layout is a child binding: its changes mark this
 * binding dirty, and each pass ends by running its bindings.
 */
package com.pelrenex.shai.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.pelrenex.shai.R;

public class FragmentPostBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 6 of the bindings array holds the included error-message layout, placed inside the
        // root at index 0; the constructor casts that slot to the child binding type rather than
        // to a plain view.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"layout_error_message"},
            new int[] {6},
            new int[] {com.pelrenex.shai.R.layout.layout_error_message});
        sViewsWithIds = new SparseIntArray();
        // Views with ids but no expressions take indices 7 to 13, after the bound views 0 to 6.
        // The 14 passed to mapBindings must cover every index used here.
        sViewsWithIds.put(com.pelrenex.shai.R.id.layout_content_container, 7);
        sViewsWithIds.put(com.pelrenex.shai.R.id.layout_map, 8);
        sViewsWithIds.put(com.pelrenex.shai.R.id.touch_wrapper_view, 9);
        sViewsWithIds.put(com.pelrenex.shai.R.id.layout_creator, 10);
        sViewsWithIds.put(com.pelrenex.shai.R.id.text_read_more, 11);
        sViewsWithIds.put(com.pelrenex.shai.R.id.list_attachments, 12);
        sViewsWithIds.put(com.pelrenex.shai.R.id.layout_loading_indicator, 13);
    }
    // views
    public final android.widget.ScrollView layoutContentContainer;
    public final android.widget.LinearLayout layoutCreator;
    public final com.pelrenex.shai.databinding.LayoutErrorMessageBinding layoutErrorMessage;
    public final android.view.View layoutLoadingIndicator;
    public final android.widget.FrameLayout layoutMap;
    public final android.support.v7.widget.RecyclerView listAttachments;
    public final android.widget.ImageView listItemImageIcon;
    public final android.widget.TextView textAddress;
    public final android.widget.TextView textContent;
    public final android.widget.TextView textDate;
    public final android.widget.TextView textName;
    public final android.widget.TextView textReadMore;
    public final android.view.View touchWrapperView;
    /**
     * Root FrameLayout at bindings index 0; private, and only its tag is touched, in the
     * constructor.
     */
    private final android.widget.FrameLayout boundView0;
    // variables
    private String mAddress;
    private String mContent;
    private String mCreatorImageUrl;
    private String mCreatorLabel;
    private String mDate;
    private int mDefaultImage;
    private boolean mDrawCircle;
    private String mErrorMessage;
    private boolean mHasLocation;
    /**
     * Bits: 0x1 error-message child changed, 0x2 date, 0x4 creator label, 0x8 creator image URL,
     * 0x10 content, 0x20 error message, 0x100 address, 0x400 everything. Starts as -1L, all bits
     * set, until the constructor's invalidateAll replaces it with 0x400.
     */
    private long mDirtyFlags = -1L;

    public FragmentPostBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // mapBindings walks the root's view tree and fills a 14-slot array by the indices above;
        // each cast below must match the view class the layout has at that index, or construction
        // throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.layoutContentContainer = (android.widget.ScrollView) bindings[7];
        this.layoutCreator = (android.widget.LinearLayout) bindings[10];
        this.layoutErrorMessage = (com.pelrenex.shai.databinding.LayoutErrorMessageBinding) bindings[6];
        setContainedBinding(this.layoutErrorMessage);
        this.layoutLoadingIndicator = (android.view.View) bindings[13];
        // Tags are cleared after lookup on the bound views and on the loading indicator; the other
        // id-only views keep theirs.
        this.layoutLoadingIndicator.setTag(null);
        this.layoutMap = (android.widget.FrameLayout) bindings[8];
        this.listAttachments = (android.support.v7.widget.RecyclerView) bindings[12];
        this.listItemImageIcon = (android.widget.ImageView) bindings[3];
        this.listItemImageIcon.setTag(null);
        this.boundView0 = (android.widget.FrameLayout) bindings[0];
        this.boundView0.setTag(null);
        this.textAddress = (android.widget.TextView) bindings[1];
        this.textAddress.setTag(null);
        this.textContent = (android.widget.TextView) bindings[5];
        this.textContent.setTag(null);
        this.textDate = (android.widget.TextView) bindings[2];
        this.textDate.setTag(null);
        this.textName = (android.widget.TextView) bindings[4];
        this.textName.setTag(null);
        this.textReadMore = (android.widget.TextView) bindings[11];
        this.touchWrapperView = (android.view.View) bindings[9];
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Marks everything dirty so the first pass fills every bound view even if no setter is
        // ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x400 alone is enough, because every mask tested in
                // executeBindings includes it.
                mDirtyFlags = 0x400L;
        }
        // The child binding keeps its own dirty state, so it must be invalidated separately.
        layoutErrorMessage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work here or in the child both count; the lock is the same one setters and
            // executeBindings use on mDirtyFlags.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Each id matches the one its setter passes to notifyPropertyChanged. Casts are unchecked:
        // a wrong type throws ClassCastException, and null for the Integer or Boolean variables
        // throws NullPointerException on unboxing.
        if (3 == variableId) {
            setAddress((String) variable);
        }
        else if (11 == variableId) {
            setContent((String) variable);
        }
        else if (14 == variableId) {
            setCreatorImageUrl((String) variable);
        }
        else if (15 == variableId) {
            setCreatorLabel((String) variable);
        }
        else if (16 == variableId) {
            setDate((String) variable);
        }
        else if (20 == variableId) {
            setDefaultImage((Integer) variable);
        }
        else if (23 == variableId) {
            setDrawCircle((Boolean) variable);
        }
        else if (28 == variableId) {
            setErrorMessage((String) variable);
        }
        else if (33 == variableId) {
            setHasLocation((Boolean) variable);
        }
        else {
            // Unknown ids change nothing and report false, so the caller can tell the variable
            // does not belong to this layout.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Store, mark bit 0x2, notify, then schedule. The bit is set under the lock so it cannot be
     * lost while executeBindings clears flags. Example: from flags 0, setDate leaves 0x2; next
     * pass 0x2 & 0x402 is nonzero, so only textDate is updated.
     */
    public void setDate(String Date) {
        this.mDate = Date;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public String getDate() {
        return mDate;
    }
    /**
     * Same order as setDate, with bit 0x4, tested through mask 0x404.
     */
    public void setCreatorLabel(String CreatorLabel) {
        this.mCreatorLabel = CreatorLabel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public String getCreatorLabel() {
        return mCreatorLabel;
    }
    /**
     * Bit 0x8; mask 0x408 gates both copying the URL and reloading the image.
     */
    public void setCreatorImageUrl(String CreatorImageUrl) {
        this.mCreatorImageUrl = CreatorImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    public String getCreatorImageUrl() {
        return mCreatorImageUrl;
    }
    /**
     * Bit 0x10; mask 0x410 covers content text and its visibility.
     */
    public void setContent(String Content) {
        this.mContent = Content;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public String getContent() {
        return mContent;
    }
    /**
     * Bit 0x20; mask 0x420 forwards the message to the child binding.
     */
    public void setErrorMessage(String ErrorMessage) {
        this.mErrorMessage = ErrorMessage;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public String getErrorMessage() {
        return mErrorMessage;
    }
    /**
     * Stores only: no dirty bit, notification or rebind, and executeBindings does not read
     * mHasLocation.
     */
    public void setHasLocation(boolean HasLocation) {
        this.mHasLocation = HasLocation;
    }
    public boolean getHasLocation() {
        return mHasLocation;
    }
    /**
     * Stores only, like setHasLocation; mDefaultImage is not read in executeBindings.
     */
    public void setDefaultImage(int DefaultImage) {
        this.mDefaultImage = DefaultImage;
    }
    public int getDefaultImage() {
        return mDefaultImage;
    }
    /**
     * Bit 0x100, tested through mask 0x500 for address text and visibility.
     */
    public void setAddress(String Address) {
        this.mAddress = Address;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public String getAddress() {
        return mAddress;
    }
    /**
     * Stores only; mDrawCircle is not read in executeBindings.
     */
    public void setDrawCircle(boolean DrawCircle) {
        this.mDrawCircle = DrawCircle;
    }
    public boolean getDrawCircle() {
        return mDrawCircle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutErrorMessage((com.pelrenex.shai.databinding.LayoutErrorMessageBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets bit 0x1 and returns true; any other field id from the child is ignored
     * and returns false.
     */
    private boolean onChangeLayoutErrorMessage(com.pelrenex.shai.databinding.LayoutErrorMessageBinding LayoutErrorMessage, int fieldId) {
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
        // Snapshot and clear under the lock, so bits that setters add during this pass stay in
        // mDirtyFlags for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so all views in one pass see the same values even
        // if setters run meanwhile.
        java.lang.String dateJavaLangStringDate = mDate;
        java.lang.String creatorLabelJavaLangStringCreatorLabel = mCreatorLabel;
        java.lang.String creatorImageUrlJavaLangStringCreatorImageUrl = mCreatorImageUrl;
        java.lang.String creatorImageUrlCreatorImageUrl = null;
        java.lang.String contentJavaLangStringContent = mContent;
        java.lang.String errorMessageJavaLangStringErrorMessage = mErrorMessage;
        int dateDateInt0Int8 = 0;
        boolean textUtils2IsNotEmptyDate = false;
        java.lang.String addressJavaLangStringAddress = mAddress;
        boolean textUtils2IsNotEmptyContent = false;
        java.lang.String contentContent = null;
        boolean textUtils2IsNotEmptyAddress = false;
        int contentIsEmptyContentI0I8 = 0;
        java.lang.String addressAddress = null;
        java.lang.String dateDate = null;
        int addressIsEmptyAddressI0I8 = 0;
        java.lang.String creatorLabelCreatorLabel = null;

        // Mask 0x402 is the date bit plus the invalidate-all bit; each later block follows this
        // pattern with its own bit.
        if ((dirtyFlags & 0x402L) != 0) {
            dateDate = dateJavaLangStringDate;

                // read TextUtils2.isNotEmpty(date)
                textUtils2IsNotEmptyDate = com.pelrenex.core.utils.TextUtils2.isNotEmpty(dateJavaLangStringDate);
            // The bit added here changes only the local copy and records which visibility branch
            // applies to the date.
            if((dirtyFlags & 0x402L) != 0) {
                if(textUtils2IsNotEmptyDate) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


                // read TextUtils2.isNotEmpty(date) ? View.VISIBLE : View.GONE
                dateDateInt0Int8 = ((textUtils2IsNotEmptyDate) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Label is copied without any check; a null label is passed as is to setText.
        if ((dirtyFlags & 0x404L) != 0) {
            creatorLabelCreatorLabel = creatorLabelJavaLangStringCreatorLabel;
        }
        if ((dirtyFlags & 0x408L) != 0) {
            creatorImageUrlCreatorImageUrl = creatorImageUrlJavaLangStringCreatorImageUrl;
        }
        // Content gets VISIBLE when TextUtils2.isNotEmpty returns true, otherwise GONE, so the
        // view takes no space.
        if ((dirtyFlags & 0x410L) != 0) {
            contentContent = contentJavaLangStringContent;

                // read TextUtils2.isNotEmpty(content)
                textUtils2IsNotEmptyContent = com.pelrenex.core.utils.TextUtils2.isNotEmpty(contentJavaLangStringContent);
            if((dirtyFlags & 0x410L) != 0) {
                if(textUtils2IsNotEmptyContent) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }


                // read TextUtils2.isNotEmpty(content) ? View.VISIBLE : View.GONE
                contentIsEmptyContentI0I8 = ((textUtils2IsNotEmptyContent) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: setAddress alone leaves 0x100; 0x100 & 0x500 is nonzero, so address and its
        // visibility are computed, while masks 0x402 and 0x410 miss and those views keep their
        // state.
        if ((dirtyFlags & 0x500L) != 0) {
            addressAddress = addressJavaLangStringAddress;

                // read TextUtils2.isNotEmpty(address)
                textUtils2IsNotEmptyAddress = com.pelrenex.core.utils.TextUtils2.isNotEmpty(addressJavaLangStringAddress);
            if((dirtyFlags & 0x500L) != 0) {
                if(textUtils2IsNotEmptyAddress) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }


                // read TextUtils2.isNotEmpty(address) ? View.VISIBLE : View.GONE
                addressIsEmptyAddressI0I8 = ((textUtils2IsNotEmptyAddress) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // The message goes to the child binding, not to a view of this layout; the child applies
        // it when executeBindingsOn runs at the end.
        if ((dirtyFlags & 0x420L) != 0) {

                // read layoutErrorMessage.setMessage(errorMessage)
                layoutErrorMessage.setMessage(errorMessageJavaLangStringErrorMessage);
        }

        // Reuses mask 0x408 so the image reloads only when the URL changed or all is invalidated;
        // the account-circle drawable is passed alongside the URL.
        if ((dirtyFlags & 0x408L) != 0) {

                // read ImageViewBindingAdapter.loadImage(listItemImageIcon, creatorImageUrl, true, ic_account_circle_white_36dp)
                com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter.loadImage(this.listItemImageIcon, creatorImageUrlCreatorImageUrl, true, getDrawableFromResource(this.listItemImageIcon, R.drawable.ic_account_circle_white_36dp));
        }
        if ((dirtyFlags & 0x500L) != 0) {

            // Text and visibility come from values computed above under the same mask, so they
            // always change together.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textAddress, addressAddress);
                textAddress.setVisibility(addressIsEmptyAddressI0I8);
        }
        if ((dirtyFlags & 0x410L) != 0) {

            // Same pairing as the address: text first, then the VISIBLE or GONE value computed for
            // content.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textContent, contentContent);
                textContent.setVisibility(contentIsEmptyContentI0I8);
        }
        if ((dirtyFlags & 0x402L) != 0) {

            // Date text and visibility, using the values computed under mask 0x402.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textDate, dateDate);
                textDate.setVisibility(dateDateInt0Int8);
        }
        if ((dirtyFlags & 0x404L) != 0) {

                // read creatorLabel
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textName, creatorLabelCreatorLabel);
        }

        // Runs last, after setMessage may have marked the child dirty, so the child's update lands
        // in this same pass.
        executeBindingsOn(layoutErrorMessage);
    }
    public static FragmentPostBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPostBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Passes root and attachToRoot through to DataBindingUtil, so the new views may be
        // attached to root.
        return (FragmentPostBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.pelrenex.shai.R.layout.fragment_post, root, attachToRoot, bindingComponent);
    }
    public static FragmentPostBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPostBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then binds, so no layout params from a
        // parent are applied.
        return bind(inflater.inflate(com.pelrenex.shai.R.layout.fragment_post, null, false), bindingComponent);
    }
    public static FragmentPostBinding bind(android.view.View view) {
        // Uses the default binding component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPostBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null tag or any other value fails equals and throws, naming the tag found; only a view
        // with the fragment_post root tag gets a binding.
        if (!"layout/fragment_post_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPostBinding(bindingComponent, view);
    }
}
