/*
 * Binds the fragment_attachment_audio layout to typed view fields and pushes one String, the error
 * message, into an included error-message binding. The static inflate and bind overloads build an
 * instance. The constructor maps the view tree into eight slots, copies them into the public
 * fields and ends with invalidateAll, which queues a first rebind. setErrorMessage and change
 * reports from the included binding set bits in mDirtyFlags and request a rebind. executeBindings
 * then reads and clears those bits under the object lock, forwards the message when needed and
 * runs the child's bindings.
 */
package com.pelrenex.shai.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelrenex.shai.R;

public class FragmentAttachmentAudioBinding extends ViewDataBinding {
    /**
     * Describes the one included layout under the root view; it is filled once in the static block
     * and handed to mapBindings.
     */
    private static final IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots for views found by id alone, here slots 2 to 7.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageButton buttonPlay;
    public final FrameLayout layoutAudioController;
    public final LayoutErrorMessageBinding layoutErrorMessage;
    public final View layoutLoadingIndicator;
    /**
     * Pending-work bits: 1 means the included binding reported field 0 changed, 2 means the error
     * message was set, and 4 means everything is invalid; executeBindings resets it to 0.
     */
    private long mDirtyFlags;
    /**
     * Last value passed to setErrorMessage; it stays null until set and is forwarded unchanged.
     */
    private String mErrorMessage;
    public final ProgressBar progressBarBuffering;
    public final SeekBar seekBar;
    public final TextView textCurrentTime;
    public final TextView textEndTime;

    static {
        sIncludes = new IncludedLayouts(8);
        String[] strArr = new String[1];
        strArr[0] = "layout_error_message";
        int[] iArr = new int[1];
        iArr[0] = 1;
        int[] iArr2 = new int[1];
        iArr2[0] = R.layout.layout_error_message;
        // Registers the include on slot 0, the root, so that mapBindings puts a
        // LayoutErrorMessageBinding in slot 1 rather than a plain view.
        sIncludes.setIncludes(0, strArr, iArr, iArr2);
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.button_play, 2);
        sViewsWithIds.put(R.id.progress_bar_buffering, 3);
        sViewsWithIds.put(R.id.text_current_time, 4);
        sViewsWithIds.put(R.id.seek_bar, 5);
        sViewsWithIds.put(R.id.text_end_time, 6);
        sViewsWithIds.put(R.id.layout_loading_indicator, 7);
    }

    public FragmentAttachmentAudioBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed local field, id 0, which onFieldChange routes to the
        // included binding.
        super(bindingComponent, root, 1);
        // Sets every bit, but invalidateAll at the end of the constructor overwrites this with 4.
        this.mDirtyFlags = -1;
        // Eight slots, indices 0 to 7, matching the highest index read below.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.buttonPlay = (ImageButton) bindings[2];
        this.layoutAudioController = (FrameLayout) bindings[0];
        // Only the root and the loading indicator have their mapping tag cleared; views found by
        // id keep theirs.
        this.layoutAudioController.setTag(null);
        this.layoutErrorMessage = (LayoutErrorMessageBinding) bindings[1];
        setContainedBinding(this.layoutErrorMessage);
        this.layoutLoadingIndicator = (View) bindings[7];
        this.layoutLoadingIndicator.setTag(null);
        this.progressBarBuffering = (ProgressBar) bindings[3];
        this.seekBar = (SeekBar) bindings[5];
        this.textCurrentTime = (TextView) bindings[4];
        this.textEndTime = (TextView) bindings[6];
        setRootTag(root);
        // Must stay last, because it calls layoutErrorMessage.invalidateAll, which needs that
        // field to be assigned already.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Keeps only bit 4 and drops any 1 or 2 bits; since 4 & 6 = 4, the next pass pushes
            // mErrorMessage, and that is null if setErrorMessage was never called.
            this.mDirtyFlags = 4;
        }
        this.layoutErrorMessage.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The child's pending state is checked outside this object's lock.
        if (this.layoutErrorMessage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 28:
                // The cast throws ClassCastException for a non-String value, and any id other than
                // 28 returns false with nothing changed.
                setErrorMessage((String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.mErrorMessage = ErrorMessage;
        synchronized (this) {
            // Bit 2 alone makes executeBindings forward the message, because 2 & 6 = 2.
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    public String getErrorMessage() {
        return this.mErrorMessage;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeLayoutErrorMessage((LayoutErrorMessageBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeLayoutErrorMessage(LayoutErrorMessageBinding layoutErrorMessage, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    // Bit 1 triggers a rebind, but 1 & 6 = 0, so that pass reruns the child
                    // without sending the message again.
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        String errorMessage;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Taking the snapshot and resetting in one locked step means a bit set by a concurrent
            // setter lands in the next pass and is not lost.
            this.mDirtyFlags = 0;
        }
        errorMessage = this.mErrorMessage;
        // Worked cases: flags 4 gives 4 and pushes, flags 3 gives 2 and pushes, flags 1 gives 0
        // and skips.
        if ((dirtyFlags & 6) != 0) {
            this.layoutErrorMessage.setMessage(errorMessage);
        }
        executeBindingsOn(this.layoutErrorMessage);
    }

    public static FragmentAttachmentAudioBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAttachmentAudioBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentAttachmentAudioBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_attachment_audio, root, attachToRoot, bindingComponent);
    }

    public static FragmentAttachmentAudioBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAttachmentAudioBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then lets bind check the root tag.
        return bind(inflater.inflate(R.layout.fragment_attachment_audio, null, false), bindingComponent);
    }

    public static FragmentAttachmentAudioBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentAttachmentAudioBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including none, ends in a RuntimeException that includes the tag.
        if ("layout/fragment_attachment_audio_0".equals(view.getTag())) {
            return new FragmentAttachmentAudioBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
