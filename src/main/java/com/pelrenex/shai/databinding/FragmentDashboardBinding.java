/*
 * Binds the dashboard layout to one variable, a DetailsRiskAdapter, and keeps references to the
 * map, touch wrapper and the three list panes so the fragment can fill them itself. Setting the
 * adapter sets dirty bit 0x1 and invalidateAll sets bit 0x2; each requests a rebind.
 * executeBindings later takes and clears the flags under the lock. If either bit is set, it copies
 * the adapter's text, color and drawable into the risk row, or hides the row while the adapter is
 * null. All construction paths end in the constructor.
 */
package com.pelrenex.shai.databinding;

import com.pelrenex.shai.BR;
import com.pelrenex.shai.R;

/**
 * Views of fragment_dashboard: the map preview, the user's risk level and the alerts, reports and
 * news panes. The risk row is shown only while a
 * {@link com.pelrenex.shai.widget.adapters.DetailsRiskAdapter} is set.
 */
public class FragmentDashboardBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 3 hold the bound risk views, which are located by tag, so lookups by id fill
        // slots 4 to 14.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_map, 4);
        sViewsWithIds.put(R.id.touch_wrapper_view, 5);
        sViewsWithIds.put(R.id.alerts_pane, 6);
        sViewsWithIds.put(R.id.alerts_list, 7);
        sViewsWithIds.put(R.id.alerts_button_more, 8);
        sViewsWithIds.put(R.id.reports_pane, 9);
        sViewsWithIds.put(R.id.reports_list, 10);
        sViewsWithIds.put(R.id.reports_button_more, 11);
        sViewsWithIds.put(R.id.news_pane, 12);
        sViewsWithIds.put(R.id.news_list, 13);
        sViewsWithIds.put(R.id.news_button_more, 14);
    }
    // views
    public final android.widget.Button alertsButtonMore;
    public final android.support.v7.widget.RecyclerView alertsList;
    public final android.widget.LinearLayout alertsPane;
    private final android.widget.ScrollView mboundView0;
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.TextView mboundView2;
    public final android.widget.Button newsButtonMore;
    public final android.support.v7.widget.RecyclerView newsList;
    public final android.widget.LinearLayout newsPane;
    public final android.widget.Button reportsButtonMore;
    public final android.support.v7.widget.RecyclerView reportsList;
    public final android.widget.LinearLayout reportsPane;
    public final android.view.View touchWrapperView;
    public final com.google.android.gms.maps.MapView viewMap;
    /**
     * Gets its background from the adapter's drawable; with no adapter the background is set to
     * null.
     */
    public final android.view.View viewRiskLevel;
    // variables
    private com.pelrenex.shai.widget.adapters.DetailsRiskAdapter mDetailsRiskAdapter;
    // dirty flags
    private long mDirtyFlags = -1L;

    public FragmentDashboardBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // 15 slots: the root, the three tagged risk views and the eleven views taken from the id
        // table.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.alertsButtonMore = (android.widget.Button) bindings[8];
        this.alertsList = (android.support.v7.widget.RecyclerView) bindings[7];
        this.alertsPane = (android.widget.LinearLayout) bindings[6];
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // The lookup tags of the root and the three bound views are cleared once the views are
        // kept in fields.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.newsButtonMore = (android.widget.Button) bindings[14];
        this.newsList = (android.support.v7.widget.RecyclerView) bindings[13];
        this.newsPane = (android.widget.LinearLayout) bindings[12];
        this.reportsButtonMore = (android.widget.Button) bindings[11];
        this.reportsList = (android.support.v7.widget.RecyclerView) bindings[10];
        this.reportsPane = (android.widget.LinearLayout) bindings[9];
        this.touchWrapperView = (android.view.View) bindings[5];
        this.viewMap = (com.google.android.gms.maps.MapView) bindings[4];
        this.viewRiskLevel = (android.view.View) bindings[3];
        this.viewRiskLevel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Uses bit 0x2 rather than 0x1 so that a full invalidate is told apart from an adapter
            // change, while executeBindings' 0x3 mask still covers both.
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
        // True only for BR.detailsRiskAdapter; any other id is refused, and the value is then cast
        // to DetailsRiskAdapter.
        boolean variableSet = true;
        switch(variableId) {
            case BR.detailsRiskAdapter :
                setDetailsRiskAdapter((com.pelrenex.shai.widget.adapters.DetailsRiskAdapter) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setDetailsRiskAdapter(com.pelrenex.shai.widget.adapters.DetailsRiskAdapter DetailsRiskAdapter) {
        // The field is assigned before the flag is set, so the rebind that the flag triggers reads
        // the new adapter.
        this.mDetailsRiskAdapter = DetailsRiskAdapter;
        synchronized(this) {
            // ORed in, so a pending full invalidate (0x2) is kept; for example, setting an adapter
            // before the first pass leaves 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of this binding's detailsRiskAdapter property know that it changed.
        notifyPropertyChanged(BR.detailsRiskAdapter);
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
        // Read once into a local, so all four values in this pass come from the same adapter even
        // if it is replaced meanwhile.
        com.pelrenex.shai.widget.adapters.DetailsRiskAdapter detailsRiskAdapter = mDetailsRiskAdapter;
        java.lang.String detailsRiskAdapterRiskLevelText = null;
        int detailsRiskAdapterColor = 0;
        android.graphics.drawable.Drawable detailsRiskAdapterDrawable = null;
        // The defaults describe the empty state: a hidden row, no text, color 0 (fully
        // transparent) and no background.
        int detailsRiskAdapterVisibility = android.view.View.GONE;

        // Either bit triggers an update; for example, after setDetailsRiskAdapter(a) the flags are
        // 0x1, 0x1 & 0x3 is nonzero, and the row is filled from a.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null adapter skips the getters and applies the defaults, so the row is hidden
            // instead of showing stale values.
            if (detailsRiskAdapter != null) {
                detailsRiskAdapterRiskLevelText = detailsRiskAdapter.getRiskLevelText();
                detailsRiskAdapterColor = detailsRiskAdapter.getColor();
                detailsRiskAdapterDrawable = detailsRiskAdapter.getDrawable();
                detailsRiskAdapterVisibility = android.view.View.VISIBLE;
            }
            this.mboundView1.setVisibility(detailsRiskAdapterVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, detailsRiskAdapterRiskLevelText);
            this.mboundView2.setTextColor(detailsRiskAdapterColor);
            // The drawable goes through the ViewBindingAdapter helper rather than a direct call on
            // the view.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.viewRiskLevel, detailsRiskAdapterDrawable);
        }
    }

    public static FragmentDashboardBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentDashboardBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentDashboardBinding>inflate(inflater, R.layout.fragment_dashboard, root, attachToRoot, bindingComponent);
    }
    public static FragmentDashboardBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentDashboardBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflated with no parent and passed to bind, which checks the root tag.
        return bind(inflater.inflate(R.layout.fragment_dashboard, null, false), bindingComponent);
    }
    public static FragmentDashboardBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentDashboardBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Anything other than the root of fragment_dashboard is rejected before any cast can fail.
        if (!"layout/fragment_dashboard_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentDashboardBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): detailsRiskAdapter
        flag 1 (0x2L): null
    flag mapping end*/
}
