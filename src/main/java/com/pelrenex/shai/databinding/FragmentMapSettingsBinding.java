/*
 * Binds the map settings layout, whose inner LinearLayout holds seven included filter layouts,
 * each exposed as its own child binding. The constructor fills a nine-slot array through
 * mapBindings, registers every child with setContainedBinding and then invalidates everything. A
 * change reported by a child reaches onFieldChange, which sets that child's bit in mDirtyFlags.
 * hasPendingBindings checks those bits and then each child, and executeBindings clears the bits
 * and runs each child's pending bindings.
 */
package com.pelrenex.shai.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.pelrenex.shai.BR;
import com.pelrenex.shai.R;

public class FragmentMapSettingsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Nine slots: the RelativeLayout root at 0, the LinearLayout at 1 and the seven includes
        // at 2 to 8. setIncludes(1, ...) places the includes inside the view in slot 1, pairing
        // each layout name with the slot and layout resource at the same position in the three
        // arrays; for example, the third entry puts layout_map_filter_alerts in slot 4, which the
        // constructor casts to layoutAlerts.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1,
                new String[] {"layout_map_filter_time", "layout_map_filter_select_deselect", "layout_map_filter_alerts", "layout_map_filter_reports", "layout_map_filter_landmarks", "layout_map_filter_news", "layout_map_filter_misc"},
                new int[] {2, 3, 4, 5, 6, 7, 8},
                new int[] {R.layout.layout_map_filter_time, R.layout.layout_map_filter_select_deselect, R.layout.layout_map_filter_alerts, R.layout.layout_map_filter_reports, R.layout.layout_map_filter_landmarks, R.layout.layout_map_filter_news, R.layout.layout_map_filter_misc});
        // No view in this layout is reached by id alone, so no id table is needed.
        sViewsWithIds = null;
    }

    // views
    public final LayoutMapFilterAlertsBinding layoutAlerts;
    public final LayoutMapFilterLandmarksBinding layoutLandmarks;
    public final LayoutMapFilterMiscBinding layoutMisc;
    public final LayoutMapFilterNewsBinding layoutNews;
    public final LayoutMapFilterReportsBinding layoutReports;
    public final LayoutMapFilterSelectDeselectBinding layoutSelectDeselect;
    public final LayoutMapFilterTimeBinding layoutTime;
    // variables
    private String mErrorMessage;
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    // runtime
    private long mDirtyFlags = -1;

    public FragmentMapSettingsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 7 is the count of local field ids, the ids 0 to 6 that onFieldChange dispatches, one per
        // included binding.
        super(bindingComponent, root, 7);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.layoutAlerts = (LayoutMapFilterAlertsBinding) bindings[4];
        // Registers the child so its changes are reported back to this binding; the same is done
        // for each of the seven children, and each cast slot must match the position given in
        // setIncludes.
        setContainedBinding(this.layoutAlerts);
        this.layoutLandmarks = (LayoutMapFilterLandmarksBinding) bindings[6];
        setContainedBinding(this.layoutLandmarks);
        this.layoutMisc = (LayoutMapFilterMiscBinding) bindings[8];
        setContainedBinding(this.layoutMisc);
        this.layoutNews = (LayoutMapFilterNewsBinding) bindings[7];
        setContainedBinding(this.layoutNews);
        this.layoutReports = (LayoutMapFilterReportsBinding) bindings[5];
        setContainedBinding(this.layoutReports);
        this.layoutSelectDeselect = (LayoutMapFilterSelectDeselectBinding) bindings[3];
        setContainedBinding(this.layoutSelectDeselect);
        this.layoutTime = (LayoutMapFilterTimeBinding) bindings[2];
        setContainedBinding(this.layoutTime);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x100 lies above the seven child bits 0x1 to 0x40, so it marks this binding
                // itself as invalid without claiming that any child changed.
                mDirtyFlags = 0x100L;
        }
        // Each child is invalidated too, so a full rebind also refreshes every filter layout.
        layoutTime.invalidateAll();
        layoutSelectDeselect.invalidateAll();
        layoutAlerts.invalidateAll();
        layoutReports.invalidateAll();
        layoutLandmarks.invalidateAll();
        layoutNews.invalidateAll();
        layoutMisc.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The binding's own flags are checked first, then the children in the same order as
        // invalidateAll, stopping at the first one with work pending.
        if (layoutTime.hasPendingBindings()) {
            return true;
        }
        if (layoutSelectDeselect.hasPendingBindings()) {
            return true;
        }
        if (layoutAlerts.hasPendingBindings()) {
            return true;
        }
        if (layoutReports.hasPendingBindings()) {
            return true;
        }
        if (layoutLandmarks.hasPendingBindings()) {
            return true;
        }
        if (layoutNews.hasPendingBindings()) {
            return true;
        }
        if (layoutMisc.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // 28 is the only id accepted, and its value must be a String or the cast throws
            // ClassCastException; any other id returns false so the caller knows it was not
            // handled.
            case 28 :
                setErrorMessage((String) variable);
                return true;
        }
        return false;
    }

    public void setErrorMessage(String ErrorMessage) {
        // Only stores the value; no flag is set and no rebind is requested.
        this.mErrorMessage = ErrorMessage;
    }
    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow their own order, not the slot order: for example, id 1 is
        // layoutMisc, which sits in slot 8.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutTime((LayoutMapFilterTimeBinding) object, fieldId);
            case 1 :
                return onChangeLayoutMisc((LayoutMapFilterMiscBinding) object, fieldId);
            case 2 :
                return onChangeLayoutNews((LayoutMapFilterNewsBinding) object, fieldId);
            case 3 :
                return onChangeLayoutAlerts((LayoutMapFilterAlertsBinding) object, fieldId);
            case 4 :
                return onChangeLayoutLandmarks((LayoutMapFilterLandmarksBinding) object, fieldId);
            case 5 :
                return onChangeLayoutSelectDeselect((LayoutMapFilterSelectDeselectBinding) object, fieldId);
            case 6 :
                return onChangeLayoutReports((LayoutMapFilterReportsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutTime(LayoutMapFilterTimeBinding object, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change (BR._all) is recorded, and any other field id falls
            // through to false. A hit ORs in bit 0x1, so from a clean 0 the flags become 0x1 and
            // hasPendingBindings reports true.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * The remaining handlers repeat this pattern, each with its own bit: misc 0x2, news 0x4,
     * alerts 0x8, landmarks 0x10, select/deselect 0x20 and reports 0x40. Each bit is therefore 1
     * shifted left by the child's local id in onFieldChange.
     */
    private boolean onChangeLayoutMisc(LayoutMapFilterMiscBinding object, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLayoutNews(LayoutMapFilterNewsBinding object, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLayoutAlerts(LayoutMapFilterAlertsBinding object, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLayoutLandmarks(LayoutMapFilterLandmarksBinding object, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLayoutSelectDeselect(LayoutMapFilterSelectDeselectBinding object, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLayoutReports(LayoutMapFilterReportsBinding object, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and zeroed under the lock, so a child change that arrives during the
        // pass below sets fresh bits for the next rebind instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs each child's pending bindings in the same order as invalidateAll.
        executeBindingsOn(layoutTime);
        executeBindingsOn(layoutSelectDeselect);
        executeBindingsOn(layoutAlerts);
        executeBindingsOn(layoutReports);
        executeBindingsOn(layoutLandmarks);
        executeBindingsOn(layoutNews);
        executeBindingsOn(layoutMisc);
    }

    public static FragmentMapSettingsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMapSettingsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // When a parent is given, inflation goes through DataBindingUtil with this layout's
        // resource.
        return android.databinding.DataBindingUtil.<FragmentMapSettingsBinding>inflate(inflater, R.layout.fragment_map_settings, root, attachToRoot, bindingComponent);
    }
    public static FragmentMapSettingsBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMapSettingsBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then passes the result through bind, so the tag check still
        // applies.
        return bind(inflater.inflate(R.layout.fragment_map_settings, null, false), bindingComponent);
    }
    public static FragmentMapSettingsBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMapSettingsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; any other view fails with its actual tag in the
        // message.
        if (!"layout/fragment_map_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMapSettingsBinding(bindingComponent, view);
    }
}
