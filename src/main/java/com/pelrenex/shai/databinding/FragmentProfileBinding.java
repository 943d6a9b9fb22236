/*
 * Binds a profile screen layout to eleven values: seven detail texts that are shown with their
 * titles only when non-empty, a full name text, an image loaded from a URL with a default, and an
 * error message passed to an included error layout. Setters store a value, set one bit in
 * mDirtyFlags under the object's lock, notify property listeners and ask for a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose bits are set.
 * invalidateAll sets a single bit that every update mask includes, which forces a full refresh. It
 * also invalidates the two included bindings, which hasPendingBindings checks and which are
 * executed after this binding's own views. Instances come from the static inflate and bind
 * methods, and bind requires the root view to carry this layout's tag.
 */
package com.pelrenex.shai.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

public class FragmentProfileBinding extends ViewDataBinding {
    /**
     * Describes the two included layouts: for each one, the slot of the view that holds the
     * include and the slot that receives its nested binding.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Must stay equal to the 24 passed to mapBindings in the constructor, since both describe
        // the same slot array.
        sIncludes = new ViewDataBinding.IncludedLayouts(24);
        // panic_floating_layout is included inside the view at slot 1 (layoutContentContainer),
        // and its binding goes to slot 18, which the constructor casts to
        // PanicFloatingLayoutBinding.
        sIncludes.setIncludes(1, new String[] {"panic_floating_layout"}, new int[] {18}, new int[] {com.pelrenex.shai.R.layout.panic_floating_layout});
        // layout_error_message is included directly in the root view at slot 0, and its binding
        // goes to slot 19, which becomes layoutErrorMessage.
        sIncludes.setIncludes(0, new String[] {"layout_error_message"}, new int[] {19}, new int[] {com.pelrenex.shai.R.layout.layout_error_message});
        // Views that carry no binding tag are found by id instead; each put maps an R.id to the
        // slot where that view is stored.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.pelrenex.shai.R.id.profile_scroll_content, 20);
        sViewsWithIds.put(com.pelrenex.shai.R.id.profile_settings_header_bg, 21);
        sViewsWithIds.put(com.pelrenex.shai.R.id.button_logout, 22);
        sViewsWithIds.put(com.pelrenex.shai.R.id.layout_loading_indicator, 23);
    }
    /**
     * All bits start set, but the invalidateAll call at the end of the constructor replaces this
     * with 0x2000. Every write to this field after construction happens inside synchronized
     * (this).
     */
    private long mDirtyFlags = -1L;
    /**
     * Bound values. Each setter writes one of these and marks its own dirty bit, and
     * executeBindings copies them into locals. The String fields may be null, which
     * executeBindings treats the same as an empty string when it chooses visibility.
     */
    private String mBloodType;
    private String mEmergencyContact2;
    private String mFirstName;
    /**
     * Passed together with mImageUrl to ImageViewBindingAdapter.loadImage, so a change to either
     * one reloads the image.
     */
    private int mDefaultImage;
    private String mImageUrl;
    private String mErrorMessage;
    private String mHeight;
    private String mPhoneNumber;
    private String mFullName;
    private String mLastName;
    private String mEmergencyContact1;

    public final android.widget.ImageView accountImage;

    public final android.widget.Button buttonLogout;

    public final android.widget.RelativeLayout layoutContentContainer;

    /**
     * Nested binding taken from slot 19; executeBindings forwards mErrorMessage to its setMessage.
     */
    public final com.pelrenex.shai.databinding.LayoutErrorMessageBinding layoutErrorMessage;

    public final android.view.View layoutLoadingIndicator;
    private final android.widget.FrameLayout layoutLoadingIndicatorFrame;
    /**
     * Private, unlike the other text views, so code outside this class changes blood type only
     * through setBloodType.
     */
    private final android.widget.TextView textBloodType;
    /**
     * Nested binding taken from slot 18. This class sets no variables on it; it only invalidates
     * it, polls it for pending work and executes it alongside its own views.
     */
    public final com.pelrenex.shai.databinding.PanicFloatingLayoutBinding panicFloatingLayout;
    public final android.widget.ScrollView profileScrollContent;
    public final android.widget.ImageView profileSettingsHeaderBg;
    public final android.widget.TextView textAccountName;
    public final android.widget.TextView textBloodTypeTitle;
    public final android.widget.TextView textEmergencyContact1;
    public final android.widget.TextView textEmergencyContact1Title;
    public final android.widget.TextView textEmergencyContact2;
    public final android.widget.TextView textEmergencyContact2Title;
    public final android.widget.TextView textFirstName;
    public final android.widget.TextView textFirstNameTitle;
    public final android.widget.TextView textHeight;
    public final android.widget.TextView textHeightTitle;
    public final android.widget.TextView textLastName;
    public final android.widget.TextView textLastNameTitle;
    public final android.widget.TextView textPhoneNumber;
    public final android.widget.TextView textPhoneNumberTitle;

