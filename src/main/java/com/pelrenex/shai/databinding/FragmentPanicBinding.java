/*
 * Binds the panic fragment layout's views to two values, a selected call type and an integer
 * progress, and exposes its buttons, panes and radio controls as fields. Each setter stores its
 * value, ORs a bit into mDirtyFlags under the object's lock and asks for a rebind. executeBindings
 * later takes and clears those bits and updates only the views whose inputs changed: the call type
 * sets the visibility of two labels, and the progress sets one text view. Instances come from the
 * inflate and bind factories, which reach the constructor only for a view tagged with this
 * layout's name.
 */
package com.pelrenex.shai.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.pelrenex.shai.R;

public class FragmentPanicBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slots 0 to 3 are not
     * listed because those views are found by their binding tags instead of by id.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.timer_pane, 4);
        sViewsWithIds.put(R.id.call_types_selector, 5);
        sViewsWithIds.put(R.id.button_call_type_medical, 6);
        sViewsWithIds.put(R.id.button_call_type_violence, 7);
        sViewsWithIds.put(R.id.confirmation_pane, 8);
        sViewsWithIds.put(R.id.center_anchor, 9);
        sViewsWithIds.put(R.id.touch_wrapper_view, 10);
        sViewsWithIds.put(R.id.button_call, 11);
        sViewsWithIds.put(R.id.button_send, 12);
        sViewsWithIds.put(R.id.button_locate, 13);
    }
    public final android.support.design.widget.FloatingActionButton buttonCall;
    public final android.widget.RadioButton buttonCallTypeMedical;
    public final android.widget.RadioButton buttonCallTypeViolence;
    public final android.support.design.widget.FloatingActionButton buttonLocate;
    public final android.support.design.widget.FloatingActionButton buttonSend;
    public final android.widget.RadioGroup callTypesSelector;
    public final android.view.View centerAnchor;
    public final com.pelrenex.core.view.DispatchingTouchesLinearLayout confirmationPane;
    private final android.widget.FrameLayout frameLayout;
    private final android.widget.TextView progressText;
    private final android.widget.TextView medicalLabel;
    private final android.widget.TextView violenceLabel;
    public final com.pelrenex.core.view.DispatchingTouchesLinearLayout timerPane;
    public final android.view.View touchWrapperView;
    /**
     * Last values given to the setters; they are read only during the rebind pass in
     * executeBindings.
     */
    private com.pelrenex.shai.model.CallType mSelectedCallType;
    private int mProgress;
    // bit 0: selectedCallType, bit 1: progress, bit 2: rebind everything
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentPanicBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills 14 slots, one for each index 0 to 13 read below, so any slot number in
        // sViewsWithIds must stay under 14.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.buttonCall = (android.support.design.widget.FloatingActionButton) bindings[11];
        this.buttonCallTypeMedical = (android.widget.RadioButton) bindings[6];
        this.buttonCallTypeViolence = (android.widget.RadioButton) bindings[7];
        this.buttonLocate = (android.support.design.widget.FloatingActionButton) bindings[13];
        this.buttonSend = (android.support.design.widget.FloatingActionButton) bindings[12];
        this.callTypesSelector = (android.widget.RadioGroup) bindings[5];
        this.centerAnchor = (android.view.View) bindings[9];
        this.confirmationPane = (com.pelrenex.core.view.DispatchingTouchesLinearLayout) bindings[8];
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the binding tag on each view located by tag, once it has been found.
        this.frameLayout.setTag(null);
        this.progressText = (android.widget.TextView) bindings[1];
        this.progressText.setTag(null);
        this.medicalLabel = (android.widget.TextView) bindings[2];
        this.medicalLabel.setTag(null);
        this.violenceLabel = (android.widget.TextView) bindings[3];
        this.violenceLabel.setTag(null);
        this.timerPane = (com.pelrenex.core.view.DispatchingTouchesLinearLayout) bindings[4];
        this.touchWrapperView = (android.view.View) bindings[10];
        setRootTag(root);
        // Forces a first full pass, so with a null call type and zero progress both labels start
        // GONE and the progress text reads "0".
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them in; bit 2 alone satisfies both the 0x5
                // and the 0x6 checks in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flags, and true again after
            // any setter call.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for an unknown id so the caller can tell the variable does not belong to this
     * layout; each accepted id matches the one its setter passes to notifyPropertyChanged.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case 67 :
                setSelectedCallType((com.pelrenex.shai.model.CallType) variable);
                break;
            case 60 :
                setProgress((java.lang.Integer) variable);
                break;
            default:
                variableSet = false;
                break;
        }
            return variableSet;
    }

    public void setSelectedCallType(com.pelrenex.shai.model.CallType SelectedCallType) {
        // Only the dirty bit is guarded by the lock, not the field write. Several calls before one
        // rebind merge into a single pass, since the bits are ORed together and executeBindings
        // reads the latest field value.
        this.mSelectedCallType = SelectedCallType;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }
    public com.pelrenex.shai.model.CallType getSelectedCallType() {
        return mSelectedCallType;
    }
    /**
     * Marks bit 1 only, so the next pass refreshes the progress text and leaves the label
     * visibilities untouched.
     */
    public void setProgress(int Progress) {
        this.mProgress = Progress;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    public int getProgress() {
        return mProgress;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes from outside never mark this binding dirty;
        // only the setters do.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a setter that runs during this pass
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int medicalLabelVisibility = 0;
        // Values are read after the snapshot, so the pass uses whatever the setters stored last.
        com.pelrenex.shai.model.CallType selectedCallType = mSelectedCallType;
        int progress = mProgress;
        boolean selectedCallTypeMedical = false;
        java.lang.String progressTextProgressAndroidStringIntegerToString = null;
        boolean selectedCallTypeViolence = false;
        int violenceLabelVisibility = 0;

        // Mask 0x5 covers bit 0 (call type changed) and bit 2 (full rebind). For example, MEDICAL
        // makes the medical label VISIBLE and the violence label GONE, while null or any other
        // value hides both.
        if ((dirtyFlags & 0x5L) != 0) {
            // read selectedCallType == CallType.MEDICAL
            selectedCallTypeMedical = (selectedCallType) == (com.pelrenex.shai.model.CallType.MEDICAL);
            // read selectedCallType == CallType.VIOLENCE
            selectedCallTypeViolence = (selectedCallType) == (com.pelrenex.shai.model.CallType.VIOLENCE);
            if((dirtyFlags & 0x5L) != 0) {
                if(selectedCallTypeMedical) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(selectedCallTypeViolence) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read selectedCallType == CallType.MEDICAL ? View.VISIBLE : View.GONE
                medicalLabelVisibility = ((selectedCallTypeMedical) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read selectedCallType == CallType.VIOLENCE ? View.VISIBLE : View.GONE
                violenceLabelVisibility = ((selectedCallTypeViolence) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x6 covers bit 1 (progress changed) and bit 2 (full rebind); for example, a
        // progress of 42 becomes the text "42".
        if ((dirtyFlags & 0x6L) != 0) {
            // read progress.ToString()
            progressTextProgressAndroidStringIntegerToString = java.lang.String.valueOf(progress);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.progressText, progressTextProgressAndroidStringIntegerToString);
        }
        // Visibility is written only on the 0x5 path, so a pass that only changes progress leaves
        // the labels as they were.
        if ((dirtyFlags & 0x5L) != 0) {
            this.medicalLabel.setVisibility(medicalLabelVisibility);
            this.violenceLabel.setVisibility(violenceLabelVisibility);
        }
    }
    /**
     * Uses the default DataBindingComponent.
     */
    public static FragmentPanicBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPanicBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding from the layout; the cast relies on that layout
        // mapping to this class.
        return (FragmentPanicBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, com.pelrenex.shai.R.layout.fragment_panic, root, attachToRoot, bindingComponent);
    }
    public static FragmentPanicBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPanicBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then leaves the tag check to bind.
        return bind(inflater.inflate(com.pelrenex.shai.R.layout.fragment_panic, null, false), bindingComponent);
    }
    public static FragmentPanicBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPanicBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker and names the actual tag in the
        // message; a matching view gets a new binding.
        if (!"layout/fragment_panic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPanicBinding(bindingComponent, view);
    }
}
