/*
 * Binds the reports map-filter layout, with its report and panic rows, to typed view fields. A
 * static id table and mapBindings fill a 6-slot array, and the constructor casts each slot into a
 * field. The dirty mask only tracks a pending rebind, since nothing is bound or observed. The
 * inflate overloads and bind create instances, and bind refuses any view without this layout's
 * tag.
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

import com.pelrenex.shai.R;

public class LayoutMapFilterReportsBinding extends ViewDataBinding {
    /**
     * Null because nothing is included.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each id to its slot, 1 to 5. Slot 0 is mboundView0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        LayoutMapFilterReportsBinding.sViewsWithIds.put(R.id.layout_map_filter_reports, 1);
        // Image first, then checkbox: report uses 2 and 3, panic 4 and 5.
        LayoutMapFilterReportsBinding.sViewsWithIds.put(R.id.image_report, 2);
        LayoutMapFilterReportsBinding.sViewsWithIds.put(R.id.checkbox_report_type_report, 3);
        LayoutMapFilterReportsBinding.sViewsWithIds.put(R.id.image_panic, 4);
        LayoutMapFilterReportsBinding.sViewsWithIds.put(R.id.checkbox_report_type_panic, 5);
    }

    public final AppCompatCheckBox checkboxReportTypePanic;
    public final AppCompatCheckBox checkboxReportTypeReport;
    public final ImageView imagePanic;
    public final ImageView imageReport;
    public final LinearLayout layoutMapFilterReports;
    private final LinearLayout mboundView0;
    /**
     * 1 while a rebind is pending, 0 once executeBindings has run.
     */
    private long mDirtyFlags;

    public LayoutMapFilterReportsBinding(final DataBindingComponent bindingComponent, final View root) {
        // Registers zero observable local fields.
        super(bindingComponent, root, 0);
        // Becomes 1 once invalidateAll runs at the end of this constructor.
        this.mDirtyFlags = -1L;
        // 6 slots: five ids plus slot 0.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, LayoutMapFilterReportsBinding.sIncludes, LayoutMapFilterReportsBinding.sViewsWithIds);
        // checkbox_report_type_panic was put at 5, so slot 5 is cast to a checkbox. The wrong view
        // class there throws ClassCastException.
        this.checkboxReportTypePanic = (AppCompatCheckBox) bindings[5];
        this.checkboxReportTypeReport = (AppCompatCheckBox) bindings[3];
        this.imagePanic = (ImageView) bindings[4];
        this.imageReport = (ImageView) bindings[2];
        this.layoutMapFilterReports = (LinearLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The slot-0 view's layout tag is no longer needed after mapping and is cleared.
        this.mboundView0.setTag(null);
        // Stores the binding on the root so DataBindingUtil can fetch it from the view.
        this.setRootTag(root);
        // Sets the mask and requests the first rebind.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The mask is guarded by this object's lock, and the rebind is requested after the lock is
        // released.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True until executeBindings zeroes the mask.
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

    public static LayoutMapFilterReportsBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutMapFilterReportsBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot, final DataBindingComponent bindingComponent) {
        // Handled by DataBindingUtil, which attaches the view to root only when asked.
        return DataBindingUtil.<LayoutMapFilterReportsBinding>inflate(inflater, R.layout.layout_map_filter_reports, root, attachToRoot, bindingComponent);
    }

    public static LayoutMapFilterReportsBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutMapFilterReportsBinding inflate(final LayoutInflater inflater, final DataBindingComponent bindingComponent) {
        // Inflates with no parent and checks the result in bind.
        return bind(inflater.inflate(R.layout.layout_map_filter_reports, null, false), bindingComponent);
    }

    public static LayoutMapFilterReportsBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutMapFilterReportsBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // An exact tag match is required. Anything else, including a null tag, throws below.
        if ("layout/layout_map_filter_reports_0".equals(view.getTag())) {
            return new LayoutMapFilterReportsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
