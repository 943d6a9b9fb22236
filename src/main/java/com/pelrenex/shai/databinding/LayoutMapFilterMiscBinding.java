/*
 * Binds the miscellaneous map-filter layout, with its users and events rows, to typed view fields.
 * The static id table and mapBindings fill an 8-slot array, and the constructor casts each slot
 * into a field. There are no variables or observed fields, so the dirty mask only tracks whether a
 * rebind is pending. Creation goes through the inflate overloads or bind, and bind rejects a view
 * that lacks this layout's tag.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelrenex.shai.R;

public class LayoutMapFilterMiscBinding extends ViewDataBinding {
    /**
     * Null because no bound layouts are included.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table for mapBindings. Slots 1 to 7 are listed here, and slot 0 is mboundView0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        LayoutMapFilterMiscBinding.sViewsWithIds.put(R.id.layout_map_filter_misc, 1);
        LayoutMapFilterMiscBinding.sViewsWithIds.put(R.id.layout_misc_users, 2);
        LayoutMapFilterMiscBinding.sViewsWithIds.put(R.id.image_users, 3);
        LayoutMapFilterMiscBinding.sViewsWithIds.put(R.id.checkbox_misc_type_users, 4);
        // layout_misc_events takes slot 5, before its image at 6 and its checkbox at 7, matching
        // the users group at 2, 3 and 4.
        LayoutMapFilterMiscBinding.sViewsWithIds.put(R.id.layout_misc_events, 5);
        LayoutMapFilterMiscBinding.sViewsWithIds.put(R.id.image_events, 6);
        LayoutMapFilterMiscBinding.sViewsWithIds.put(R.id.checkbox_misc_type_events, 7);
    }

    public final AppCompatCheckBox checkboxMiscTypeEvents;
    public final AppCompatCheckBox checkboxMiscTypeUsers;
    public final ImageView imageEvents;
    public final ImageView imageUsers;
    public final LinearLayout layoutMapFilterMisc;
    /**
     * The two RelativeLayout fields are the rows themselves, separate from their icon and checkbox
     * fields.
     */
    public final RelativeLayout layoutMiscEvents;
    public final RelativeLayout layoutMiscUsers;
    private final LinearLayout mboundView0;
    /**
     * Set to 1 by invalidateAll and to 0 by executeBindings. Nonzero means a rebind is pending.
     */
    private long mDirtyFlags;

    public LayoutMapFilterMiscBinding(final DataBindingComponent bindingComponent, final View root) {
        // Zero observable local fields are registered.
        super(bindingComponent, root, 0);
        // Overwritten with 1 by the invalidateAll call at the end of this constructor.
        this.mDirtyFlags = -1L;
        // 8 slots: the seven ids in sViewsWithIds plus slot 0.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, LayoutMapFilterMiscBinding.sIncludes, LayoutMapFilterMiscBinding.sViewsWithIds);
        // Slots match the static table, e.g. checkbox_misc_type_events was put at 7. A view of the
        // wrong class under that id would throw ClassCastException on its cast.
        this.checkboxMiscTypeEvents = (AppCompatCheckBox) bindings[7];
        this.checkboxMiscTypeUsers = (AppCompatCheckBox) bindings[4];
        this.imageEvents = (ImageView) bindings[6];
        this.imageUsers = (ImageView) bindings[3];
        this.layoutMapFilterMisc = (LinearLayout) bindings[1];
        this.layoutMiscEvents = (RelativeLayout) bindings[5];
        this.layoutMiscUsers = (RelativeLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The slot-0 view's layout tag is cleared once mapBindings has placed it.
        this.mboundView0.setTag(null);
        // Lets DataBindingUtil find this binding again from the root view.
        this.setRootTag(root);
        // Leaves the binding dirty with a rebind requested, so hasPendingBindings starts out true.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards the mask, and requestRebind runs after it is released.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings zeroes the mask.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    public static LayoutMapFilterMiscBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutMapFilterMiscBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot, final DataBindingComponent bindingComponent) {
        // Inflation and construction are left to DataBindingUtil. The view is attached to root
        // only if attachToRoot is true.
        return DataBindingUtil.<LayoutMapFilterMiscBinding>inflate(inflater, R.layout.layout_map_filter_misc, root, attachToRoot, bindingComponent);
    }

    public static LayoutMapFilterMiscBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutMapFilterMiscBinding inflate(final LayoutInflater inflater, final DataBindingComponent bindingComponent) {
        // Inflates with no parent and passes the view to bind, which checks its tag.
        return bind(inflater.inflate(R.layout.layout_map_filter_misc, null, false), bindingComponent);
    }

    public static LayoutMapFilterMiscBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutMapFilterMiscBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // Only an exact tag match builds a binding. A null or foreign tag falls through to the
        // exception.
        if ("layout/layout_map_filter_misc_0".equals(view.getTag())) {
            return new LayoutMapFilterMiscBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
