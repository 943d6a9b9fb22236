/*
 * Holds references to the views of the layout_map_filter_alerts layout: six checkboxes, six images
 * and a nested LinearLayout, each found by id through sViewsWithIds. The layout declares no
 * variables, so setVariable rejects every id and executeBindings only clears the dirty flags
 * without touching any view. hasPendingBindings still reports true from construction until that
 * first pass runs. Static inflate and bind methods create the object once the root view carries
 * the expected layout tag.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.shai.R;

public class LayoutMapFilterAlertsBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each entry pairs a view id with its slot in the bindings array, and slot 0 stays for the
     * root, giving 14 slots in all. These slot numbers must agree with the casts in the
     * constructor, or a cast there throws ClassCastException.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_map_filter_alerts, 1);
        sViewsWithIds.put(R.id.image_terror, 2);
        sViewsWithIds.put(R.id.checkbox_alert_type_terror, 3);
        sViewsWithIds.put(R.id.image_antisemitism, 4);
        sViewsWithIds.put(R.id.checkbox_alert_type_antisemitism, 5);
        sViewsWithIds.put(R.id.image_crime, 6);
        sViewsWithIds.put(R.id.checkbox_alert_type_crime, 7);
        sViewsWithIds.put(R.id.image_public_disorder, 8);
        sViewsWithIds.put(R.id.checkbox_alert_type_public_disorder, 9);
        sViewsWithIds.put(R.id.image_publication, 10);
        sViewsWithIds.put(R.id.checkbox_alert_type_publication, 11);
        sViewsWithIds.put(R.id.image_miscellaneous, 12);
        sViewsWithIds.put(R.id.checkbox_alert_type_other, 13);
    }
    // views
    public final android.support.v7.widget.AppCompatCheckBox checkboxAlertTypeAntisemitism;
    public final android.support.v7.widget.AppCompatCheckBox checkboxAlertTypeCrime;
    public final android.support.v7.widget.AppCompatCheckBox checkboxAlertTypeOther;
    public final android.support.v7.widget.AppCompatCheckBox checkboxAlertTypePublicDisorder;
    public final android.support.v7.widget.AppCompatCheckBox checkboxAlertTypePublication;
    public final android.support.v7.widget.AppCompatCheckBox checkboxAlertTypeTerror;
    public final android.widget.ImageView imageAntisemitism;
    public final android.widget.ImageView imageCrime;
    public final android.widget.ImageView imageMiscellaneous;
    public final android.widget.ImageView imagePublicDisorder;
    public final android.widget.ImageView imagePublication;
    public final android.widget.ImageView imageTerror;
    public final android.widget.LinearLayout layoutMapFilterAlerts;
    private final android.widget.LinearLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = -1L;

    public LayoutMapFilterAlertsBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each checkbox follows its image in slot order (image 2, checkbox 3, and so on up to
        // imageMiscellaneous 12 and checkboxAlertTypeOther 13); only the root's tag is cleared
        // afterwards.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.checkboxAlertTypeAntisemitism = (android.support.v7.widget.AppCompatCheckBox) bindings[5];
        this.checkboxAlertTypeCrime = (android.support.v7.widget.AppCompatCheckBox) bindings[7];
        this.checkboxAlertTypeOther = (android.support.v7.widget.AppCompatCheckBox) bindings[13];
        this.checkboxAlertTypePublicDisorder = (android.support.v7.widget.AppCompatCheckBox) bindings[9];
        this.checkboxAlertTypePublication = (android.support.v7.widget.AppCompatCheckBox) bindings[11];
        this.checkboxAlertTypeTerror = (android.support.v7.widget.AppCompatCheckBox) bindings[3];
        this.imageAntisemitism = (android.widget.ImageView) bindings[4];
        this.imageCrime = (android.widget.ImageView) bindings[6];
        this.imageMiscellaneous = (android.widget.ImageView) bindings[12];
        this.imagePublicDisorder = (android.widget.ImageView) bindings[8];
        this.imagePublication = (android.widget.ImageView) bindings[10];
        this.imageTerror = (android.widget.ImageView) bindings[2];
        this.layoutMapFilterAlerts = (android.widget.LinearLayout) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With no variables, 0x1 is the only dirty bit; setting it makes hasPendingBindings
            // report work until executeBindings clears it.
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
            return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view depends on data, so emptying mDirtyFlags under the lock is all a pass does;
        // afterwards hasPendingBindings returns false.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static LayoutMapFilterAlertsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutMapFilterAlertsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LayoutMapFilterAlertsBinding) DataBindingUtil.inflate(inflater, R.layout.layout_map_filter_alerts, root, attachToRoot, bindingComponent);
    }

    public static LayoutMapFilterAlertsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams,
     * then checks the tag through bind.
     */
    public static LayoutMapFilterAlertsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_map_filter_alerts, null, false), bindingComponent);
    }

    public static LayoutMapFilterAlertsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutMapFilterAlertsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this exact layout tag; any other view, including one with no tag, is
        // rejected with a RuntimeException before the 14 slots are mapped.
        if (!"layout/layout_map_filter_alerts_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutMapFilterAlertsBinding(bindingComponent, view);
    }
}
