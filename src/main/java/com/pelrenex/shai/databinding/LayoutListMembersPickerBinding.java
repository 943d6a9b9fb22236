/*
 * Binds one row of the member picker list: a profile image, a name, an optional information line
 * and a checkbox. ImageUrl, Information and Name each own one dirty bit (1, 2, 4) beside the
 * all-views bit 8. Each setter sets its bit under the object lock and requests a rebind, and
 * executeBindings consumes the bits and rewrites only the affected views. The checkbox is found by
 * view id and gets no bound value.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelrenex.shai.R;
import com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter;

public class LayoutListMembersPickerBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final AppCompatCheckBox checkboxMemberState;
    @NonNull
    public final AppCompatImageView listItemImageIcon;
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    private final AppCompatTextView informationView;
    @NonNull
    public final AppCompatTextView textName;
    @Nullable
    private String mImageUrl;
    @Nullable
    private String mInformation;
    @Nullable
    private String mName;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The checkbox is located by R.id rather than by binding tag and is placed at index 4,
        // after the tagged views 0 to 3.
        sViewsWithIds.put(R.id.checkbox_member_state, 4);
    }

    public LayoutListMembersPickerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // -1 marks every bit dirty until invalidateAll narrows the value to 8, the all-views bit.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        // Only the tagged views below have their tags cleared; the checkbox found by id keeps its
        // own tag.
        this.checkboxMemberState = (AppCompatCheckBox) bindings[4];
        this.listItemImageIcon = (AppCompatImageView) bindings[1];
        this.listItemImageIcon.setTag(null);
        this.rootView = (RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        this.informationView = (AppCompatTextView) bindings[3];
        this.informationView.setTag(null);
        this.textName = (AppCompatTextView) bindings[2];
        this.textName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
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
     * Returns false for ids other than 39, 40 and 57; a value that is not a String throws
     * ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean z = true;
        switch (variableId) {
            case 39:
                setImageUrl((String) variable);
                break;
            case 40:
                setInformation((String) variable);
                break;
            case 57:
                setName((String) variable);
                break;
            default:
                z = false;
                break;
        }
        return z;
    }

    /**
     * ImageUrl owns bit 1: the field is written first, then the bit under the lock, the property
     * id 39 notification and the rebind request.
     */
    public void setImageUrl(@Nullable String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Nullable
    public String getImageUrl() {
        return this.mImageUrl;
    }

    public void setInformation(@Nullable String Information) {
        this.mInformation = Information;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Nullable
    public String getInformation() {
        return this.mInformation;
    }

    public void setName(@Nullable String Name) {
        this.mName = Name;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Nullable
    public String getName() {
        return this.mName;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Flags are copied and zeroed under the lock, so a setter that races with this pass marks a
     * new bit and is applied by the next pass.
     */
    protected void executeBindings() {
        boolean infoIsNull = false;
        int informationViewVISIBILITY = 0;
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String ImageUrl = this.mImageUrl;
        String Information = this.mInformation;
        String Name = this.mName;
        String informationViewINFO = null;
        // 10 = 8 + 2, run when Information changed or everything is invalid. Null and empty are
        // tested separately: only null is swapped for empty text, while isEmpty covers both null
        // and "". Example: "" gives text "" and GONE (8); "abc" gives that text and VISIBLE (0).
        if ((10 & dirtyFlags) != 0) {
            if (Information == null) {
                infoIsNull = true;
            } else {
                infoIsNull = false;
            }
            boolean infoEmpty = TextUtils.isEmpty(Information);
            if ((10 & dirtyFlags) != 0) {
                dirtyFlags = infoIsNull ? dirtyFlags | 128 : dirtyFlags | 64;
            }
            if ((10 & dirtyFlags) != 0) {
                dirtyFlags = infoEmpty ? dirtyFlags | 32 : dirtyFlags | 16;
            }
            // the information line is hidden when there is nothing to show
            informationViewVISIBILITY = infoEmpty ? 8 : 0;
        }
        if ((10 & dirtyFlags) != 0) {
            if (infoIsNull) {
                informationViewINFO = "";
            } else {
                informationViewINFO = Information;
            }
        }
        if ((9 & dirtyFlags) != 0) {
            // 9 = 8 + 1, the ImageUrl bit; the picker always passes true for the circle argument,
            // with the account-circle drawable as the last argument.
            ImageViewBindingAdapter.loadImage(this.listItemImageIcon, ImageUrl, true, getDrawableFromResource(this.listItemImageIcon, R.drawable.ic_account_circle_white_36dp));
        }
        if ((dirtyFlags & 10) != 0) {
            TextViewBindingAdapter.setText(this.informationView, informationViewINFO);
            this.informationView.setVisibility(informationViewVISIBILITY);
        }
        // 12 = 8 + 4, the Name bit.
        if ((dirtyFlags & 12) != 0) {
            TextViewBindingAdapter.setText(this.textName, Name);
        }
    }

    @NonNull
    public static LayoutListMembersPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutListMembersPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutListMembersPickerBinding) DataBindingUtil.inflate(inflater, R.layout.layout_list_members_picker, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutListMembersPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutListMembersPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_list_members_picker, null, false), bindingComponent);
    }

    @NonNull
    public static LayoutListMembersPickerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a view tagged exactly layout/layout_list_members_picker_0; any other tag, null
     * included, throws a RuntimeException.
     */
    @NonNull
    public static LayoutListMembersPickerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/layout_list_members_picker_0".equals(view.getTag())) {
            return new LayoutListMembersPickerBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
