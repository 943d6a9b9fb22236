/*
 * Connects the group create-and-edit layout to one string, an error message, and passes it on to
 * an included error-message binding. setErrorMessage stores the value, sets a dirty bit under the
 * instance lock and requests a rebind. executeBindings then takes and clears the bits, pushes the
 * message into the included binding when needed and runs that binding. The name field, the list
 * and the loading indicator are only exposed as fields, and instances come from the inflate and
 * bind factories, which check the root's layout tag.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelrenex.shai.R;

public class FragmentGroupCreateEditBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final LayoutErrorMessageBinding layoutErrorMessage;
    public final View layoutLoadingIndicator;
    public final RecyclerView listItems;
    /**
     * Bits: 1 included layout changed, 2 error message, 4 full rebind; it is -1 until the
     * constructor's invalidateAll sets it to 4.
     */
    private long mDirtyFlags = -1;
    private String mErrorMessage;
    private final LinearLayout mboundView0;
    public final AppCompatEditText textGroupName;

    public FragmentGroupCreateEditBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the single observed local field, the included binding.
        super(bindingComponent, root, 1);
        // There are five slots, 0 for the root, 1 for the included error layout, and 2, 3 and 4
        // for the name field, list and loading indicator found by id.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.layoutErrorMessage = (LayoutErrorMessageBinding) bindings[1];
        setContainedBinding(this.layoutErrorMessage);
        this.layoutLoadingIndicator = (View) bindings[4];
        // Only the loading indicator and the root get their tags cleared here; the name field and
        // the list keep theirs.
        this.layoutLoadingIndicator.setTag(null);
        this.listItems = (RecyclerView) bindings[3];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textGroupName = (AppCompatEditText) bindings[2];
        setRootTag(root);
        // Schedules the first full bind.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone makes the 6 mask in executeBindings pass, so the message is pushed even
            // if it was never set, in which case null is passed.
            this.mDirtyFlags = 4;
        }
        this.layoutErrorMessage.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here too.
        if (this.layoutErrorMessage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // 28 is the id setErrorMessage passes to notifyPropertyChanged; any other id is left
        // unhandled and returns false.
        if (28 != variableId) {
            return false;
        }
        setErrorMessage((String) variable);
        return true;
    }

    /**
     * Stores the message, then ORs in bit 2 so other pending bits are kept.
     */
    public void setErrorMessage(String ErrorMessage) {
        this.mErrorMessage = ErrorMessage;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    public String getErrorMessage() {
        return this.mErrorMessage;
    }

    /**
     * Only local field 0, the included error binding, is observed.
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
     * Field id 0 marks bit 1 and counts as handled; other field ids are ignored.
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
            // Snapshot and clear under the lock, so setter calls made during the pass are kept for
            // the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String errorMessage = this.mErrorMessage;
        // 6 is bit 2 or bit 4. A snapshot of 2 after setErrorMessage passes, while a snapshot of 1
        // from the included layout alone skips this and only reruns that binding.
        if ((6 & dirtyFlags) != 0) {
            this.layoutErrorMessage.setMessage(errorMessage);
        }
        // Runs the included binding after its message is set, so the new text applies in this same
        // pass.
        executeBindingsOn(this.layoutErrorMessage);
    }

    //region Factories
    public static FragmentGroupCreateEditBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGroupCreateEditBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil both inflates and binds, attaching only if attachToRoot
        // is true.
        return (FragmentGroupCreateEditBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_group_create_edit, root, attachToRoot, bindingComponent);
    }

    public static FragmentGroupCreateEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGroupCreateEditBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the layout tag is checked.
        return bind(inflater.inflate(R.layout.fragment_group_create_edit, null, false), bindingComponent);
    }

    public static FragmentGroupCreateEditBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGroupCreateEditBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view without this exact tag, including one with a null tag, makes bind throw
        // RuntimeException.
        if ("layout/fragment_group_create_edit_0".equals(view.getTag())) {
            return new FragmentGroupCreateEditBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    //endregion

    static {
        // Five entries match the slot count given to mapBindings, and the root holds the include
        // bound into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"layout_error_message"}, new int[]{1}, new int[]{R.layout.layout_error_message});
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the casts in the constructor.
        sViewsWithIds.put(R.id.text_group_name, 2);
        sViewsWithIds.put(R.id.list_items, 3);
        sViewsWithIds.put(R.id.layout_loading_indicator, 4);
    }
}
