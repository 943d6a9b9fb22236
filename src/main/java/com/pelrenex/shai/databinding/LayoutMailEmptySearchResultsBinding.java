/*
 * Binds one query string into the text view of the layout_mail_empty_search_results layout.
 * setQuery stores the string, sets bit 0x1 and asks for a rebind. executeBindings takes and clears
 * the bits under the lock and writes the text when that bit or the full-refresh bit 0x2 from
 * invalidateAll is set. Static inflate and bind methods create instances after checking the root's
 * layout tag.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.shai.R;

public class LayoutMailEmptySearchResultsBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the id image_empty_folder to slot 2 so mapBindings finds that view by its id.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_empty_folder, 2);
    }
    // views
    public final android.widget.ImageView imageEmptyFolder;
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.TextView mboundView1;
    // variables
    private java.lang.String mQuery;
    // dirty flags
    private long mDirtyFlags = -1L;

    public LayoutMailEmptySearchResultsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root, 1 the query text view and 2 the image from sViewsWithIds;
        // only slots 0 and 1 have their tags cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.imageEmptyFolder = (android.widget.ImageView) bindings[2];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit; with 0x1 it makes up the 0x3 mask checked in
            // executeBindings, so the text is set on the first pass even if setQuery was never
            // called.
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        switch (variableId) {
            case 61:
                setQuery((java.lang.String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setQuery(java.lang.String Query) {
        this.mQuery = Query;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }

    public java.lang.String getQuery() {
        return mQuery;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and reset happen together under the lock, so a setQuery made during the view
        // update leaves its bit set for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String query = mQuery;

        if ((dirtyFlags & 0x3L) != 0) {

            // The query goes to setText as is; a null query is not turned into an empty string
            // here.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, query);
        }
    }

    public static LayoutMailEmptySearchResultsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutMailEmptySearchResultsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LayoutMailEmptySearchResultsBinding) DataBindingUtil.inflate(inflater, R.layout.layout_mail_empty_search_results, root, attachToRoot, bindingComponent);
    }

    public static LayoutMailEmptySearchResultsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutMailEmptySearchResultsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_mail_empty_search_results, null, false), bindingComponent);
    }

    public static LayoutMailEmptySearchResultsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutMailEmptySearchResultsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag; any other view is rejected with a
        // RuntimeException instead of being mapped into the three slots.
        if (!"layout/layout_mail_empty_search_results_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutMailEmptySearchResultsBinding(bindingComponent, view);
    }

}
