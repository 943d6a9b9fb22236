/*
 * Binds a mail-detail layout. Sender, date and title strings go into three text views, and an
 * image URL plus a circle flag go to a project adapter that loads listItemImageIcon with a
 * fallback drawable. The setters for those five values each store the value, set their own dirty
 * bit, notify with the same id that setVariable switches on, and request a rebind. executeBindings
 * reads and clears the bits under the lock, then updates each view only when its bit or the
 * invalidate-all bit 0x400 is set. The body, headers, divider and attachment list are exposed for
 * callers to fill.
 */
package com.pelrenex.shai.databinding;

import com.pelrenex.shai.R;

public class FragmentMailDetailsBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 5 to 9 are found by view id. Slots 0 to 4 hold the root, title, icon, sender and date,
     * which are the views whose tags the constructor clears.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text_to_header, 5);
        sViewsWithIds.put(R.id.text_date_header, 6);
        sViewsWithIds.put(R.id.text_body, 7);
        sViewsWithIds.put(R.id.divider_attachments, 8);
        sViewsWithIds.put(R.id.list_attachments, 9);
    }
    // views
    public final android.view.View dividerAttachments;
    public final android.support.v7.widget.RecyclerView listAttachments;
    public final android.widget.ImageView listItemImageIcon;
    private final android.widget.FrameLayout mboundView0;
    public final android.widget.TextView textBody;
    public final android.widget.TextView textDate;
    public final android.widget.TextView textDateHeader;
    public final android.widget.TextView textSender;
    public final android.widget.TextView textTitle;
    public final android.widget.TextView textToHeader;
    // variables
    private int mAdditionalRecipientsNumber;
    private String mAdditionalRecipientsText;
    private String mDate;
    private int mDefaultImage;
    private boolean mDrawCircle;
    private String mErrorMessage;
    private String mImageUrl;
    private String mRecipients;
    private String mSender;
    private String mTitle;

    public FragmentMailDetailsBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Ten slots cover indices 0 to 9, and each cast below assumes the layout puts a view of
        // that type in that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.dividerAttachments = (android.view.View) bindings[8];
        this.listAttachments = (android.support.v7.widget.RecyclerView) bindings[9];
        this.listItemImageIcon = (android.widget.ImageView) bindings[2];
        this.listItemImageIcon.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textBody = (android.widget.TextView) bindings[7];
        this.textDate = (android.widget.TextView) bindings[4];
        this.textDate.setTag(null);
        this.textDateHeader = (android.widget.TextView) bindings[6];
        this.textSender = (android.widget.TextView) bindings[3];
        this.textSender.setTag(null);
        this.textTitle = (android.widget.TextView) bindings[1];
        this.textTitle.setTag(null);
        this.textToHeader = (android.widget.TextView) bindings[5];
        setRootTag(root);
        // Replaces the all-ones field initializer with 0x400, so the first pass sets every bound
        // view even if no setter has run, using null text and a null URL.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 lies inside all four masks in executeBindings, so an invalidation on its
                // own refreshes every binding.
                mDirtyFlags = 0x400L;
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

    /**
     * Ids missing from the switch return false. For ids 1, 20 and 23, a null value throws
     * NullPointerException when it is unboxed, and a value of the wrong type throws
     * ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 1 :
                setAdditionalRecipientsNumber((int) variable);
                break;
            case 2 :
                setAdditionalRecipientsText((java.lang.String) variable);
                break;
            case 16 :
                setDate((java.lang.String) variable);
                break;
            case 20 :
                setDefaultImage((int) variable);
                break;
            case 23 :
                setDrawCircle((boolean) variable);
                break;
            case 28 :
                setErrorMessage((java.lang.String) variable);
                break;
            case 39 :
                setImageUrl((java.lang.String) variable);
                break;
            case 62 :
                setRecipients((java.lang.String) variable);
                break;
            case 69 :
                setSender((java.lang.String) variable);
                break;
            case 74 :
                setTitle((java.lang.String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setAdditionalRecipientsNumber(int AdditionalRecipientsNumber) {
        this.mAdditionalRecipientsNumber = AdditionalRecipientsNumber;
    }
    public int getAdditionalRecipientsNumber() {
        return mAdditionalRecipientsNumber;
    }
    public void setAdditionalRecipientsText(java.lang.String AdditionalRecipientsText) {
        this.mAdditionalRecipientsText = AdditionalRecipientsText;
    }
    public java.lang.String getAdditionalRecipientsText() {
        return mAdditionalRecipientsText;
    }
    public void setDate(java.lang.String Date) {
        this.mDate = Date;
        // Each observed setter follows the same order: store the value, set the bit under the lock
        // so the read-and-clear in executeBindings cannot drop it, notify, then schedule a rebind.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public java.lang.String getDate() {
        return mDate;
    }
    public void setDefaultImage(int DefaultImage) {
        this.mDefaultImage = DefaultImage;
    }
    public int getDefaultImage() {
        return mDefaultImage;
    }
    public void setDrawCircle(boolean DrawCircle) {
        this.mDrawCircle = DrawCircle;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    public boolean getDrawCircle() {
        return mDrawCircle;
    }
    public void setErrorMessage(java.lang.String ErrorMessage) {
        this.mErrorMessage = ErrorMessage;
    }
    public java.lang.String getErrorMessage() {
        return mErrorMessage;
    }
    public void setImageUrl(java.lang.String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public java.lang.String getImageUrl() {
        return mImageUrl;
    }
    public void setRecipients(java.lang.String Recipients) {
        this.mRecipients = Recipients;
    }
    public java.lang.String getRecipients() {
        return mRecipients;
    }
    public void setSender(java.lang.String Sender) {
        this.mSender = Sender;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }
    public java.lang.String getSender() {
        return mSender;
    }
    public void setTitle(java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }
    public java.lang.String getTitle() {
        return mTitle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String sender = mSender;
        java.lang.String date = mDate;
        java.lang.String imageUrl = mImageUrl;
        java.lang.String title = mTitle;
        boolean drawCircle = mDrawCircle;
        // Stays null unless the image binding will run, so the drawable resource is looked up only
        // when it is needed.
        android.graphics.drawable.Drawable androidDatabindingViewDataBindingD1 = null;

        // 0x488 combines imageUrl (0x8), drawCircle (0x80) and invalidate-all (0x400). After
        // setDrawCircle alone, 0x80 & 0x488 = 0x80, so the fallback is fetched and the image
        // reloaded, while 0x80 & 0x401 = 0 skips the sender text.
        if ((dirtyFlags & 0x488L) != 0) {
                androidDatabindingViewDataBindingD1 = getDrawableFromResource(listItemImageIcon, R.drawable.ic_account_circle_white_36dp);
        }

        // Each text view checks its own bit together with 0x400, so changing one string leaves the
        // other two views untouched.
        if ((dirtyFlags & 0x401L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textSender, sender);
        }
        if ((dirtyFlags & 0x402L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textDate, date);
        }
        if ((dirtyFlags & 0x420L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textTitle, title);
        }
        if ((dirtyFlags & 0x488L) != 0) {
            // The URL and the circle flag share one mask, so changing either one reloads the image
            // using the current value of the other.
            com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter.loadImage(this.listItemImageIcon, imageUrl, drawCircle, androidDatabindingViewDataBindingD1);
        }
    }

    public static FragmentMailDetailsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMailDetailsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentMailDetailsBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_mail_details, root, attachToRoot, bindingComponent);
    }
    public static FragmentMailDetailsBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMailDetailsBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so layout parameters that would come from a parent are not
        // applied, then goes through bind for the tag check.
        return bind(inflater.inflate(R.layout.fragment_mail_details, null, false), bindingComponent);
    }
    public static FragmentMailDetailsBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMailDetailsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A mismatched or missing tag throws here, and string concatenation prints a missing tag
        // as null.
        if (!"layout/fragment_mail_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMailDetailsBinding(bindingComponent, view);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sender
        flag 1 (0x2L): date
        flag 3 (0x8L): imageUrl
        flag 5 (0x20L): title
        flag 7 (0x80L): drawCircle
        flag 10 (0x400L): null
    flag mapping end*/
}
