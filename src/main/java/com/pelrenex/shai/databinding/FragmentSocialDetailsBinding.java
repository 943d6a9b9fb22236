/*
 * Binds the social-details layout's views to five variables: a selected community, a registration
 * info object and three booleans about organization and verification codes. Each setter stores its
 * value, sets one bit in mDirtyFlags under the object's lock and asks for a rebind.
 * executeBindings later takes and clears those bits, and only recomputes and pushes values to the
 * views whose inputs changed. invalidateAll sets a bit that every section's mask includes, so the
 * first pass after construction fills every view. Instances come from the static inflate and bind
 * methods, and bind checks the root's layout tag before constructing.
 */
package com.pelrenex.shai.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrenex.shai.R;
import com.pelrenex.shai.model.Community;
import com.pelrenex.shai.model.UserRegistrationInfo;

public class FragmentSocialDetailsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final android.widget.ImageButton buttonAdditionalInfo;
    @NonNull
    public final android.widget.Button buttonOrgCodeConfirm;
    @NonNull
    public final com.hbb20.CountryCodePicker buttonPhoneCountryCode;
    @NonNull
    public final android.widget.Button buttonSave;
    @NonNull
    public final android.widget.Button buttonVerificationCode;
    @NonNull
    public final android.widget.Button buttonVerificationVoice;
    @NonNull
    public final Button fieldCommunity;
    @NonNull
    public final TextView fieldFirstNameData;
    @NonNull
    public final EditText fieldFreeText;
    @NonNull
    public final TextView fieldLastNameData;
    @NonNull
    public final EditText fieldOrgCode;
    @NonNull
    public final EditText fieldPhoneNumber;
    @NonNull
    public final EditText fieldPhoneVerificationCode;
    @NonNull
    public final EditText fieldUserNameData;
    @NonNull
    public final android.widget.LinearLayout firstNameLayout;
    @NonNull
    public final android.widget.FrameLayout layoutContentContainer;
    @NonNull
    public final View layoutLoadingIndicator;
    @NonNull
    public final android.widget.LinearLayout layoutPhoneNumber;
    @NonNull
    public final android.widget.LinearLayout layoutVerificationCode;
    /**
     * Variable values. The setters write them and executeBindings reads them once per pass into
     * locals.
     */
    @Nullable
    private Community mSelectedCommunity;
    private boolean mIsVerificationCodeRequired;
    private boolean mHasVerificationCodeRequested;
    @Nullable
    private UserRegistrationInfo mRegistrationInfo;
    private boolean mIsOrganizationCodeRequired;
    /**
     * Bit map of pending work: 0x1 selectedCommunity, 0x2 isVerificationCodeRequired, 0x4
     * hasVerificationCodeRequested, 0x8 registrationInfo, 0x10 isOrganizationCodeRequired, 0x20
     * everything. Starts at -1 so hasPendingBindings is true before invalidateAll runs, and every
     * read or write of it is inside synchronized(this).
     */
    private long mDirtyFlags = -1;
    /**
     * mboundView0 is the root FrameLayout. mboundView1's visibility follows the organization-code
     * expression, and the ScrollView mboundView2 is shown only while registration info is set.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    private final android.widget.ScrollView mboundView2;

    static {
        sIncludes = null;
        // Maps the layout ids of views that have ids but no expressions to their slots 11 to 21 in
        // the bindings array, so that mapBindings can place them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_content_container, 11);
        sViewsWithIds.put(R.id.field_org_code, 12);
        sViewsWithIds.put(R.id.button_org_code_confirm, 13);
        sViewsWithIds.put(R.id.first_name_layout, 14);
        sViewsWithIds.put(R.id.layout_phone_number, 15);
        sViewsWithIds.put(R.id.button_phone_country_code, 16);
        sViewsWithIds.put(R.id.field_phone_number, 17);
        sViewsWithIds.put(R.id.button_verification_code, 18);
        sViewsWithIds.put(R.id.button_additional_info, 19);
        sViewsWithIds.put(R.id.button_save, 20);
        sViewsWithIds.put(R.id.layout_loading_indicator, 21);
    }

    /**
     * Casts each slot of the mapped bindings array into its field, clears the binding tags on
     * expression views, tags the root and then schedules the first full pass. super receives 0
     * observable fields, so no field listeners are registered.
     */
    public FragmentSocialDetailsBinding(@NonNull final android.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // The 22 slots hold 11 views with expressions (0 to 10, whose tags are cleared below) and
        // 11 id-only views (11 to 21, from sViewsWithIds).
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.buttonAdditionalInfo = (android.widget.ImageButton) bindings[19];
        this.buttonOrgCodeConfirm = (android.widget.Button) bindings[13];
        this.buttonPhoneCountryCode = (com.hbb20.CountryCodePicker) bindings[16];
        this.buttonSave = (android.widget.Button) bindings[20];
        this.buttonVerificationCode = (android.widget.Button) bindings[18];
        this.buttonVerificationVoice = (android.widget.Button) bindings[7];
        this.buttonVerificationVoice.setTag(null);
        this.fieldCommunity = (Button) bindings[9];
        this.fieldCommunity.setTag(null);
        this.fieldFirstNameData = (TextView) bindings[3];
        this.fieldFirstNameData.setTag(null);
        this.fieldFreeText = (EditText) bindings[10];
        this.fieldFreeText.setTag(null);
        this.fieldLastNameData = (TextView) bindings[4];
        this.fieldLastNameData.setTag(null);
        this.fieldOrgCode = (EditText) bindings[12];
        this.fieldPhoneNumber = (EditText) bindings[17];
        this.fieldPhoneVerificationCode = (EditText) bindings[8];
        this.fieldPhoneVerificationCode.setTag(null);
        this.fieldUserNameData = (EditText) bindings[5];
        this.fieldUserNameData.setTag(null);
        this.firstNameLayout = (android.widget.LinearLayout) bindings[14];
        this.layoutContentContainer = (android.widget.FrameLayout) bindings[11];
        // layoutLoadingIndicator takes slot 21. mboundView0 takes slot 0, the root view.
        this.layoutLoadingIndicator = (View) bindings[21];
        this.layoutLoadingIndicator.setTag(null);
        this.layoutPhoneNumber = (android.widget.LinearLayout) bindings[15];
        this.layoutVerificationCode = (android.widget.LinearLayout) bindings[6];
        this.layoutVerificationCode.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ScrollView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Comes last because the pass it schedules reads every field assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 68 :
                setSelectedCommunity((Community) variable);
                break;
            case 52 :
                setIsVerificationCodeRequired((Boolean) variable);
                break;
            case 34 :
                setHasVerificationCodeRequested((Boolean) variable);
                break;
            case 64 :
                setRegistrationInfo((UserRegistrationInfo) variable);
                break;
            case 48 :
                setIsOrganizationCodeRequired((Boolean) variable);
                break;
            default:
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Each setter follows the same order: store the value, set its own dirty bit under the lock,
     * notify property listeners of its id, then request a rebind. The bit is set before
     * requestRebind so that the pass it schedules sees the change. Here the bit is 0x1, which
     * drives the community text section.
     */
    public void setSelectedCommunity(@Nullable Community SelectedCommunity) {
        this.mSelectedCommunity = SelectedCommunity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }
    @Nullable
    public Community getSelectedCommunity() {
        return mSelectedCommunity;
    }
    /**
     * Bit 0x2. Only the visibility of layoutVerificationCode depends on it.
     */
    public void setIsVerificationCodeRequired(boolean IsVerificationCodeRequired) {
        this.mIsVerificationCodeRequired = IsVerificationCodeRequired;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    public boolean getIsVerificationCodeRequired() {
        return mIsVerificationCodeRequired;
    }
    /**
     * Bit 0x4. It drives the visibility of both buttonVerificationVoice and
     * fieldPhoneVerificationCode.
     */
    public void setHasVerificationCodeRequested(boolean HasVerificationCodeRequested) {
        this.mHasVerificationCodeRequested = HasVerificationCodeRequested;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    public boolean getHasVerificationCodeRequested() {
        return mHasVerificationCodeRequested;
    }
    /**
     * Bit 0x8. It drives the four name and info texts and the scroll view's visibility, and
     * through the 0x38 mask the organization section.
     */
    public void setRegistrationInfo(@Nullable UserRegistrationInfo RegistrationInfo) {
        this.mRegistrationInfo = RegistrationInfo;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }
    @Nullable
    public UserRegistrationInfo getRegistrationInfo() {
        return mRegistrationInfo;
    }
    /**
     * Bit 0x10. It shares the 0x38 mask with registrationInfo because the organization section
     * depends on both values.
     */
    public void setIsOrganizationCodeRequired(boolean IsOrganizationCodeRequired) {
        this.mIsOrganizationCodeRequired = IsOrganizationCodeRequired;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    public boolean getIsOrganizationCodeRequired() {
        return mIsOrganizationCodeRequired;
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
        final Community selectedCommunity = mSelectedCommunity;
        final boolean isVerificationCodeRequired = mIsVerificationCodeRequired;
        final boolean hasVerificationCodeRequested = mHasVerificationCodeRequested;
        String fieldCommunitySelectedCommunityDisplayName = null;
        String fieldCommunityText = null;
        int layoutVerificationCodeIsVerificationCodeRequiredViewVISIBLEViewGONE = 0;
        java.lang.String registrationInfoFirstName = null;
        java.lang.String registrationInfoAccountName = null;
        java.lang.String registrationInfoAdditionalInfo = null;
        boolean selectedCommunityJavaLangObjectNull = false;
        int buttonVerificationVoiceHasVerificationCodeRequestedViewVISIBLEViewGONE = 0;
        int mboundView2RegistrationInfoJavaLangObjectNullViewVISIBLEViewGONE = 0;
        java.lang.String registrationInfoLastName = null;
        final UserRegistrationInfo registrationInfo = mRegistrationInfo;
        boolean registrationInfoNull = false;
        final boolean isOrganizationCodeRequired = mIsOrganizationCodeRequired;
        int isOrganizationCodeRequiredRegistrationInfoNullViewVISIBLEViewGONE = 0;

        // Community section, hit by bit 0x1 or 0x20. It records whether a community is set and
        // marks 0x8000 when one is, so displayName is read only from a non-null community.
        if ((dirtyFlags & 0x21L) != 0) {
            // read selectedCommunity != null
            selectedCommunityJavaLangObjectNull = (selectedCommunity) != (null);
            if ((dirtyFlags & 0x21L) != 0) {
                if (selectedCommunityJavaLangObjectNull) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
        }
        // Verification layout section. It yields VISIBLE when a code is required and otherwise
        // GONE, so the hidden layout takes no space.
        if ((dirtyFlags & 0x22L) != 0) {

            if ((dirtyFlags & 0x22L) != 0) {
                    if (isVerificationCodeRequired) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
            }

            // read isVerificationCodeRequired ? View.VISIBLE : View.GONE
            layoutVerificationCodeIsVerificationCodeRequiredViewVISIBLEViewGONE = ((isVerificationCodeRequired) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Section for the voice button and the code field, which are both VISIBLE only once a code
        // has been requested.
        if ((dirtyFlags & 0x24L) != 0) {


            if ((dirtyFlags & 0x24L) != 0) {
                    if (hasVerificationCodeRequested) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
            }

            // read hasVerificationCodeRequested ? View.VISIBLE : View.GONE
            buttonVerificationVoiceHasVerificationCodeRequestedViewVISIBLEViewGONE = ((hasVerificationCodeRequested) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Registration section. With null info the four strings stay null and the scroll view is
        // GONE. When info is present, each field is copied and the scroll view is VISIBLE.
        if ((dirtyFlags & 0x28L) != 0) {

                // read registrationInfo != null
                boolean registrationInfoJavaLangObjectNull = false;

                registrationInfoJavaLangObjectNull = (registrationInfo) != (null);
                if ((dirtyFlags & 0x28L) != 0) {
                    if (registrationInfoJavaLangObjectNull) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }

                if (registrationInfo != null) {
                    registrationInfoFirstName = registrationInfo.firstName;
                    registrationInfoAccountName = registrationInfo.accountName;
                    registrationInfoAdditionalInfo = registrationInfo.additionalInfo;
                    registrationInfoLastName = registrationInfo.lastName;
                }

                // read registrationInfo != null ? View.VISIBLE : View.GONE
                mboundView2RegistrationInfoJavaLangObjectNullViewVISIBLEViewGONE = ((registrationInfoJavaLangObjectNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Marks 0x20000 only when the organization code is required, so the registrationInfo null
        // test below runs only in that case. Otherwise registrationInfoNull stays false.
        if ((dirtyFlags & 0x38L) != 0) {

                if ((dirtyFlags & 0x38L) != 0) {
                        if (isOrganizationCodeRequired) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                }
        }
        if ((dirtyFlags & 0x8000L) != 0) {



                if (selectedCommunity != null) {
                        // read selectedCommunity.displayName
                        fieldCommunitySelectedCommunityDisplayName = selectedCommunity.displayName;
                }
        }
        if ((dirtyFlags & 0x20000L) != 0) {



                // read registrationInfo == null
                registrationInfoNull = (registrationInfo) == (null);
        }
        // Chooses the community button text: the displayName read under 0x8000, or the hint string
        // from resources when no community is selected. Example: with selectedCommunity null,
        // 0x4000 is set instead of 0x8000, displayName is never read and the hint is used.
        if ((dirtyFlags & 0x21L) != 0) {



                if (selectedCommunityJavaLangObjectNull) {
                        // read selectedCommunity != null ? selectedCommunity.displayName : @string/social_detail_community_hint
                        fieldCommunityText = fieldCommunitySelectedCommunityDisplayName;
                    }
                else {
                        // read selectedCommunity != null ? selectedCommunity.displayName : @string/social_detail_community_hint
                        fieldCommunityText = fieldCommunity.getResources().getString(R.string.social_detail_community_hint);
                }
        }
        // The organization section is shown only when a code is required and no registration info
        // exists. Example: required true and info null gives true && true, so VISIBLE. After
        // setRegistrationInfo with a value, bit 0x8 hits 0x38, registrationInfoNull becomes false
        // and the section turns GONE. With required false the test short-circuits to GONE.
        if ((dirtyFlags & 0x38L) != 0) {
            // read isOrganizationCodeRequired ? registrationInfo == null : false
            final boolean organizationCodeShown = isOrganizationCodeRequired && registrationInfoNull;
            if ((dirtyFlags & 0x38L) != 0) {
                if (organizationCodeShown) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            isOrganizationCodeRequiredRegistrationInfoNullViewVISIBLEViewGONE = ((organizationCodeShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // View updates come after all values are computed. Each is gated by the same mask as its
        // computation, so views whose inputs did not change are not rewritten.
        if ((dirtyFlags & 0x24L) != 0) {

            this.buttonVerificationVoice.setVisibility(buttonVerificationVoiceHasVerificationCodeRequestedViewVISIBLEViewGONE);
            this.fieldPhoneVerificationCode.setVisibility(buttonVerificationVoiceHasVerificationCodeRequestedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.fieldCommunity, fieldCommunityText);
        }
        // Sets all four texts and the scroll view's visibility together, since they all come from
        // registrationInfo.
        if ((dirtyFlags & 0x28L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.fieldFirstNameData, registrationInfoFirstName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fieldFreeText, registrationInfoAdditionalInfo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fieldLastNameData, registrationInfoLastName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fieldUserNameData, registrationInfoAccountName);
            this.mboundView2.setVisibility(mboundView2RegistrationInfoJavaLangObjectNullViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            this.layoutVerificationCode.setVisibility(layoutVerificationCodeIsVerificationCodeRequiredViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            this.mboundView1.setVisibility(isOrganizationCodeRequiredRegistrationInfoNullViewVISIBLEViewGONE);
        }
    }

    @NonNull
    public static FragmentSocialDetailsBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSocialDetailsBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, boolean attachToRoot, @Nullable final android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentSocialDetailsBinding>inflate(inflater, R.layout.fragment_social_details, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentSocialDetailsBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSocialDetailsBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_social_details, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentSocialDetailsBinding bind(@NonNull final View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSocialDetailsBinding bind(@NonNull final View view, @Nullable final android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_social_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSocialDetailsBinding(bindingComponent, view);
    }
}
