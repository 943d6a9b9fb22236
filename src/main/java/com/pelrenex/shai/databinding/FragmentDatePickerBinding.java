/*
 * Binds the date picker layout to one string variable, the title, and keeps references to the
 * optional toggle, the content block and the date and time text views for the fragment to manage.
 * setTitle stores the value, sets dirty bit 0x1 and requests a rebind; invalidateAll sets bit 0x2.
 * executeBindings takes and clears the flags under the lock and writes the title into its text
 * view when either bit is set. The static inflate and bind methods all reach the constructor, and
 * bind first checks the root's layout tag.
 */
package com.pelrenex.shai.databinding;

import com.pelrenex.shai.BR;
import com.pelrenex.shai.R;

/**
 * Views of fragment_date_picker: the field title, the optional toggle and the date and time fields.
 */
public class FragmentDatePickerBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 1 is the tagged title view, so lookups by id fill slots 2 to 5: toggle, content,
        // date and time.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toggle_optional, 2);
        sViewsWithIds.put(R.id.layout_content, 3);
        sViewsWithIds.put(R.id.text_date, 4);
        sViewsWithIds.put(R.id.text_time, 5);
    }
    // views
    public final android.widget.LinearLayout layoutContent;
    private final android.widget.LinearLayout mboundView0;
    /**
     * Shows mTitle and is only ever written by executeBindings.
     */
    private final android.widget.TextView mboundView1;
    public final android.widget.TextView textDate;
    public final android.widget.TextView textTime;
    public final android.widget.CheckBox toggleOptional;
    // variables
    private java.lang.String mTitle;
    // dirty flags
    private long mDirtyFlags = -1L;

    public FragmentDatePickerBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // 6 slots: the root and title view found by their tags and four views found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.layoutContent = (android.widget.LinearLayout) bindings[3];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        // The title view's lookup tag is cleared once the view is held in a field.
        this.mboundView1.setTag(null);
        this.textDate = (android.widget.TextView) bindings[4];
        this.textTime = (android.widget.TextView) bindings[5];
        this.toggleOptional = (android.widget.CheckBox) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replacing the flags with 0x2 still drives the title update, because executeBindings
            // tests the mask 0x3.
            mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only BR.title, casting the value to String; any other id returns false and
        // changes nothing.
        boolean variableSet = true;
        switch(variableId) {
            case BR.title :
                setTitle((java.lang.String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setTitle(java.lang.String Title) {
        // Stored before the flag is set, so the rebind that follows sees the new title.
        this.mTitle = Title;
        synchronized(this) {
            // ORed into any pending bits; setting a title before the first pass leaves 0x3, and a
            // single pass still handles both.
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of the title property know that it changed.
        notifyPropertyChanged(BR.title);
        super.requestRebind();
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
        // Taken once into a local so the pass works on a single value even if setTitle runs again
        // meanwhile.
        java.lang.String title = mTitle;
        // For example, after setTitle("Start") the flags are 0x1, 0x1 & 0x3 is nonzero, and
        // "Start" is written; with no bit set the view keeps its text.
        if ((dirtyFlags & 0x3L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, title);
        }
    }

    public static FragmentDatePickerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentDatePickerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentDatePickerBinding>inflate(inflater, R.layout.fragment_date_picker, root, attachToRoot, bindingComponent);
    }
    public static FragmentDatePickerBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentDatePickerBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated detached, with no parent, and then checked and wrapped by bind.
        return bind(inflater.inflate(R.layout.fragment_date_picker, null, false), bindingComponent);
    }
    public static FragmentDatePickerBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentDatePickerBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view from any other layout fails this tag check and throws, naming the tag it found.
        if (!"layout/fragment_date_picker_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentDatePickerBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): null
    flag mapping end*/
}
