/*
 * Binds four string variables to a list-row layout with an icon, two text views and a dismiss
 * button. Each bound setter records a bit in mDirtyFlags and requests a rebind. executeBindings
 * then takes and clears those bits under a lock and updates only the views whose bits are set. The
 * static inflate and bind methods check the root view's tag before building the binding.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.shai.R;

public class DialogDismissRecipientBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.button_dismiss, 4);
    }
    // views
    @NonNull
    public final android.widget.ImageButton buttonDismiss;
    @NonNull
    public final android.widget.ImageView listItemImageIcon;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.TextView textName;
    @NonNull
    public final android.widget.TextView textUserName;
    // variables
    @Nullable
    private String mUserName;
    @Nullable
    private String mImageUrl;
    @Nullable
    private String mMail;
    @Nullable
    private String mName;

    public DialogDismissRecipientBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns 5 views, indexed as read in the lines that follow.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.buttonDismiss = (android.widget.ImageButton) bindings[4];
        this.listItemImageIcon = (android.widget.ImageView) bindings[1];
        // Clears the tag that located this view, leaving it free for other use.
        this.listItemImageIcon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textName = (android.widget.TextView) bindings[2];
        this.textName.setTag(null);
        this.textUserName = (android.widget.TextView) bindings[3];
        this.textUserName.setTag(null);
        setRootTag(root);
        // Sets bit 0x10, which appears in every mask in executeBindings, so the first pass fills
        // all three views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x10 alone already covers every view, so any other
                // pending bits add nothing.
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

    /**
     * Returns false for an id this layout does not know, so the caller can tell the variable was
     * not applied.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 79 :
                setUserName((String) variable);
                break;
            case 39 :
                setImageUrl((String) variable);
                break;
            case 54 :
                setMail((String) variable);
                break;
            case 57 :
                setName((String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setUserName(@Nullable String UserName) {
        this.mUserName = UserName;
        synchronized(this) {
            // Bit 0x1 makes only textUserName refresh on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(79);
        super.requestRebind();
    }
    @Nullable
    public String getUserName() {
        return mUserName;
    }
    public void setImageUrl(@Nullable String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Nullable
    public String getImageUrl() {
        return mImageUrl;
    }
    public void setMail(@Nullable String Mail) {
        this.mMail = Mail;
    }
    @Nullable
    public String getMail() {
        return mMail;
    }
    public void setName(@Nullable String Name) {
        this.mName = Name;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }
    @Nullable
    public String getName() {
        return mName;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and reset under the lock, so a setter running during binding sets fresh
        // bits for the next pass rather than losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userName = mUserName;
        java.lang.String imageUrl = mImageUrl;
        java.lang.String name = mName;
        // Mask 0x12 is the imageUrl bit 0x2 plus the full-refresh bit 0x10; for example, setName
        // alone gives 0x8 & 0x12 = 0, so the image is not reloaded.
        if ((dirtyFlags & 0x12L) != 0) {

            // Loads imageUrl into the icon, passing the account-circle drawable from resources.
            com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter.loadImage(this.listItemImageIcon, imageUrl, true, getDrawableFromResource(listItemImageIcon, R.drawable.ic_account_circle_white_36dp));
        }
        // Mask 0x18 is the name bit 0x8 plus the full-refresh bit.
        if ((dirtyFlags & 0x18L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textName, name);
        }
        // Mask 0x11 is the userName bit 0x1 plus the full-refresh bit.
        if ((dirtyFlags & 0x11L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textUserName, userName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userName
        flag 1 (0x2L): imageUrl
        flag 2 (0x4L): mail
        flag 3 (0x8L): name
        flag 4 (0x10L): null
    flag mapping end*/

    @NonNull
    public static DialogDismissRecipientBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the other inflate and bind overloads follow the same
        // pattern.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogDismissRecipientBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns its binding, attaching it to root only
        // when attachToRoot is true.
        return DataBindingUtil.<DialogDismissRecipientBinding>inflate(inflater, R.layout.dialog_dismiss_recipient, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogDismissRecipientBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogDismissRecipientBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and never attaches, then goes through bind, which checks the
        // tag.
        return bind(inflater.inflate(R.layout.dialog_dismiss_recipient, null, false), bindingComponent);
    }
    @NonNull
    public static DialogDismissRecipientBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogDismissRecipientBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this tag; any other view throws, so a
        // mismatched view is caught before its slots are cast.
        if (!"layout/dialog_dismiss_recipient_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogDismissRecipientBinding(bindingComponent, view);
    }
}
