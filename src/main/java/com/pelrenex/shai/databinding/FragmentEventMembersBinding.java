/*
 * Connects the inflated event-members layout to three string values, an image URL, a name and an
 * information text, and keeps an included error-message binding in step with it. Each setter
 * stores its value, sets a bit in mDirtyFlags under the instance lock and requests a rebind.
 * executeBindings later takes and clears those bits, updates only the views whose inputs changed,
 * and then runs the included binding. Instances come from the static inflate and bind factories,
 * which check the root view's layout tag, and the static block fixes which slots mapBindings
 * fills.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrenex.shai.R;
import com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter;

public class FragmentEventMembersBinding extends ViewDataBinding {
    /**
     * Records that the root, slot 0, holds the included error layout, whose binding lands in slot
     * 5; built once in the static block.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the view ids of the host layout and the list to slots 6 and 7.
     */
    private static final SparseIntArray sViewsWithIds;
    public final LayoutErrorMessageBinding layoutErrorMessage;
    public final RelativeLayout layoutEventHost;
    public final ImageView listItemImageIcon;
    public final RecyclerView listItems;
    /**
     * Bits: 1 included error layout changed, 2 image URL, 4 information, 8 name, 16 full rebind;
     * it starts as -1, all bits set, until the constructor's invalidateAll narrows it to 16.
     */
    private long mDirtyFlags = -1;
    private String mImageUrl;
    private String mInformation;
    private String mName;
    private final FrameLayout mboundView0;
    private final TextView mboundView4;
    public final TextView textInformation;
    public final TextView textName;

    public FragmentEventMembersBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields; only the included binding, local field 0,
        // is observed.
        super(bindingComponent, root, 1);
        // Eight slots are filled: 0 root, 1 icon, 2 name, 3 information, 4 a second text view, 5
        // the included error layout, 6 host layout, 7 list.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.layoutErrorMessage = (LayoutErrorMessageBinding) bindings[5];
        setContainedBinding(this.layoutErrorMessage);
        this.layoutEventHost = (RelativeLayout) bindings[6];
        this.listItemImageIcon = (ImageView) bindings[1];
        // Clearing the tags on slots 0 to 4 drops their binding markers once the views are
        // captured; the views in slots 6 and 7 are left as they are.
        this.listItemImageIcon.setTag(null);
        this.listItems = (RecyclerView) bindings[7];
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.textInformation = (TextView) bindings[3];
        this.textInformation.setTag(null);
        this.textName = (TextView) bindings[2];
        this.textName.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the error layout's resources, the image, the texts and
        // the visibility are set before display.
        invalidateAll();
    }

    /**
     * Replaces all pending bits with 16, the full-rebind bit that every mask in executeBindings
     * includes, and invalidates the included binding too so both refresh together.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16;
        }
        this.layoutErrorMessage.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has dirty bits or the included error binding has its
     * own.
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
     * Each id is the same one its setter passes to notifyPropertyChanged; any other id is ignored
     * and yields false, and a non-String value makes the cast throw ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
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
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * The value is stored before the bit is set, and the bit is ORed in so earlier pending changes
     * are kept; a null URL is handed to loadImage unchanged.
     */
    public void setImageUrl(String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    public String getImageUrl() {
        return this.mImageUrl;
    }

    /**
     * Bit 4 drives both the text and the visibility of the information views.
     */
    public void setInformation(String Information) {
        this.mInformation = Information;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    public String getInformation() {
        return this.mInformation;
    }

    /**
     * Bit 8 updates only textName.
     */
    public void setName(String Name) {
        this.mName = Name;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    public String getName() {
        return this.mName;
    }

    /**
     * Only local field 0, the included error binding, is observed; any other id reports no change.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean z = false;
        switch (localFieldId) {
            case 0:
                z = onChangeLayoutErrorMessage((LayoutErrorMessageBinding) object, fieldId);
                break;
        }
        return z;
    }

    /**
     * Field id 0 of the included binding marks bit 1 and reports the change as handled; any other
     * field id is ignored.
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
        synchronized (this) {
            // Takes a snapshot of the bits and clears them under the lock, so a setter called
            // during this pass sets bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int textInformationVISIBLE = 0;
        String imageUrl = this.mImageUrl;
        String textInformationJavaLangObjectNull = null;
        String informationJavaLangStringEmpty = this.mInformation;
        String nameJavaLangObjectNull = this.mName;
        boolean informationJavaLangStringEmptyInformationJavaLangObjectNull = false;
        boolean textInformationJavaLangStringEmptyInformationJavaLangStringEmpty;
        // Each mask pairs a value bit with the full-rebind bit 16: 20 for information, 18 for
        // image, 24 for name. For example, after only setName the snapshot is 8, so just the 24
        // test passes and only textName is updated.
        if ((20 & dirtyFlags) != 0) {
            informationJavaLangStringEmptyInformationJavaLangObjectNull = informationJavaLangStringEmpty == null;
            // TextUtils.isEmpty is true for both null and an empty string, so either one hides the
            // information views.
            textInformationJavaLangStringEmptyInformationJavaLangStringEmpty = TextUtils.isEmpty(informationJavaLangStringEmpty);
            if ((20 & dirtyFlags) != 0) {
                if (informationJavaLangStringEmptyInformationJavaLangObjectNull) {
                    dirtyFlags |= 256;
                } else {
                    dirtyFlags |= 128;
                }
            }
            if ((20 & dirtyFlags) != 0) {
                if (textInformationJavaLangStringEmptyInformationJavaLangStringEmpty) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }
            if (textInformationJavaLangStringEmptyInformationJavaLangStringEmpty) {
                // 8 is View.GONE; otherwise the views keep 0, View.VISIBLE.
                textInformationVISIBLE = 8;
            }
        }
        // A null information text is shown as an empty string.
        if ((20 & dirtyFlags) != 0) {
            if (informationJavaLangStringEmptyInformationJavaLangObjectNull) {
                textInformationJavaLangObjectNull = "";
            } else {
                textInformationJavaLangObjectNull = informationJavaLangStringEmpty;
            }
        }
        // The message and image come from resources and no variable feeds them, so they are set
        // only on a full rebind.
        if ((16 & dirtyFlags) != 0) {
            this.layoutErrorMessage.setMessage(getRoot().getResources().getString(R.string.empty_content_members));
            this.layoutErrorMessage.setImage(getDrawableFromResource(getRoot(), R.drawable.ic_empty_members));
        }
        if ((18 & dirtyFlags) != 0) {
            // Reruns when the image URL bit or the full-rebind bit is set, passing the
            // account-circle drawable fetched from resources along with the URL.
            ImageViewBindingAdapter.loadImage(this.listItemImageIcon, imageUrl, true, getDrawableFromResource(this.listItemImageIcon, R.drawable.ic_account_circle_white_36dp));
        }
        if ((20 & dirtyFlags) != 0) {
            // The slot 4 text view shares the information view's visibility, so the two appear and
            // disappear together.
            this.mboundView4.setVisibility(textInformationVISIBLE);
            this.textInformation.setVisibility(textInformationVISIBLE);
            TextViewBindingAdapter.setText(this.textInformation, textInformationJavaLangObjectNull);
        }
        if ((24 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.textName, nameJavaLangObjectNull);
        }
        // Runs the included binding last, after its message and image may have been set above, so
        // they apply in this same pass.
        executeBindingsOn(this.layoutErrorMessage);
    }

    //region Factories
    public static FragmentEventMembersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component when none is given.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentEventMembersBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil both inflates and binds, attaching to the parent only if
        // attachToRoot is true.
        return (FragmentEventMembersBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_event_members, root, attachToRoot, bindingComponent);
    }

    public static FragmentEventMembersBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentEventMembersBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the layout tag is checked.
        return bind(inflater.inflate(R.layout.fragment_event_members, null, false), bindingComponent);
    }

    public static FragmentEventMembersBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentEventMembersBinding bind(View view, DataBindingComponent bindingComponent) {
        // The inflated layout's root carries this tag; any other view, including one with a null
        // tag, makes bind throw RuntimeException.
        if ("layout/fragment_event_members_0".equals(view.getTag())) {
            return new FragmentEventMembersBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    //endregion

    static {
        // Eight entries, matching the slot count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The root, index 0, contains the include of layout_error_message, whose binding goes in
        // slot 5.
        sIncludes.setIncludes(0, new String[]{"layout_error_message"}, new int[]{5}, new int[]{R.layout.layout_error_message});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_event_host, 6);
        sViewsWithIds.put(R.id.list_items, 7);
    }
}
