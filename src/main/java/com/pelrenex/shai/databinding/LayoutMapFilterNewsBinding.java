/*
 * Binds the news map-filter layout to typed view fields: four rows of an image and a checkbox
 * inside an outer layout. A static table assigns each id a slot, mapBindings fills a 10-slot array
 * from the tree, and the constructor casts each slot into its field. With no variables and no
 * observed fields, the dirty mask records only whether a rebind is pending, and executeBindings
 * just clears it. Instances come from the inflate overloads or from bind, which throws unless the
 * view carries this layout's tag.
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

public class LayoutMapFilterNewsBinding extends ViewDataBinding {
    /**
     * Null since the layout includes no other bound layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table used by mapBindings. Slot 0 is absent and holds mboundView0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        LayoutMapFilterNewsBinding.sViewsWithIds.put(R.id.layout_map_filter_news, 1);
        // Each image is placed one slot before its checkbox, so community is 2 and 3, global 4 and
        // 5, country 6 and 7, zone 8 and 9.
        LayoutMapFilterNewsBinding.sViewsWithIds.put(R.id.image_community, 2);
        LayoutMapFilterNewsBinding.sViewsWithIds.put(R.id.checkbox_news_type_community, 3);
        LayoutMapFilterNewsBinding.sViewsWithIds.put(R.id.image_global, 4);
        LayoutMapFilterNewsBinding.sViewsWithIds.put(R.id.checkbox_news_type_global, 5);
        LayoutMapFilterNewsBinding.sViewsWithIds.put(R.id.image_country, 6);
        LayoutMapFilterNewsBinding.sViewsWithIds.put(R.id.checkbox_news_type_country, 7);
        LayoutMapFilterNewsBinding.sViewsWithIds.put(R.id.image_zone, 8);
        LayoutMapFilterNewsBinding.sViewsWithIds.put(R.id.checkbox_news_type_zone, 9);
    }

    /**
     * Fields are declared in alphabetical order, not slot order, so each cast in the constructor
     * uses the slot from the table.
     */
    public final AppCompatCheckBox checkboxNewsTypeCommunity;
    public final AppCompatCheckBox checkboxNewsTypeCountry;
    public final AppCompatCheckBox checkboxNewsTypeGlobal;
    public final AppCompatCheckBox checkboxNewsTypeZone;
    public final ImageView imageCommunity;
    public final ImageView imageCountry;
    public final ImageView imageGlobal;
    public final ImageView imageZone;
    public final LinearLayout layoutMapFilterNews;
    private final LinearLayout mboundView0;
    /**
     * Pending-rebind mask: 1 after invalidateAll, 0 after executeBindings.
     */
    private long mDirtyFlags;

    public LayoutMapFilterNewsBinding(final DataBindingComponent bindingComponent, final View root) {
        // No observable local fields are registered, so onFieldChange is never needed.
        super(bindingComponent, root, 0);
        // Replaced by 1 when invalidateAll runs at the end of the constructor.
        this.mDirtyFlags = -1L;
        // 10 slots: nine ids from sViewsWithIds plus slot 0.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, LayoutMapFilterNewsBinding.sIncludes, LayoutMapFilterNewsBinding.sViewsWithIds);
        // checkbox_news_type_community was put at 3 in the table, so slot 3 is cast to a checkbox
        // here. A mismatched view class would throw ClassCastException.
        this.checkboxNewsTypeCommunity = (AppCompatCheckBox) bindings[3];
        this.checkboxNewsTypeCountry = (AppCompatCheckBox) bindings[7];
        this.checkboxNewsTypeGlobal = (AppCompatCheckBox) bindings[5];
        this.checkboxNewsTypeZone = (AppCompatCheckBox) bindings[9];
        this.imageCommunity = (ImageView) bindings[2];
        this.imageCountry = (ImageView) bindings[6];
        this.imageGlobal = (ImageView) bindings[4];
        this.imageZone = (ImageView) bindings[8];
        this.layoutMapFilterNews = (LinearLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The slot-0 view's layout tag is cleared once mapBindings has placed the view.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view for later lookup through DataBindingUtil.
        this.setRootTag(root);
        // Requests the first rebind and leaves the mask at 1.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // All access to the mask happens under this object's lock, and requestRebind is called
        // after leaving it.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero from construction or invalidateAll until executeBindings runs.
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

    public static LayoutMapFilterNewsBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutMapFilterNewsBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot, final DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates and binds, attaching to root only when attachToRoot is true.
        return DataBindingUtil.<LayoutMapFilterNewsBinding>inflate(inflater, R.layout.layout_map_filter_news, root, attachToRoot, bindingComponent);
    }

    public static LayoutMapFilterNewsBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutMapFilterNewsBinding inflate(final LayoutInflater inflater, final DataBindingComponent bindingComponent) {
        // Parentless, unattached inflation followed by bind's tag check.
        return bind(inflater.inflate(R.layout.layout_map_filter_news, null, false), bindingComponent);
    }

    public static LayoutMapFilterNewsBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutMapFilterNewsBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // The tag must equal this string exactly. A null tag or one from another layout throws
        // below.
        if ("layout/layout_map_filter_news_0".equals(view.getTag())) {
            return new LayoutMapFilterNewsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
