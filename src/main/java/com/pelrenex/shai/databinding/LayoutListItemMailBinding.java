/*
 * Binds one mail list row: eight views of the mail item layout are found once in the constructor,
 * and twelve values reach them through the typed setters or setVariable. Each setter that feeds a
 * view stores its field, ORs its own bit into mDirtyFlags under the object lock and requests a
 * rebind. executeBindings later takes and clears those bits in one step and rewrites only the
 * views whose bit, or the all-views bit 4096, is set. The static inflate and bind methods create
 * instances, and bind accepts only a root view carrying this layout's tag.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrenex.shai.R;
import com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter;

public class LayoutListItemMailBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TextView editTextBody;
    @NonNull
    public final ImageView listItemImageIcon;
    @NonNull
    public final TextView listItemTextDate;
    @NonNull
    private final ImageButton attachmentsIcon;
    @NonNull
    public final TextView textName;
    @NonNull
    public final TextView textRecipientsNumber;
    @NonNull
    public final TextView textSender;
    @Nullable
    private String mBody;
    @Nullable
    private String mDate;
    private int mDefaultImage;
    private boolean mDrawCircle;
    @Nullable
    private String mImageUrl;
    private boolean mIsAttachmentsExists;
    private boolean mIsHighlighted;
    @Nullable
    private String mRecipientsNumber;
    @Nullable
    private String mSender;
    private boolean mShowRecipientsNumber;
    @Nullable
    private String mTitle;
    private boolean mUnread;
    /**
     * One bit per bound value (Sender 1, Date 2, ShowRecipientsNumber 4, ImageUrl 8,
     * IsAttachmentsExists 16, Body 32, Title 128, RecipientsNumber 256, Unread 1024, DrawCircle
     * 2048) plus 4096 for everything; the setters, invalidateAll, hasPendingBindings and
     * executeBindings touch it only inside synchronized(this).
     */
    private long mDirtyFlags;

    public LayoutListItemMailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // -1 sets every bit until invalidateAll below narrows the value to 4096, so the first
        // executeBindings pass writes every view.
        this.mDirtyFlags = -1;
        // mapBindings returns an array of eight views, with index 0 being the root RelativeLayout
        // itself; the casts below depend on that numbering matching the layout.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.editTextBody = (TextView) bindings[5];
        // setTag(null) is repeated for every bound view, so none keeps the tag that mapBindings
        // matched on.
        this.editTextBody.setTag(null);
        this.listItemImageIcon = (ImageView) bindings[1];
        this.listItemImageIcon.setTag(null);
        this.listItemTextDate = (TextView) bindings[6];
        this.listItemTextDate.setTag(null);
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        this.attachmentsIcon = (ImageButton) bindings[7];
        this.attachmentsIcon.setTag(null);
        this.textName = (TextView) bindings[2];
        this.textName.setTag(null);
        this.textRecipientsNumber = (TextView) bindings[4];
        this.textRecipientsNumber.setTag(null);
        this.textSender = (TextView) bindings[3];
        this.textSender.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can find the binding again from
        // the view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 4096 is the flag that forces every binding to be re-applied
            this.mDirtyFlags = 4096;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Generic entry by numeric variable id; returns false for ids this layout does not declare. A
     * value of the wrong type throws ClassCastException, and null for ids 20, 23, 42, 47, 71 or 76
     * throws NullPointerException when it is unboxed for the primitive setter.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean z = true;
        switch (variableId) {
            case 8:
                setBody((String) variable);
                break;
            case 16:
                setDate((String) variable);
                break;
            case 20:
                setDefaultImage((Integer) variable);
                break;
            case 23:
                setDrawCircle((Boolean) variable);
                break;
            case 39:
                setImageUrl((String) variable);
                break;
            case 42:
                setIsAttachmentsExists((Boolean) variable);
                break;
            case 47:
                setIsHighlighted((Boolean) variable);
                break;
            case 63:
                setRecipientsNumber((String) variable);
                break;
            case 69:
                setSender((String) variable);
                break;
            case 71:
                setShowRecipientsNumber((Boolean) variable);
                break;
            case 74:
                setTitle((String) variable);
                break;
            case 76:
                setUnread((Boolean) variable);
                break;
            default:
                z = false;
                break;
        }
        return z;
    }

    /**
     * The view-backed setters all follow this order: write the field, OR the bit under the lock,
     * notify the property id, then request a rebind. Sender owns bit 1 and property id 69, the
     * same id setVariable routes to it.
     */
    public void setSender(@Nullable String Sender) {
        this.mSender = Sender;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }

    @Nullable
    public String getSender() {
        return this.mSender;
    }

    public void setDate(@Nullable String Date) {
        this.mDate = Date;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Nullable
    public String getDate() {
        return this.mDate;
    }

    public void setShowRecipientsNumber(boolean ShowRecipientsNumber) {
        this.mShowRecipientsNumber = ShowRecipientsNumber;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    public boolean getShowRecipientsNumber() {
        return this.mShowRecipientsNumber;
    }

    public void setImageUrl(@Nullable String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Nullable
    public String getImageUrl() {
        return this.mImageUrl;
    }

    public void setIsAttachmentsExists(boolean IsAttachmentsExists) {
        this.mIsAttachmentsExists = IsAttachmentsExists;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    public boolean getIsAttachmentsExists() {
        return this.mIsAttachmentsExists;
    }

    public void setBody(@Nullable String Body) {
        this.mBody = Body;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Nullable
    public String getBody() {
        return this.mBody;
    }

    public void setIsHighlighted(boolean IsHighlighted) {
        this.mIsHighlighted = IsHighlighted;
    }

    public boolean getIsHighlighted() {
        return this.mIsHighlighted;
    }

    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Nullable
    public String getTitle() {
        return this.mTitle;
    }

    public void setRecipientsNumber(@Nullable String RecipientsNumber) {
        this.mRecipientsNumber = RecipientsNumber;
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Nullable
    public String getRecipientsNumber() {
        return this.mRecipientsNumber;
    }

    public void setDefaultImage(int DefaultImage) {
        this.mDefaultImage = DefaultImage;
    }

    public int getDefaultImage() {
        return this.mDefaultImage;
    }

    public void setUnread(boolean Unread) {
        this.mUnread = Unread;
        synchronized (this) {
            this.mDirtyFlags |= 1024;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }

    public boolean getUnread() {
        return this.mUnread;
    }

    public void setDrawCircle(boolean DrawCircle) {
        this.mDrawCircle = DrawCircle;
        synchronized (this) {
            this.mDirtyFlags |= 2048;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    public boolean getDrawCircle() {
        return this.mDrawCircle;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The flags are copied and zeroed inside the lock, so a setter that runs during this pass sets
     * a fresh bit and causes another pass instead of being lost; the fields are then read once
     * into locals after the lock is released.
     */
    protected void executeBindings() {
        boolean dateIsNull = false;
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String Sender = this.mSender;
        String Date = this.mDate;
        boolean ShowRecipientsNumber = this.mShowRecipientsNumber;
        String ImageUrl = this.mImageUrl;
        boolean IsAttachmentsExists = this.mIsAttachmentsExists;
        String Body = this.mBody;
        String Title = this.mTitle;
        String RecipientsNumber = this.mRecipientsNumber;
        int colorTextReceivedRes = 0;
        int VISIBLEAttachment = 0;
        boolean Unread = this.mUnread;
        int typefaceTextReceivedRes = 0;
        boolean DrawCircle = this.mDrawCircle;
        int VISIBLERecipientsNumber = 0;
        String regTime2 = null;
        // 4098 is 4096 plus the Date bit 2. Example: setDate(null) sets bit 2, dateIsNull becomes
        // true, regTime2 becomes an empty string and the date view is cleared rather than given
        // null.
        if ((4098 & dirtyFlags) != 0) {
            if (Date == null) {
                dateIsNull = true;
            } else {
                dateIsNull = false;
            }
            if ((4098 & dirtyFlags) != 0) {
                dirtyFlags = dateIsNull ? dirtyFlags | 16384 : dirtyFlags | 8192;
            }
        }
        if ((4100 & dirtyFlags) != 0) {
            if ((4100 & dirtyFlags) != 0) {
                dirtyFlags = ShowRecipientsNumber ? dirtyFlags | 65536 : dirtyFlags | 32768;
            }
            // 0 and 8 are View.VISIBLE and View.GONE, so a hidden recipient count takes no space
            // in the row; the attachment icon below uses the same pair.
            VISIBLERecipientsNumber = ShowRecipientsNumber ? 0 : 8;
        }
        if ((4112 & dirtyFlags) != 0) {
            if ((4112 & dirtyFlags) != 0) {
                dirtyFlags = IsAttachmentsExists ? dirtyFlags | 1048576 : dirtyFlags | 524288;
            }
            VISIBLEAttachment = IsAttachmentsExists ? 0 : 8;
        }
        // 5120 is 4096 plus the Unread bit 1024. Unread rows get the highlighted colour and
        // typeface argument 1, read rows the primary colour and 0; both colours are resolved
        // through textName's resources.
        if ((5120 & dirtyFlags) != 0) {
            if (Unread) {
                dirtyFlags = (dirtyFlags | 262144) | 4194304;
            } else {
                dirtyFlags = (dirtyFlags | 131072) | 2097152;
            }
            if (Unread) {
                colorTextReceivedRes = getColorFromResource(this.textName, R.color.list_item_conversations_text_highlighted);
            } else {
                colorTextReceivedRes = getColorFromResource(this.textName, R.color.list_item_text_primary);
            }
            // 1 is Typeface.BOLD, 0 is Typeface.NORMAL
            if (Unread) {
                typefaceTextReceivedRes = 1;
            }
        }
        if ((4098 & dirtyFlags) != 0) {
            regTime2 = dateIsNull ? "" : Date;
        }
        // Each view write below is guarded by 4096 plus the bits of the values it reads, e.g. 4128
        // = 4096 + 32 for Body, so a view whose inputs did not change is not touched.
        if ((4128 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.editTextBody, Body);
        }
        if ((6152 & dirtyFlags) != 0) {
            // 6152 = 4096 + 2048 + 8, so a change to either ImageUrl or DrawCircle reloads the
            // icon; the account-circle drawable is passed on every call.
            ImageViewBindingAdapter.loadImage(this.listItemImageIcon, ImageUrl, DrawCircle, getDrawableFromResource(this.listItemImageIcon, R.drawable.ic_account_circle_white_36dp));
        }
        if ((4098 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.listItemTextDate, regTime2);
        }
        if ((4112 & dirtyFlags) != 0) {
            this.attachmentsIcon.setVisibility(VISIBLEAttachment);
        }
        if ((5120 & dirtyFlags) != 0) {
            this.textName.setTextColor(colorTextReceivedRes);
            // Uses the project's own TextViewBindingAdapter from the widget adapters package, not
            // the library class of the same simple name imported above.
            com.pelrenex.shai.widget.adapters.TextViewBindingAdapter.setTypeface(this.textName, typefaceTextReceivedRes);
        }
        // 4224 = 4096 + 128, the Title bit; the name view's colour and typeface above depend on
        // Unread instead.
        if ((4224 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.textName, Title);
        }
        if ((4100 & dirtyFlags) != 0) {
            this.textRecipientsNumber.setVisibility(VISIBLERecipientsNumber);
        }
        if ((4352 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.textRecipientsNumber, RecipientsNumber);
        }
        // 4097 = 4096 + 1, the Sender bit.
        if ((dirtyFlags & 4097) != 0) {
            TextViewBindingAdapter.setText(this.textSender, Sender);
        }
    }

    /**
     * Delegates to DataBindingUtil with the default component, which inflates the layout by id and
     * returns the binding created for it.
     */
    @NonNull
    public static LayoutListItemMailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutListItemMailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutListItemMailBinding) DataBindingUtil.inflate(inflater, R.layout.layout_list_item_mail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutListItemMailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, then runs the result through bind and its tag
     * check.
     */
    @NonNull
    public static LayoutListItemMailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_list_item_mail, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutListItemMailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a view whose tag is exactly layout/layout_list_item_mail_0; any other tag,
     * including null, ends in a RuntimeException. A new binding is created on each call.
     */
    @NonNull
    public static LayoutListItemMailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/layout_list_item_mail_0".equals(view.getTag())) {
            return new LayoutListItemMailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        // No included layouts and no views found by id alone, so all eight views come from the
        // layout's binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
}
