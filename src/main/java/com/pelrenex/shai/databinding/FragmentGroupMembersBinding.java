/*
 * Binds a group-members layout to four string values: an error message, an image URL, an
 * information text and a name. Each setter stores its value, sets one bit in mDirtyFlags under the
 * object lock and asks for a rebind. executeBindings later takes and clears those bits and pushes
 * only the affected values into the views and into the included error-message binding. The
 * constructor maps the inflated view tree into slots once, so bind or inflate must run before any
 * setter. The constructor's invalidateAll makes the first pass push every value.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrenex.shai.R;
import com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter;

public class FragmentGroupMembersBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final AppCompatEditText editTextSearch;
    public final LayoutErrorMessageBinding layoutErrorMessage;
    public final RelativeLayout layoutGroupAdmin;
    public final View layoutLoadingIndicator;
    public final ImageView listItemImageIcon;
    public final RecyclerView listItems;
    private String mErrorMessage;
    private String mImageUrl;
    private String mInformation;
    private String mName;
    /**
     * Bits: 1 means the included error binding changed, 2 image URL, 4 error message, 8
     * information, 16 name, 32 full invalidation. It starts with every bit set and is reset to 32
     * by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout loadingIndicatorLayout;
    private final TextView informationLabel;
    public final TextView textInformation;
    public final TextView textName;

    static {
        // There are ten slots in total: the root and the views or include touched by bindings take
        // 0 to 5, and the id-only views take 6 to 9. The include of layout_error_message sits
        // under the root (slot 0) and is stored in slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, new String[] {"layout_error_message"}, new int[] {5}, new int[] {R.layout.layout_error_message});
        sViewsWithIds = new SparseIntArray();
        // Views that have ids but no expressions take slots 6 to 9. The constructor casts from
        // these same slots.
        sViewsWithIds.put(R.id.edit_text_search, 6);
        sViewsWithIds.put(R.id.layout_group_admin, 7);
        sViewsWithIds.put(R.id.list_items, 8);
        sViewsWithIds.put(R.id.layout_loading_indicator, 9);
    }

    public FragmentGroupMembersBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed fields: the included error-message binding, reported to
        // onFieldChange as field 0.
        super(bindingComponent, root, 1);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.editTextSearch = (AppCompatEditText)bindings[6];
        this.layoutErrorMessage = (LayoutErrorMessageBinding)bindings[5];
        // Makes this binding the container of the include, whose own binding object comes from
        // slot 5.
        this.setContainedBinding(this.layoutErrorMessage);
        this.layoutGroupAdmin = (RelativeLayout)bindings[7];
        // Slot 9 is the loading indicator; loadingIndicatorLayout is the root, in slot 0.
        this.layoutLoadingIndicator = (View)bindings[9];
        // Clears the tag that marked this view for mapBindings; the same is done below for the
        // other views that are not id-only.
        this.layoutLoadingIndicator.setTag(null);
        this.listItemImageIcon = (ImageView)bindings[1];
        this.listItemImageIcon.setTag(null);
        this.listItems = (RecyclerView)bindings[8];
        this.loadingIndicatorLayout = (LinearLayout)bindings[0];
        this.loadingIndicatorLayout.setTag(null);
        this.informationLabel = (TextView)bindings[4];
        this.informationLabel.setTag(null);
        this.textInformation = (TextView)bindings[3];
        this.textInformation.setTag(null);
        this.textName = (TextView)bindings[2];
        this.textName.setTag(null);
        // Stores this binding on the root so it can be found from the view later.
        this.setRootTag(root);
        // Sets the full-invalidation bit so the first executeBindings pushes all four values,
        // which start as null.
        this.invalidateAll();
    }

    public static FragmentGroupMembersBinding bind(View view) {
        return FragmentGroupMembersBinding.bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGroupMembersBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag names the layout; any other tag, including null, means the view was not
        // inflated from fragment_group_members and fails with a RuntimeException.
        if(!"layout/fragment_group_members_0".equals(view.getTag())) {
            throw new RuntimeException(new StringBuilder().append("view tag isn\'t correct on view:").append(view.getTag()).toString());
        }
        return new FragmentGroupMembersBinding(bindingComponent, view);
    }

    public static FragmentGroupMembersBinding inflate(LayoutInflater inflater) {
        return FragmentGroupMembersBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGroupMembersBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and unattached, then goes through the tag check in bind.
        return FragmentGroupMembersBinding.bind(inflater.inflate(R.layout.fragment_group_members, null, false), bindingComponent);
    }

    public static FragmentGroupMembersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return FragmentGroupMembersBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGroupMembersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates the binding, so the parent and
        // attachToRoot follow the usual LayoutInflater rules.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_group_members, root, attachToRoot, bindingComponent);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces rather than ORs the flags: bit 32 alone matches every mask tested in
            // executeBindings.
            this.mDirtyFlags = 32;
        }
        // The include keeps its own flags, so it is invalidated separately.
        this.layoutErrorMessage.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include also counts, even when this binding's own flags are clear.
        if(this.layoutErrorMessage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setErrorMessage(String errorMessage) {
        // The field is written before the lock is taken; if executeBindings runs in between, it
        // either picks up the new value or leaves bit 4 set for the next pass.
        this.mErrorMessage = errorMessage;
        synchronized(this) {
            this.mDirtyFlags |= 4;
        }
        // 28 is the same id that setVariable maps to this setter; observers of the property are
        // notified before the rebind is requested.
        this.notifyPropertyChanged(28);
        super.requestRebind();
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
        synchronized(this) {
            this.mDirtyFlags |= 2;
        }
        this.notifyPropertyChanged(39);
        super.requestRebind();
    }

    public void setInformation(String information) {
        this.mInformation = information;
        synchronized(this) {
            this.mDirtyFlags |= 8;
        }
        this.notifyPropertyChanged(40);
        super.requestRebind();
    }

    public void setName(String name) {
        this.mName = name;
        synchronized(this) {
            this.mDirtyFlags |= 16;
        }
        this.notifyPropertyChanged(57);
        super.requestRebind();
    }

    /**
     * Routes a generic variable id to its typed setter, for example 57 to setName. An id not
     * listed returns false, and a value that is not a String throws ClassCastException from the
     * cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean result = true;
        switch (variableId) {
            case 28:  {
                this.setErrorMessage(((String)variable));
                break;
            }
            case 39:  {
                this.setImageUrl(((String)variable));
                break;
            }
            case 40:  {
                this.setInformation(((String)variable));
                break;
            }
            case 57:  {
                this.setName(((String)variable));
                break;
            }
            default: {
                result = false;
            }
        }

        return result;
    }

    @Override
    protected void executeBindings() {
        long dirty_flags = 0L;
        int information_visibility = 0;
        // Copies and clears the flags under the lock, so setters called during this pass set bits
        // for the next pass instead of being lost.
        synchronized(this) {
            dirty_flags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // The four values are read once here, so every view in this pass sees the same snapshot.
        String image_url = mImageUrl;
        String error_message = mErrorMessage;
        String information = mInformation;
        String name = mName;
        String information_text = null;

        // 0x28 means information (8) or full invalidation (32).
        if((dirty_flags & 0x28L) != 0L) {

            boolean flag_information = information == null;
            boolean information_empty = TextUtils.isEmpty(information);

            if((dirty_flags & 0x28L) != 0) {
                if(flag_information == true) {
                    dirty_flags |= 0x200L;
                }else {
                    dirty_flags |= 0x100L;
                }
            }

            if((dirty_flags & 0x28L) != 0) {
                if(information_empty == true) {
                    dirty_flags |= 0x80L;
                }else {
                    dirty_flags |= 0x40L;
                }
            }

            // Hide the information views when there is no text to show
            information_visibility = ((information_empty == true)? 1:0) != 0? 8:0;

            // Null becomes "" for the text, while any other string passes as is. For example, null
            // gives GONE with "", "" gives GONE with "", and "abc" gives VISIBLE with "abc".
            information_text = ((flag_information == true)?"":information);
        }

        if((dirty_flags & 0x24L) != 0L) {
            // 0x24 means error message (4) or full invalidation; the message is handed to the
            // include, which applies it in its own executeBindings.
            this.layoutErrorMessage.setMessage(error_message);
        }

        if((dirty_flags & 0x22L) != 0L) {
            // 0x22 means image URL (2) or full invalidation; the ic_account_circle_white_36dp
            // drawable is passed to loadImage along with the URL.
            ImageViewBindingAdapter.loadImage(this.listItemImageIcon, image_url, true, this.getDrawableFromResource(this.listItemImageIcon, R.drawable.ic_account_circle_white_36dp));
        }

        if((dirty_flags & 0x28L) != 0L) {
            // The label and the text share one visibility value, so they show or hide together.
            this.informationLabel.setVisibility(information_visibility);
            this.textInformation.setVisibility(information_visibility);
            TextViewBindingAdapter.setText(this.textInformation, information_text);
        }

        // 0x30 means name (16) or full invalidation.
        if((dirty_flags & 0x30L) != 0L) {
            TextViewBindingAdapter.setText(this.textName, name);
        }

        // Runs the include's pending bindings after setMessage, so a new error message reaches its
        // views in this same pass.
        executeBindingsOn(this.layoutErrorMessage);
    }

    public String getErrorMessage() {
        return this.mErrorMessage;
    }

    public String getImageUrl() {
        return this.mImageUrl;
    }

    public String getInformation() {
        return this.mInformation;
    }

    public String getName() {
        return this.mName;
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object object, int fieldBit) {
        switch (fieldId) {
            // Field 0 is the included error-message binding, the one observed field declared in
            // the constructor.
            case 0:
                return this.onChangeLayoutErrorMessage(((LayoutErrorMessageBinding)object), fieldBit);
        }
        return false;
    }

    private boolean onChangeLayoutErrorMessage(LayoutErrorMessageBinding binding, int fieldBit) {
        switch (fieldBit) {
            // Only bit 0 of the include is handled: it sets bit 1 here and returns true to report
            // the change, while any other bit returns false.
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
        }

        return false;
    }
}
