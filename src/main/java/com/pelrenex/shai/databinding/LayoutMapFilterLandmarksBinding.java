/*
 * Binds the landmarks map-filter layout to typed view fields. A static table gives each view id a
 * slot, and the constructor has ViewDataBinding.mapBindings fill a 20-slot array from the view
 * tree, then casts each slot into its field. The layout declares no variables and observes no
 * fields, so the dirty mask only records whether a rebind is pending, and executeBindings just
 * clears it. The static inflate and bind overloads are the ways in; the ones without a parent end
 * in bind's tag check.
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

public class LayoutMapFilterLandmarksBinding extends ViewDataBinding {
    /**
     * Null because this layout includes no other bound layouts, so mapBindings has no included
     * slots to fill.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its index in the bindings array. Slot 0 is not listed here; it holds
     * mboundView0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Entries alternate image then checkbox, so each row's icon sits one slot before its
        // checkbox: image_religion_centre is 2 and its checkbox is 3.
        LayoutMapFilterLandmarksBinding.sViewsWithIds.put(R.id.layout_map_filter_landmarks, 1);
        LayoutMapFilterLandmarksBinding.sViewsWithIds.put(R.id.image_religion_centre, 2);
        LayoutMapFilterLandmarksBinding.sViewsWithIds.put(R.id.checkbox_landmark_type_religion_centre, 3);
        LayoutMapFilterLandmarksBinding.sViewsWithIds.put(R.id.image_education, 4);
        LayoutMapFilterLandmarksBinding.sViewsWithIds.put(R.id.checkbox_landmark_type_education, 5);
        LayoutMapFilterLandmarksBinding.sViewsWithIds.put(R.id.image_community, 6);
        LayoutMapFilterLandmarksBinding.sViewsWithIds.put(R.id.checkbox_landmark_type_community, 7);
        LayoutMapFilterLandmarksBinding.sViewsWithIds.put(R.id.image_hospital, 8);
        LayoutMapFilterLandmarksBinding.sViewsWithIds.put(R.id.checkbox_landmark_type_hospital, 9);
        LayoutMapFilterLandmarksBinding.sViewsWithIds.put(R.id.image_police, 10);
        LayoutMapFilterLandmarksBinding.sViewsWithIds.put(R.id.checkbox_landmark_type_police, 11);
        LayoutMapFilterLandmarksBinding.sViewsWithIds.put(R.id.image_fire_department, 12);
        LayoutMapFilterLandmarksBinding.sViewsWithIds.put(R.id.checkbox_landmark_type_fire_department, 13);
        LayoutMapFilterLandmarksBinding.sViewsWithIds.put(R.id.image_sensitive, 14);
        LayoutMapFilterLandmarksBinding.sViewsWithIds.put(R.id.checkbox_landmark_type_sensitive, 15);
        LayoutMapFilterLandmarksBinding.sViewsWithIds.put(R.id.image_muslim, 16);
        LayoutMapFilterLandmarksBinding.sViewsWithIds.put(R.id.checkbox_landmark_type_muslim, 17);
        LayoutMapFilterLandmarksBinding.sViewsWithIds.put(R.id.image_extreme, 18);
        LayoutMapFilterLandmarksBinding.sViewsWithIds.put(R.id.checkbox_landmark_type_extreme, 19);
    }

    /**
     * Each public field is final and assigned once, from its slot, in the constructor.
     */
    public final AppCompatCheckBox checkboxLandmarkTypeCommunity;
    public final AppCompatCheckBox checkboxLandmarkTypeEducation;
    public final AppCompatCheckBox checkboxLandmarkTypeExtreme;
    public final AppCompatCheckBox checkboxLandmarkTypeFireDepartment;
    public final AppCompatCheckBox checkboxLandmarkTypeHospital;
    public final AppCompatCheckBox checkboxLandmarkTypeMuslim;
    public final AppCompatCheckBox checkboxLandmarkTypePolice;
    public final AppCompatCheckBox checkboxLandmarkTypeReligionCentre;
    public final AppCompatCheckBox checkboxLandmarkTypeSensitive;
    public final ImageView imageCommunity;
    public final ImageView imageEducation;
    public final ImageView imageExtreme;
    public final ImageView imageFireDepartment;
    public final ImageView imageHospital;
    public final ImageView imageMuslim;
    public final ImageView imagePolice;
    public final ImageView imageReligionCentre;
    public final ImageView imageSensitive;
    public final LinearLayout layoutMapFilterLandmarks;
    private final LinearLayout mboundView0;
    /**
     * Pending-rebind mask: invalidateAll sets it to 1 and executeBindings sets it to 0, and zero
     * means nothing is pending.
     */
    private long mDirtyFlags;

    public LayoutMapFilterLandmarksBinding(final DataBindingComponent bindingComponent, final View root) {
        // The 0 tells the base class there are no observable local fields, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // Starts with every bit set, but invalidateAll at the end of the constructor overwrites it
        // with 1.
        this.mDirtyFlags = -1L;
        // 20 is the slot count: 19 ids from sViewsWithIds plus slot 0.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 20, LayoutMapFilterLandmarksBinding.sIncludes, LayoutMapFilterLandmarksBinding.sViewsWithIds);
        // Each index comes from the static table; for example checkbox_landmark_type_community was
        // put at 7, so bindings[7] is cast here. A view of another type under that id would fail
        // with ClassCastException.
        this.checkboxLandmarkTypeCommunity = (AppCompatCheckBox) bindings[7];
        this.checkboxLandmarkTypeEducation = (AppCompatCheckBox) bindings[5];
        this.checkboxLandmarkTypeExtreme = (AppCompatCheckBox) bindings[19];
        this.checkboxLandmarkTypeFireDepartment = (AppCompatCheckBox) bindings[13];
        this.checkboxLandmarkTypeHospital = (AppCompatCheckBox) bindings[9];
        this.checkboxLandmarkTypeMuslim = (AppCompatCheckBox) bindings[17];
        this.checkboxLandmarkTypePolice = (AppCompatCheckBox) bindings[11];
        this.checkboxLandmarkTypeReligionCentre = (AppCompatCheckBox) bindings[3];
        this.checkboxLandmarkTypeSensitive = (AppCompatCheckBox) bindings[15];
        this.imageCommunity = (ImageView) bindings[6];
        this.imageEducation = (ImageView) bindings[4];
        this.imageExtreme = (ImageView) bindings[18];
        this.imageFireDepartment = (ImageView) bindings[12];
        this.imageHospital = (ImageView) bindings[8];
        this.imageMuslim = (ImageView) bindings[16];
        this.imagePolice = (ImageView) bindings[10];
        this.imageReligionCentre = (ImageView) bindings[2];
        this.imageSensitive = (ImageView) bindings[14];
        this.layoutMapFilterLandmarks = (LinearLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Once mapBindings has placed the slot-0 view, its layout tag is no longer needed and is
        // cleared.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can look it up from that view
        // later.
        this.setRootTag(root);
        // Marks the binding dirty and asks for the first rebind, so hasPendingBindings is true
        // right after construction.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The mask is only read and written under this object's lock, so a rebind requested on one
        // thread and run on another sees a consistent value.
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Called after the lock is released, so scheduling the rebind does not happen while
        // holding it.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction, or after any invalidateAll, until executeBindings resets the
            // mask to zero.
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

    /**
     * Delegates with the default binding component.
     */
    public static LayoutMapFilterLandmarksBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil inflates the layout, attaches it to root only when attachToRoot is true, and
     * builds the binding from the tagged tree.
     */
    public static LayoutMapFilterLandmarksBinding inflate(final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot, final DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LayoutMapFilterLandmarksBinding>inflate(inflater, R.layout.layout_map_filter_landmarks, root, attachToRoot, bindingComponent);
    }

    public static LayoutMapFilterLandmarksBinding inflate(final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutMapFilterLandmarksBinding inflate(final LayoutInflater inflater, final DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then passes the view to bind for the tag check.
        return bind(inflater.inflate(R.layout.layout_map_filter_landmarks, null, false), bindingComponent);
    }

    public static LayoutMapFilterLandmarksBinding bind(final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a view whose tag equals this layout's tag string exactly. A null tag, or a view
     * from another layout, goes to the exception below.
     */
    public static LayoutMapFilterLandmarksBinding bind(final View view, final DataBindingComponent bindingComponent) {
        if ("layout/layout_map_filter_landmarks_0".equals(view.getTag())) {
            return new LayoutMapFilterLandmarksBinding(bindingComponent, view);
        }
        // The message carries the actual tag, which prints as null for an untagged view.
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