    /**
     * Maps every view in root into slots, casts each slot to its field, clears the tags that were
     * used, and requests a first full binding. bind checks the root tag before calling this. A
     * slot holding a view of the wrong type throws ClassCastException at its cast.
     */
    public FragmentProfileBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of local field ids, and it matches cases 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2);
        // There are 24 view slots, indices 0 to 23. Indices 20 to 23 come from view ids, and the
        // rest come from layout tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.accountImage = (android.widget.ImageView) bindings[2];
        // setTag(null) removes the tag that mapBindings used to locate this slot, which leaves the
        // view's tag free afterwards.
        this.accountImage.setTag(null);
        // Slots filled from sViewsWithIds, like this button, are not retagged here;
        // layoutLoadingIndicator below is the one id-based slot that is.
        this.buttonLogout = (android.widget.Button) bindings[22];
        this.layoutContentContainer = (android.widget.RelativeLayout) bindings[1];
        this.layoutContentContainer.setTag(null);
        this.layoutErrorMessage = (com.pelrenex.shai.databinding.LayoutErrorMessageBinding) bindings[19];
        setContainedBinding(this.layoutErrorMessage);
        this.layoutLoadingIndicator = (android.view.View) bindings[23];
        this.layoutLoadingIndicator.setTag(null);
        // Index 0 is the root view, cast as a FrameLayout. It is not the loading indicator, which
        // is index 23.
        this.layoutLoadingIndicatorFrame = (android.widget.FrameLayout) bindings[0];
        this.layoutLoadingIndicatorFrame.setTag(null);
        this.textBloodType = (android.widget.TextView) bindings[13];
        this.textBloodType.setTag(null);
        this.panicFloatingLayout = (com.pelrenex.shai.databinding.PanicFloatingLayoutBinding) bindings[18];
        setContainedBinding(this.panicFloatingLayout);
        this.profileScrollContent = (android.widget.ScrollView) bindings[20];
        this.profileSettingsHeaderBg = (android.widget.ImageView) bindings[21];
        this.textAccountName = (android.widget.TextView) bindings[3];
        this.textAccountName.setTag(null);
        this.textBloodTypeTitle = (android.widget.TextView) bindings[12];
        this.textBloodTypeTitle.setTag(null);
        this.textEmergencyContact1 = (android.widget.TextView) bindings[15];
        this.textEmergencyContact1.setTag(null);
        this.textEmergencyContact1Title = (android.widget.TextView) bindings[14];
        this.textEmergencyContact1Title.setTag(null);
        this.textEmergencyContact2 = (android.widget.TextView) bindings[17];
        this.textEmergencyContact2.setTag(null);
        this.textEmergencyContact2Title = (android.widget.TextView) bindings[16];
        this.textEmergencyContact2Title.setTag(null);
        this.textFirstName = (android.widget.TextView) bindings[5];
        this.textFirstName.setTag(null);
        this.textFirstNameTitle = (android.widget.TextView) bindings[4];
        this.textFirstNameTitle.setTag(null);
        this.textHeight = (android.widget.TextView) bindings[11];
        this.textHeight.setTag(null);
        this.textHeightTitle = (android.widget.TextView) bindings[10];
        this.textHeightTitle.setTag(null);
        this.textLastName = (android.widget.TextView) bindings[7];
        this.textLastName.setTag(null);
        this.textLastNameTitle = (android.widget.TextView) bindings[6];
        this.textLastNameTitle.setTag(null);
        this.textPhoneNumber = (android.widget.TextView) bindings[9];
        this.textPhoneNumber.setTag(null);
        this.textPhoneNumberTitle = (android.widget.TextView) bindings[8];
        this.textPhoneNumberTitle.setTag(null);
        // Links the root view to this binding before the first rebind is requested.
        setRootTag(root);
        // Sets the full-refresh bit, so the first executeBindings applies every value, including
        // ones that are still null or 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x2000L;
        }
        panicFloatingLayout.invalidateAll();
        layoutErrorMessage.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (panicFloatingLayout.hasPendingBindings()) {
            return true;
        }
        if (layoutErrorMessage.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 7 :
                setBloodType((String) variable);
                break;
            case 25 :
                setEmergencyContact2((String) variable);
                break;
            case 32 :
                setFullName((String) variable);
                break;
            case 31 :
                setFirstName((String) variable);
                break;
            case 24 :
                setEmergencyContact1((String) variable);
                break;
            case 53 :
                setLastName((String) variable);
                break;
            case 36 :
                setHeight((String) variable);
                break;
            case 59 :
                setPhoneNumber((String) variable);
                break;
            case 39 :
                setImageUrl((String) variable);
                break;
            case 28 :
                setErrorMessage((String) variable);
                break;
            case 20 :
                setDefaultImage((Integer) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter stores its value outside the lock, ORs its own bit into mDirtyFlags under the
     * lock, notifies listeners with the same id that setVariable uses, and requests a rebind. Bits
     * from several setters accumulate until executeBindings clears them.
     */
    public void setFullName(String FullName) {
        this.mFullName = FullName;
        synchronized(this) {
            // Bit 0x4 is tested only by mask 0x2004, which sets the text of textAccountName and
            // never changes its visibility.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    /**
     * Getters return the stored value even when it has not yet been applied to the views.
     */
    public String getFullName() {
        return mFullName;
    }
    public void setEmergencyContact2(String EmergencyContact2) {
        this.mEmergencyContact2 = EmergencyContact2;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    public String getEmergencyContact2() {
        return mEmergencyContact2;
    }
    public void setImageUrl(String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public String getImageUrl() {
        return mImageUrl;
    }
    /**
     * Bit 0x20 only drives the setMessage call on the nested error layout; no view owned directly
     * by this layout changes.
     */
    public void setErrorMessage(String ErrorMessage) {
        this.mErrorMessage = ErrorMessage;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public String getErrorMessage() {
        return mErrorMessage;
    }
    /**
     * Bit 0x40 shares the image mask 0x2050 with imageUrl, so setting only the default image still
     * reloads the image.
     */
    public void setDefaultImage(int DefaultImage) {
        this.mDefaultImage = DefaultImage;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    public int getDefaultImage() {
        return mDefaultImage;
    }
    public void setBloodType(String BloodType) {
        this.mBloodType = BloodType;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public String getBloodType() {
        return mBloodType;
    }
    public void setPhoneNumber(String PhoneNumber) {
        this.mPhoneNumber = PhoneNumber;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }
    public String getPhoneNumber() {
        return mPhoneNumber;
    }
    public void setLastName(String LastName) {
        this.mLastName = LastName;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    public String getLastName() {
        return mLastName;
    }
    public void setHeight(String Height) {
        this.mHeight = Height;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    public String getHeight() {
        return mHeight;
    }
    public void setFirstName(String FirstName) {
        this.mFirstName = FirstName;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    public String getFirstName() {
        return mFirstName;
    }
    public void setEmergencyContact1(String EmergencyContact1) {
        this.mEmergencyContact1 = EmergencyContact1;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    public String getEmergencyContact1() {
        return mEmergencyContact1;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutErrorMessage((com.pelrenex.shai.databinding.LayoutErrorMessageBinding) object, fieldId);
            case 1 :
                return onChangePanicFloatingLayout((com.pelrenex.shai.databinding.PanicFloatingLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutErrorMessage(com.pelrenex.shai.databinding.LayoutErrorMessageBinding LayoutErrorMessage, int fieldId) {
        // Only BR._all marks bit 0x1; any specific property id from the nested binding returns
        // false. executeBindings tests no mask that contains 0x1 or 0x2, so these bits only keep
        // hasPendingBindings true until the next executeBindings clears them.
        switch (fieldId) {
            case com.pelrenex.shai.BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Same rule as for the error layout, but it uses bit 0x2 for the floating layout.
     */
    private boolean onChangePanicFloatingLayout(com.pelrenex.shai.databinding.PanicFloatingLayoutBinding PanicFloatingLayout, int fieldId) {
        switch (fieldId) {
            case com.pelrenex.shai.BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means that a setter called during this pass
        // sets a fresh bit for the next pass to see, and that bit is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Values are copied after the flags are taken. A setter that runs between these two steps
        // may have its value applied now and applied again on the next pass.
        java.lang.String fullNameJava = mFullName;
        java.lang.String emergencyContact2Java = mEmergencyContact2;
        java.lang.String imageUrlJava = mImageUrl;
        java.lang.String errorMessageJava = mErrorMessage;
        int defaultImageJava = mDefaultImage;
        java.lang.String bloodTypeJava = mBloodType;
        java.lang.String phoneNumberJava = mPhoneNumber;
        java.lang.String lastNameJava = mLastName;
        java.lang.String heightJava = mHeight;
        java.lang.String firstNameJava = mFirstName;
        java.lang.String emergencyContact1Java = mEmergencyContact1;

        boolean emergencyContact2Java_isEmpty = false;
        boolean bloodTypeJava_isEmpty = false;
        boolean phoneNumberJava_isEmpty = false;
        boolean lastNameJava_isEmpty = false;
        boolean heightJava_isEmpty = false;
        boolean firstNameJava_isEmpty = false;
        boolean emergencyContact1Java_isEmpty = false;
        int emergencyContact2JavaViewGONEViewVISIBLE = 0;
        int bloodTypeJavaViewGONEViewVISIBLE = 0;
        int phoneNumberJavaViewGONEViewVISIBLE = 0;
        int lastNameJavaViewGONEViewVISIBLE = 0;
        int heightJavaViewGONEViewVISIBLE = 0;
        int firstNameJavaViewGONEViewVISIBLE = 0;
        int emergencyContact1JavaViewGONEViewVISIBLE = 0;
        // For each of the seven detail values, TextUtils.isEmpty treats null and "" alike: either
        // gives View.GONE, and anything else gives View.VISIBLE. Example: setting
        // emergencyContact2 to null sets bit 0x8, mask 0x2008 matches, and both
        // textEmergencyContact2 and its title are hidden further down.
        if ((dirtyFlags & 0x2008L) != 0) {
            emergencyContact2Java_isEmpty = android.text.TextUtils.isEmpty(emergencyContact2Java);
            if ((dirtyFlags & 0x2008L) != 0) {
                if(emergencyContact2Java_isEmpty) {
                    dirtyFlags |= 0x400000L;
                } else {
                     dirtyFlags |= 0x800000L;
                }
            }
            if((dirtyFlags & 0x2008L) != 0) {
                if (emergencyContact2Java_isEmpty) {
                    emergencyContact2JavaViewGONEViewVISIBLE = android.view.View.GONE;
                } else {
                    emergencyContact2JavaViewGONEViewVISIBLE = android.view.View.VISIBLE;
                }
            }
        }
        // Blood type follows the same rule with mask 0x2080. A value of " " has length 1 and is
        // not empty, so that row stays visible with blank-looking text.
        if ((dirtyFlags & 0x2080L) != 0) {
            bloodTypeJava_isEmpty = android.text.TextUtils.isEmpty(bloodTypeJava);
            if ((dirtyFlags & 0x2080L) != 0) {
                if(bloodTypeJava_isEmpty) {
                    dirtyFlags |= 0x4000000L;
                } else {
                     dirtyFlags |= 0x8000000L;
                }
            }
            if((dirtyFlags & 0x2080L) != 0) {
                if (bloodTypeJava_isEmpty) {
                    bloodTypeJavaViewGONEViewVISIBLE = android.view.View.GONE;
                } else {
                    bloodTypeJavaViewGONEViewVISIBLE = android.view.View.VISIBLE;
                }
            }
        }
        // Phone number uses mask 0x2100 (bit 0x100 plus the refresh bit).
        if ((dirtyFlags & 0x2100L) != 0) {
            phoneNumberJava_isEmpty = android.text.TextUtils.isEmpty(phoneNumberJava);
            if ((dirtyFlags & 0x2100L) != 0) {
                if(phoneNumberJava_isEmpty) {
                    dirtyFlags |= 0x1000000L;
                } else {
                     dirtyFlags |= 0x2000000L;
                }
            }
            if((dirtyFlags & 0x2100L) != 0) {
                if (phoneNumberJava_isEmpty) {
                    phoneNumberJavaViewGONEViewVISIBLE = android.view.View.GONE;
                } else {
                    phoneNumberJavaViewGONEViewVISIBLE = android.view.View.VISIBLE;
                }
            }
        }
        // Last name uses mask 0x2200 (bit 0x200 plus the refresh bit).
        if ((dirtyFlags & 0x2200L) != 0) {
            lastNameJava_isEmpty = android.text.TextUtils.isEmpty(lastNameJava);
            if ((dirtyFlags & 0x2200L) != 0) {
                if(lastNameJava_isEmpty) {
                    dirtyFlags |= 0x40000L;
                } else {
                     dirtyFlags |= 0x80000L;
                }
            }
            if((dirtyFlags & 0x2200L) != 0) {
                if (lastNameJava_isEmpty) {
                    lastNameJavaViewGONEViewVISIBLE = android.view.View.GONE;
                } else {
                    lastNameJavaViewGONEViewVISIBLE = android.view.View.VISIBLE;
                }
            }
        }
        // Height uses mask 0x2400 (bit 0x400 plus the refresh bit).
        if ((dirtyFlags & 0x2400L) != 0) {
            heightJava_isEmpty = android.text.TextUtils.isEmpty(heightJava);
            if ((dirtyFlags & 0x2400L) != 0) {
                if(heightJava_isEmpty) {
                    dirtyFlags |= 0x4000L;
                } else {
                     dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x2400L) != 0) {
                if (heightJava_isEmpty) {
                    heightJavaViewGONEViewVISIBLE = android.view.View.GONE;
                } else {
                    heightJavaViewGONEViewVISIBLE = android.view.View.VISIBLE;
                }
            }
        }
        // First name uses mask 0x2800 (bit 0x800 plus the refresh bit).
        if ((dirtyFlags & 0x2800L) != 0) {
            firstNameJava_isEmpty = android.text.TextUtils.isEmpty(firstNameJava);
            if ((dirtyFlags & 0x2800L) != 0) {
                if(firstNameJava_isEmpty) {
                    dirtyFlags |= 0x100000L;
                } else {
                     dirtyFlags |= 0x200000L;
                }
            }
            if((dirtyFlags & 0x2800L) != 0) {
                if (firstNameJava_isEmpty) {
                    firstNameJavaViewGONEViewVISIBLE = android.view.View.GONE;
                } else {
                    firstNameJavaViewGONEViewVISIBLE = android.view.View.VISIBLE;
                }
            }
        }
        // Emergency contact 1 uses 0x3000 because its bit 0x1000 plus 0x2000 carries into the next
        // hex digit.
        if ((dirtyFlags & 0x3000L) != 0) {
            emergencyContact1Java_isEmpty = android.text.TextUtils.isEmpty(emergencyContact1Java);
            if ((dirtyFlags & 0x3000L) != 0) {
                if(emergencyContact1Java_isEmpty) {
                    dirtyFlags |= 0x10000L;
                } else {
                     dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x3000L) != 0) {
                if (emergencyContact1Java_isEmpty) {
                    emergencyContact1JavaViewGONEViewVISIBLE = android.view.View.GONE;
                } else {
                    emergencyContact1JavaViewGONEViewVISIBLE = android.view.View.VISIBLE;
                }
            }
        }

        // Mask 0x2050 combines imageUrl 0x10 and defaultImage 0x40 with 0x2000. A change to either
        // one reloads accountImage with both current values, and the meaning of the true argument
        // is defined by loadImage.
        if ((dirtyFlags & 0x2050L) != 0) {
            com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter.loadImage(this.accountImage, imageUrlJava, true,defaultImageJava);
        }
        // The error message is not shown by a view in this layout. It is handed to the nested
        // binding's setMessage, and the executeBindingsOn call at the end of this method then runs
        // that binding's own pass.
        if ((dirtyFlags & 0x2020L) != 0) {
            this.layoutErrorMessage.setMessage(errorMessageJava);
        }
        // The text is set before the visibility, and the title view always gets the value view's
        // visibility, so a label never shows while its value is hidden.
        if ((dirtyFlags & 0x2080L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textBloodType, bloodTypeJava);
            this.textBloodType.setVisibility(bloodTypeJavaViewGONEViewVISIBLE);
            this.textBloodTypeTitle.setVisibility(bloodTypeJavaViewGONEViewVISIBLE);
        }
        // Full name only updates text; the visibility of textAccountName is never changed by this
        // method.
        if ((dirtyFlags & 0x2004L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textAccountName, fullNameJava);
        }
        if ((dirtyFlags & 0x3000L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textEmergencyContact1, emergencyContact1Java);
            this.textEmergencyContact1.setVisibility(emergencyContact1JavaViewGONEViewVISIBLE);
            this.textEmergencyContact1Title.setVisibility(emergencyContact1JavaViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x2008L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textEmergencyContact2, emergencyContact2Java);
            this.textEmergencyContact2.setVisibility(emergencyContact2JavaViewGONEViewVISIBLE);
            this.textEmergencyContact2Title.setVisibility(emergencyContact2JavaViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x2800L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textFirstName, firstNameJava);
            this.textFirstName.setVisibility(firstNameJavaViewGONEViewVISIBLE);
            this.textFirstNameTitle.setVisibility(firstNameJavaViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x2400L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textHeight, heightJava);
            this.textHeight.setVisibility(heightJavaViewGONEViewVISIBLE);
            this.textHeightTitle.setVisibility(heightJavaViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x2200L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textLastName, lastNameJava);
            this.textLastName.setVisibility(lastNameJavaViewGONEViewVISIBLE);
            this.textLastNameTitle.setVisibility(lastNameJavaViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x2100L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textPhoneNumber, phoneNumberJava);
            this.textPhoneNumber.setVisibility(phoneNumberJavaViewGONEViewVISIBLE);
            this.textPhoneNumberTitle.setVisibility(phoneNumberJavaViewGONEViewVISIBLE);
        }
        // Nested bindings run after this layout's own views, and so after setMessage has given the
        // error layout its new value.
        executeBindingsOn(panicFloatingLayout);
        executeBindingsOn(layoutErrorMessage);
    }
    /**
     * Inflates with the default DataBindingComponent and otherwise behaves like the four-argument
     * overload.
     */
    public static com.pelrenex.shai.databinding.FragmentProfileBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * DataBindingUtil inflates fragment_profile under root, honouring attachToRoot, and builds
     * this binding for it.
     */
    public static com.pelrenex.shai.databinding.FragmentProfileBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<com.pelrenex.shai.databinding.FragmentProfileBinding>inflate(inflater, com.pelrenex.shai.R.layout.fragment_profile, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with the default DataBindingComponent and otherwise behaves like the two-argument
     * overload.
     */
    public static com.pelrenex.shai.databinding.FragmentProfileBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and without attaching, then goes through bind, so the tag check also
     * applies on this path.
     */
    public static com.pelrenex.shai.databinding.FragmentProfileBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.pelrenex.shai.R.layout.fragment_profile, null, false), bindingComponent);
    }
    /**
     * Uses the default DataBindingComponent.
     */
    public static com.pelrenex.shai.databinding.FragmentProfileBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Rejects any view whose tag is not the fragment_profile root tag and puts the actual tag in
     * the exception message. A view with no tag fails the same way, since equals(null) returns
     * false.
     */
    public static com.pelrenex.shai.databinding.FragmentProfileBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.pelrenex.shai.databinding.FragmentProfileBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): layoutErrorMessage
        flag 1 (0x2L): panicFloatingLayout
        flag 2 (0x4L): fullName
        flag 3 (0x8L): emergencyContact2
        flag 4 (0x10L): imageUrl
        flag 5 (0x20L): errorMessage
        flag 6 (0x40L): defaultImage
        flag 7 (0x80L): bloodType
        flag 8 (0x100L): phoneNumber
        flag 9 (0x200L): lastName
        flag 10 (0x400L): height
        flag 11 (0x800L): firstName
        flag 12 (0x1000L): emergencyContact1
        flag 13 (0x2000L): invalidateAll
    flag mapping end
    */
}
