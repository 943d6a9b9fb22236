/*
 * Binds the map fragment layout to typed view fields, so callers reach its views without lookups;
 * the layout has no bound variables or expressions. The static inflate and bind methods produce an
 * instance, and its constructor asks mapBindings to fill a ten-slot array from the id table, then
 * casts each slot into its field. invalidateAll, hasPendingBindings and executeBindings share one
 * dirty-flag word guarded by the instance lock, and a rebind only clears it.
 */
package com.pelrenex.shai.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.pelrenex.shai.R;

public class FragmentMapBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array the constructor receives; slot 0 is kept for the
     * root, so the ids take slots 1 to 9.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.touch_wrapper_view, 1);
        sViewsWithIds.put(R.id.map_selected_item_pane, 2);
        sViewsWithIds.put(R.id.map_selected_item_icon, 3);
        sViewsWithIds.put(R.id.map_selected_item_title, 4);
        sViewsWithIds.put(R.id.map_selected_item_date, 5);
        sViewsWithIds.put(R.id.layout_map_type_pane, 6);
        sViewsWithIds.put(R.id.button_map_type_normal, 7);
        sViewsWithIds.put(R.id.button_map_type_satellite, 8);
        sViewsWithIds.put(R.id.button_locate, 9);
    }

    // views
    public final android.support.design.widget.FloatingActionButton buttonLocate;
    public final android.widget.Button buttonMapTypeNormal;
    public final android.widget.Button buttonMapTypeSatellite;
    public final android.widget.LinearLayout layoutMapTypePane;
    public final android.widget.TextView mapSelectedItemDate;
    public final android.widget.ImageView mapSelectedItemIcon;
    public final android.widget.RelativeLayout mapSelectedItemPane;
    public final android.widget.TextView mapSelectedItemTitle;
    private final android.widget.FrameLayout mboundView0;
    public final android.view.View touchWrapperView;
    // runtime
    private long mDirtyFlags = -1;

    public FragmentMapBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 10 is the slot count: the root at 0 plus the nine ids in sViewsWithIds. Each cast below
        // relies on the slot numbers in that table, so a changed index there must change here too.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.buttonLocate = (android.support.design.widget.FloatingActionButton) bindings[9];
        this.buttonMapTypeNormal = (android.widget.Button) bindings[7];
        this.buttonMapTypeSatellite = (android.widget.Button) bindings[8];
        this.layoutMapTypePane = (android.widget.LinearLayout) bindings[6];
        this.mapSelectedItemDate = (android.widget.TextView) bindings[5];
        this.mapSelectedItemIcon = (android.widget.ImageView) bindings[3];
        this.mapSelectedItemPane = (android.widget.RelativeLayout) bindings[2];
        this.mapSelectedItemTitle = (android.widget.TextView) bindings[4];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Removes the layout's tag from the root FrameLayout; setRootTag below then links the root
        // view to this binding.
        this.mboundView0.setTag(null);
        this.touchWrapperView = (android.view.View) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Plain assignment replaces all earlier bits with the single bit 0x1.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused.
        return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers 0 local fields, so there is never a change to record.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flags under the lock; with no expressions in the layout, nothing
        // else is done with them.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentMapBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMapBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentMapBinding>inflate(inflater, R.layout.fragment_map, root, attachToRoot, bindingComponent);
    }
    public static FragmentMapBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMapBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks and wraps the result through bind.
        return bind(inflater.inflate(R.layout.fragment_map, null, false), bindingComponent);
    }
    public static FragmentMapBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMapBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root of this layout must carry this tag; a view from any other layout fails here
        // with its actual tag in the message.
        if (!"layout/fragment_map_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMapBinding(bindingComponent, view);
    }
}
