/*
 * Binds the update screen to an AvailableVersion. The constructor finds the layout's views once.
 * Changes are recorded as bits in mDirtyFlags. On each rebind, the code writes a formatted version
 * description into the text view and hides the skip button for major versions. Calling
 * setAvailableVersion, or setVariable with id 6, sets bit 0x1 and requests a rebind. invalidateAll
 * sets bit 0x2. executeBindings takes and clears the flags under the object's lock, so mDirtyFlags
 * is the state shared between the setters and the binding pass. Instances come from the inflate
 * overloads or from bind, which first checks the root view's layout tag.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenex.shai.R;

public class FragmentUpdateBinding extends android.databinding.ViewDataBinding  {

    /**
     * The layout includes no other layouts, so mapBindings receives null for them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 3 to 6 of the bindings array. Slots 0 to 2 are views found by their
     * binding tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_content_container, 3);
        sViewsWithIds.put(R.id.test_test, 4);
        sViewsWithIds.put(R.id.button_update, 5);
        sViewsWithIds.put(R.id.layout_loading_indicator, 6);
    }
    // views
    public final android.widget.Button buttonSkip;
    public final android.widget.Button buttonUpdate;
    public final android.widget.LinearLayout layoutContentContainer;
    public final android.view.View layoutLoadingIndicator;
    private final android.widget.FrameLayout mboundView0;
    private final android.widget.TextView mboundView1;
    public final android.widget.TextView testTest;
    // variables
    private com.pelrenex.shai.model.AvailableVersion mAvailableVersion;

    public FragmentUpdateBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 0 is the number of observed local fields, so onFieldChange has nothing to track.
        super(bindingComponent, root, 0);
        // Seven slots in all: 0 to 2 are tagged views, 3 to 6 are views looked up by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.buttonSkip = (android.widget.Button) bindings[2];
        // Tagged views and the loading indicator have their tag cleared. Other views found by id
        // keep theirs.
        this.buttonSkip.setTag(null);
        this.buttonUpdate = (android.widget.Button) bindings[5];
        this.layoutContentContainer = (android.widget.LinearLayout) bindings[3];
        // Slot 6, apart from mboundView0, the root FrameLayout in slot 0.
        this.layoutLoadingIndicator = (android.view.View) bindings[6];
        this.layoutLoadingIndicator.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.testTest = (android.widget.TextView) bindings[4];
        // Stores this binding on the root view, so DataBindingUtil can find it from that view
        // later.
        setRootTag(root);
        // Forces a first full pass, so the views are filled even before any version is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone passes the 0x3 mask in executeBindings, so every view is rewritten
                // even though availableVersion has not changed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only the local flags count; this layout has no nested bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 6 is accepted, the same id this class passes to notifyPropertyChanged for
        // availableVersion. Any other id returns false, so callers can tell the variable was not
        // taken.
        boolean variableSet = true;
        switch(variableId) {
            case 6 :
                setAvailableVersion((com.pelrenex.shai.model.AvailableVersion) variable);
                break;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setAvailableVersion(com.pelrenex.shai.model.AvailableVersion AvailableVersion) {
        this.mAvailableVersion = AvailableVersion;
        synchronized(this) {
            // Bit 0x1 marks availableVersion as changed. requestRebind then schedules
            // executeBindings instead of updating the views at once.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public com.pelrenex.shai.model.AvailableVersion getAvailableVersion() {
        return mAvailableVersion;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change report is declined.
        switch (localFieldId) {
        case 0 :
            return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and zeroed under the lock. A setter that runs during the pass
            // sets fresh bits and requests another rebind, instead of having its change lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelrenex.shai.model.AvailableVersion availableVersion = mAvailableVersion;
        boolean availableVersionIsMajor = false;
        java.lang.String stringFormatUpdateDescriptionFormatAvailableVersionVersionName = null;

        // Either bit 0x1 (new version) or bit 0x2 (invalidateAll) recomputes both outputs.
        // Example: after only setAvailableVersion, dirtyFlags is 0x1, and 0x1 & 0x3 = 0x1, so the
        // block runs.
        if (((dirtyFlags & 0x3L) != 0)) {
            availableVersionIsMajor = com.pelrenex.shai.app.update.UpdateManager.isMajor(availableVersion);
            // Records which branch of the visibility choice applies, in the local copy only;
            // mDirtyFlags is not changed.
            if((dirtyFlags & 0x3L) != 0) {
                if(availableVersionIsMajor) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }    // read availableVersion.versionName
            // A null version gives a null name, and the format string is still applied with it.
            stringFormatUpdateDescriptionFormatAvailableVersionVersionName = (availableVersion == null) ? null : availableVersion.versionName;
            stringFormatUpdateDescriptionFormatAvailableVersionVersionName = mboundView1.getResources().getString(R.string.update_description_format, stringFormatUpdateDescriptionFormatAvailableVersionVersionName);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A major version removes the skip button with GONE, so it takes no space. Any other
            // result of isMajor shows the button.
            this.buttonSkip.setVisibility((availableVersionIsMajor) ? android.view.View.GONE : android.view.View.VISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, stringFormatUpdateDescriptionFormatAvailableVersionVersionName);
        }
    }

    /**
     * Uses the default binding component.
     */
    public static FragmentUpdateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentUpdateBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates the binding; the view is attached to
        // root only when attachToRoot is true.
        return (FragmentUpdateBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_update, root, attachToRoot,
                bindingComponent);
    }

    public static FragmentUpdateBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentUpdateBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then passes through the tag check in bind.
        return bind(inflater.inflate(R.layout.fragment_update, null, false), bindingComponent);
    }

    public static FragmentUpdateBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentUpdateBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout tag. A view from another layout, or one with no tag,
        // fails here before any view is cast.
        if (!"layout/fragment_update_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentUpdateBinding(bindingComponent, view);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): availableVersion
        flag 1 (0x2L): null
        flag 2 (0x4L): UpdateManager.isMajor(availableVersion) ? View.GONE : View.VISIBLE == false
        flag 3 (0x8L): UpdateManager.isMajor(availableVersion) ? View.GONE : View.VISIBLE == true
    flag mapping end*/
}
