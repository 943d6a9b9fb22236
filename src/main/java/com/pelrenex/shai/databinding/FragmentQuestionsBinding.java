/*
 * Shows a question. setMessage fills the first text, and setErrorMessage fills the second text and
 * decides whether it is shown. Each setter raises its bit and requests a rebind, which
 * executeBindings applies. The error line's visibility is derived in the same pass that writes its
 * text, so text and visibility always change together. The question image, loading indicator and
 * confirm and dismiss buttons are exposed unbound for the caller.
 */
package com.pelrenex.shai.databinding;

import com.pelrenex.shai.BR;
import com.pelrenex.shai.R;

/**
 * Views of fragment_questions: the question text and image, an error line shown only when there is
 * an error message, and the answer buttons.
 */
public class FragmentQuestionsBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 6 are reached by id. The two texts at slots 1 and 2 and the root at slot 0
        // are found from the layout's binding tags, which the constructor clears afterwards.
        sViewsWithIds.put(R.id.image_question, 3);
        sViewsWithIds.put(R.id.loading_image, 4);
        sViewsWithIds.put(R.id.button_confirm, 5);
        sViewsWithIds.put(R.id.button_dismiss, 6);
    }
    // views
    public final android.widget.Button buttonConfirm;
    public final android.widget.Button buttonDismiss;
    public final android.widget.ImageView imageQuestion;
    public final com.pelrenex.shai.widget.LoadingIndicatorView loadingImage;
    private final android.widget.FrameLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    // variables
    private java.lang.String mMessage;
    private java.lang.String mErrorMessage;
    // dirty flags
    private long mDirtyFlags = -1L;

    public FragmentQuestionsBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Fills a 7-slot array covering the root, the two bound texts and the four views found by
        // id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.buttonConfirm = (android.widget.Button) bindings[5];
        this.buttonDismiss = (android.widget.Button) bindings[6];
        this.imageQuestion = (android.widget.ImageView) bindings[3];
        this.loadingImage = (com.pelrenex.shai.widget.LoadingIndicatorView) bindings[4];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 sits inside both masks in executeBindings, so a full pass rewrites both texts
            // and recomputes the error visibility.
            mDirtyFlags = 0x4L;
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
        // Unknown ids return false and leave the flags untouched.
        boolean variableSet = true;
        switch(variableId) {
            case BR.message :
                setMessage((java.lang.String) variable);
                break;
            case BR.errorMessage :
                setErrorMessage((java.lang.String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Bits OR together until the next pass, so a message and an error set back to back are applied
     * in one executeBindings.
     */
    public void setMessage(java.lang.String Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }
    public void setErrorMessage(java.lang.String ErrorMessage) {
        this.mErrorMessage = ErrorMessage;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.errorMessage);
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
        java.lang.String message = mMessage;
        java.lang.String errorMessage = mErrorMessage;
        // Starts as GONE and is read only inside the 0x6 branches below, so this default never
        // reaches the view unless the error message or a full rebind is pending.
        int errorMessageVisibility = android.view.View.GONE;

        if ((dirtyFlags & 0x6L) != 0) {
            // TextUtils.isEmpty treats null and "" the same way, so both keep the line GONE; any
            // text, even a single space, makes it VISIBLE.
            if (!android.text.TextUtils.isEmpty(errorMessage)) {
                errorMessageVisibility = android.view.View.VISIBLE;
            }
        }
        // 0x5 means message or full rebind, so a change to the error alone leaves the message text
        // untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, message);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // After setErrorMessage(null) the flags are 0x2: 0x5 & 0x2 is 0, so the message is
            // kept, and 0x6 & 0x2 is 0x2, so the error text is cleared and the line goes GONE. A
            // later non-empty error brings it back as VISIBLE.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, errorMessage);
            this.mboundView2.setVisibility(errorMessageVisibility);
        }
    }

    public static FragmentQuestionsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentQuestionsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentQuestionsBinding>inflate(inflater, R.layout.fragment_questions, root, attachToRoot, bindingComponent);
    }
    public static FragmentQuestionsBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentQuestionsBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then goes through bind for the tag check.
        return bind(inflater.inflate(R.layout.fragment_questions, null, false), bindingComponent);
    }
    public static FragmentQuestionsBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentQuestionsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only this layout's root carries the tag; any other view, including an untagged one,
        // throws a RuntimeException.
        if (!"layout/fragment_questions_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentQuestionsBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): message
        flag 1 (0x2L): errorMessage
        flag 2 (0x4L): null
    flag mapping end*/
}
