/*
 * Collects and submits the registration details of a user who signed in with a social login token.
 * Prefilled details are fetched by a loader, either at once or only after an organization code is
 * confirmed; the user then picks a community from a searchable dialog, requests a phone
 * verification and enters the code. Four loaders, each with its own id and long-lived callback
 * object, run the network operations off the main thread and report back as an OperationResult
 * with a status. A phone verification must succeed before submitting, because submit needs the
 * verification id and the number it was sent to. Submit exchanges the code for a token and
 * registers, then opens the main content on success.
 */
package com.pelrenex.shai.app.setup.social;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.core.os.Bundles;
import com.pelrenex.core.utils.EditTexts;
import com.pelrenex.core.utils.TextViews;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.content.OperationErrorConverter;
import com.pelrenex.shai.content.Status;
import com.pelrenex.shai.databinding.FragmentSocialDetailsBinding;
import com.pelrenex.shai.model.Community;
import com.pelrenex.shai.model.UserRegistrationInfo;
import com.pelrenex.shai.model.login.TokenLoginParams;
import com.pelrenex.shai.network.service.results.TokenVerificationResponse;
import com.pelrenex.shai.operation.OperationResult;
import com.pelrenex.shai.operation.accounts.CallAndSpellOperation;
import com.pelrenex.shai.operation.accounts.CodeVerificationOperation;
import com.pelrenex.shai.operation.accounts.RegistrationOperation;
import com.pelrenex.shai.operation.accounts.RegistrationParams;
import com.pelrenex.shai.operation.accounts.SocialUserDetailsOperation;
import com.pelrenex.shai.operation.accounts.VerifyPhoneOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;
import com.pelrenex.shai.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The login params and the org-code flag come from the fragment arguments. The verification id,
 * the last verified number and the registration info are the state that the loader callbacks write
 * and submitDetails reads.
 */
public class UserDetailFragment extends BaseFragment {
    private static final String TAG = UserDetailFragment.class.getSimpleName();
    /**
     * Key under which the loaded registration info is saved in onSaveInstanceState and read back
     * in onActivityCreated.
     */
    private static final String INSTANCE_STATE_USER_REGISTRATION_INFO = "user_registration_info";


    /**
     * These ids keep the four loaders apart in one LoaderManager. Each callback destroys its
     * loader by this id once a result arrives, so the next request starts a fresh loader.
     */
    private static final int LOADER_ID_USER_DETAILS = 1;
    private static final int LOADER_ID_REGISTRATION = 2;
    private static final int LOADER_ID_VERIFY_PHONE = 3;
    private static final int LOADER_ID_CALL_AND_SPELL = 4;


    /**
     * Minimum length for the entered verification code. submitDetails rejects shorter codes but
     * does not reject longer ones.
     */
    private static final int PHONE_VERIFICATION_CODE_LENGTH = 6;

    /**
     * Keys of the args Bundles built by submitDetails and requestUserDetails and read back in the
     * matching onCreateLoader. The phone and call-and-spell loaders take no args and read fields
     * instead.
     */
    private static final String LOADER_ARGS_LOGIN_PARAMS = "loader_args_login_params";
    private static final String LOADER_ARGS_ORG_CODE = "loader_args_org_code";
    private static final String LOADER_ARGS_REGISTRATION_INFO = "loader_args_registration_info";
    private static final String LOADER_ARGS_PHONE_VERIFICATION_ID = "loader_args_phone_verification_id";
    private static final String LOADER_ARGS_PHONE_VERIFICATION_CODE = "loader_args_phone_verification_code";

    /**
     * Read once in onCreate, defaulting to false. onActivityCreated uses it to decide whether
     * details are fetched at once or only after an organization code is confirmed.
     */
    private Boolean mIsOrgCodeRequired;
    private TokenLoginParams mTokenLoginParams;

    private RegistrationInfoCallback mInfoCallback = new RegistrationInfoCallback();
    private VerifyPhoneCallback mVerifyPhoneCallback = new VerifyPhoneCallback();
    private CallAndSpellCallback mCallAndSpellCallback = new CallAndSpellCallback();
    
    private View mContentLayout;
    private View mLoadingIndicator;
    private FragmentSocialDetailsBinding mBinding;
    private RegistrationCallback mRegistrationCallback = new RegistrationCallback();
    private UserRegistrationInfo mRegistrationInfo;
    /**
     * Set together when a phone verification succeeds; on failure only the id is cleared.
     * submitDetails checks both, and neither is written by onSaveInstanceState.
     */
    private String mVerificationId = null;
    private String mLastSentPhoneNumber = null;
    private static final String SEARCHABLE_LIST_DIALOG_TAG = "SearchableDialogTag";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values come from the fragment arguments, with null login params and false for the
        // org-code flag as the defaults when absent.
        mTokenLoginParams =
                Bundles.getParcelable(
                        getArguments(),
                        "extra_login_params",
                        null);

        mIsOrgCodeRequired =
                Bundles.getBoolean(
                        getArguments(),
                        "extra_type_new_creds_and_org_code_required",
                        false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_social_details, container, false);

        mContentLayout = mBinding.getRoot().findViewById(R.id.layout_content_container);
        mLoadingIndicator = mBinding.getRoot().findViewById(R.id.layout_loading_indicator);

        // The confirm button and the keyboard Go action both validate the organization code before
        // fetching details with it.
        mBinding.buttonOrgCodeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOrganizationCodeValid()) {
                    requestUserDetails();
                }
            }
        });

        mBinding.fieldOrgCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (isOrganizationCodeValid()) {
                        requestUserDetails();
                    }
                }

                // Returning false reports the action as not consumed, so the keyboard's default
                // handling still runs.
                return false;
            }
        });

        mBinding.fieldCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommunityDialog();
            }
        });

        mBinding.buttonAdditionalInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdditionalInfo();
            }
        });

        mBinding.buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDetails();
            }
        });

        // The verification code is always marked as required here; nothing else in this class
        // changes that flag.
        mBinding.setIsVerificationCodeRequired(true);

        mBinding.buttonVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new verification is requested only when the formatted number differs, ignoring
                // case, from the number of the last successful verification. Tapping again for an
                // already verified number does nothing. When both are null (no number entered and
                // none verified), the check also counts as unchanged, so no request and no
                // validation toast follow.
                String formattedPhoneNumber = getFormattedPhoneNumber();
                boolean phoneNumberNotChanged = mLastSentPhoneNumber == formattedPhoneNumber
                        || (mLastSentPhoneNumber != null
                        && mLastSentPhoneNumber.equalsIgnoreCase(formattedPhoneNumber));

                if (!phoneNumberNotChanged) {
                    requestVerifyingPhoneNumber();
                }
            }
        });

        mBinding.buttonVerificationVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCallAndSpell();
            }
        });

        // Restyles views that live inside the country code picker, so it must run after the
        // binding has been inflated.
        adjustCountryCodePickerView();

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // A restored info takes precedence over any fetch. setRegistrationInfo re-sorts and
        // rebuilds the community list from it, using mBinding, which onCreateView has already set.
        UserRegistrationInfo restored =
                Bundles.getParcelable(
                        savedInstanceState,
                        INSTANCE_STATE_USER_REGISTRATION_INFO,
                        null);
        if (restored != null) {
            setRegistrationInfo(restored);
        }


        mBinding.setIsOrganizationCodeRequired(mIsOrgCodeRequired);
        mBinding.setRegistrationInfo(mRegistrationInfo);

        // With no saved info, the org-code flow shows the form and waits for input, while the
        // other flow fetches details immediately. With restored info, neither flow makes a
        // request.
        if (mIsOrgCodeRequired) {
            if (mRegistrationInfo == null) {
                showView(mContentLayout);
            }
        } else {
            if (mRegistrationInfo == null) {
                requestUserDetails();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a non-null info is saved, so when nothing was loaded before, onActivityCreated sees
        // null and either refetches or shows the form.
        if (mRegistrationInfo != null) {
            outState.putParcelable(INSTANCE_STATE_USER_REGISTRATION_INFO, mRegistrationInfo);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Display names of the loaded communities, in the order of mRegistrationInfo.communities.
     * setRegistrationInfo refills the list, and it is shown through a new adapter each time the
     * dialog opens.
     */
    private ArrayAdapter<String> mCommunitiesAdapter;
    private final List<String> mCommunities = new ArrayList<>();

    private void showCommunityDialog() {

        // Creates a fresh adapter over the shared mCommunities list every time the dialog is
        // shown.
        mCommunitiesAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.select_dialog_singlechoice, mCommunities);

        SearchableListDialog searchableListDialog = SearchableListDialog.newInstance(null);
        searchableListDialog.setOnSearchableItemClickListener(new SearchableListDialog.SearchableItem() {
            @Override
            public void onSearchableItemClicked(Object item, int position) {
                // The clicked item is matched back to a Community by its display name among the
                // loaded communities. The loop does not stop at the first match, so with duplicate
                // names the last one in sorted order is selected.
                for(Community c : mRegistrationInfo.communities){
                    // Only a community whose name equals the clicked text is selected.
                    if(c.displayName != null && c.displayName.equals(item)){
                        mBinding.setSelectedCommunity(c);
                    }
                }

            }
        });
        searchableListDialog.setTitle(getResources().getString(R.string.social_details_list_community));
        // The positive button is labelled with the platform cancel text in upper case.
        searchableListDialog.setPositiveButton(getString(android.R.string.cancel).toUpperCase());
        searchableListDialog.setListAdapter(mCommunitiesAdapter);
        searchableListDialog.show(getFragmentManager(), SEARCHABLE_LIST_DIALOG_TAG);

    }

    public void removeSearchableDialog() {
        final FragmentManager fragmentManager = getFragmentManager();
        // The dialog is found by the same tag showCommunityDialog uses. It is removed only when
        // present and added, so calling this with no dialog open does nothing.
        final Fragment searchableSpinnerDialog = fragmentManager.findFragmentByTag(SEARCHABLE_LIST_DIALOG_TAG);

        if (searchableSpinnerDialog != null && searchableSpinnerDialog.isAdded()) {
            fragmentManager.beginTransaction().remove(searchableSpinnerDialog).commit();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The community dialog is removed every time the fragment pauses, so it never stays open
        // across a pause.
        removeSearchableDialog();
    }

    private void showAdditionalInfo() {
        // Informational dialog only: its button just dismisses it, and nothing is stored or
        // changed.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.social_details_dialog_additional_info)
                .setCancelable(true)
                .setPositiveButton(
                        R.string.social_details_dialog_additional_info_confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    /**
     * Sorts the communities in place by display name, then rebuilds mCommunities in the same
     * order. compareTo and contains are called on each displayName, so every community needs a
     * non-null name.
     */
    public void setRegistrationInfo(UserRegistrationInfo registrationInfo) {
        mRegistrationInfo = registrationInfo;

        Collections.sort(mRegistrationInfo.communities, new Comparator<Community>() {
            @Override
            public int compare(Community o1, Community o2) {
                return  o1.displayName.compareTo(o2.displayName);
            }
        });

        mCommunities.clear();
        for(Community c : mRegistrationInfo.communities){
            // A name containing the fixed prefix text has its first eight characters (the prefix's
            // length) dropped, and the shortened name is written back into the Community itself.
            // Because the dialog list and the objects matched on click hold the same text,
            // selection by name still finds it. Sorting ran before this step, so a shortened name
            // keeps the position of its prefixed form.
            if(c.displayName.contains("Chabad, ")){
                c.displayName = c.displayName.substring(8, c.displayName.length());
                mCommunities.add(c.displayName);
            }else{
                mCommunities.add(c.displayName);
            }
        }
        mCommunitiesAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.select_dialog_singlechoice, mCommunities);
        // Pushing the info to the binding refreshes the form. mBinding must already exist, so this
        // is only valid after onCreateView.
        mBinding.setRegistrationInfo(mRegistrationInfo);
    }

    private void submitDetails() {
        // Values are read with null defaults: first and last name come from text views, the others
        // from edit fields and the picker.
        String firstName = TextViews.getText(mBinding.fieldFirstNameData, null);
        String lastName = TextViews.getText(mBinding.fieldLastNameData, null);
        String username = EditTexts.getText(mBinding.fieldUserNameData, null);
        String phone = getFormattedPhoneNumber();
        Community community = mBinding.getSelectedCommunity();
        String additionalInfo = EditTexts.getText(mBinding.fieldFreeText, null);

        // Verify that all fields are filled out.
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(getContext(), R.string.social_details_error_username, Toast.LENGTH_SHORT).show();
        } else if(community==null) {
            Toast.makeText(getContext(), R.string.social_details_error_community, Toast.LENGTH_SHORT).show();
        } else {
            // Check phone verification code.
            String verificationId = mVerificationId;
            // The current phone field is compared with the number the verification was sent to.
            // Editing the number after verifying therefore forces a new verification before
            // submit.
            if (TextUtils.isEmpty(verificationId) || !TextUtils.equals(phone, mLastSentPhoneNumber)) {
                Toast.makeText(getContext(), R.string.social_details_error_phone_verification_not_verified, Toast.LENGTH_SHORT).show();
            } else {
                String verificationCode = EditTexts.getText(mBinding.fieldPhoneVerificationCode, null);
                if (TextUtils.isEmpty(verificationCode)) {
                    Toast.makeText(getContext(), R.string.social_details_error_phone_verification_code_empty, Toast.LENGTH_SHORT).show();
                } else if (verificationCode.length() < PHONE_VERIFICATION_CODE_LENGTH) {
                    Toast.makeText(getContext(), R.string.social_details_error_phone_verification_code_short, Toast.LENGTH_SHORT).show();
                } else {
                    // Proceed with verification.

                    UserRegistrationInfo registrationInfo = new UserRegistrationInfo(
                            firstName,
                            lastName,
                            username,
                            phone,
                            additionalInfo,
                            (community!=null)?community.id:null,null);

                    // The organization code is read the same way as for the details request, even
                    // in a flow that needs no code.
                    String organizationCode = TextViews.getTimmedText(mBinding.fieldOrgCode, null);

                    Bundle args =
                            new BundleBuilder()
                                    .putParcelable(LOADER_ARGS_LOGIN_PARAMS, mTokenLoginParams)
                                    .putString(LOADER_ARGS_ORG_CODE, organizationCode)
                                    .putParcelable(
                                            LOADER_ARGS_REGISTRATION_INFO,
                                            registrationInfo)
                                    .putString(LOADER_ARGS_PHONE_VERIFICATION_ID, verificationId)
                                    .putString(LOADER_ARGS_PHONE_VERIFICATION_CODE, verificationCode)
                                    .build();

                    final LoaderManager loaderManager = getLoaderManager();
                    final Loader<OperationResult<Boolean>> modifyLoader =
                            loaderManager.getLoader(LOADER_ID_REGISTRATION);

                    // initLoader on an existing id would reuse the old loader and ignore the new
                    // args. restartLoader is used when a loader exists so that this submission's
                    // values are the ones sent.
                    if (modifyLoader != null) {
                        loaderManager.restartLoader(
                                LOADER_ID_REGISTRATION,
                                args,
                                mRegistrationCallback);
                    } else {
                        loaderManager.initLoader(
                                LOADER_ID_REGISTRATION,
                                args,
                                mRegistrationCallback);
                    }
                }
            }
        }
    }

    private void showLoadingIndication() {
        // The visibility check makes repeated calls harmless: a second show while the indicator is
        // up, or a hide while it is already gone, does no cross-fade.
        if (mLoadingIndicator.getVisibility() != View.VISIBLE) {
            crossFadeViews(mLoadingIndicator, mContentLayout);
        }
    }

    private void hideLoadingIndication() {
        if (mLoadingIndicator.getVisibility() == View.VISIBLE) {
            crossFadeViews(mContentLayout, mLoadingIndicator);
        }
    }

    public boolean isOrganizationCodeValid() {
        // The text from getTimmedText is tested. Null or empty shows the empty-code toast and
        // returns false; anything else is accepted.
        String orgCode = TextViews.getTimmedText(mBinding.fieldOrgCode, null);

        boolean isValid;
        if (TextUtils.isEmpty(orgCode)) {
            isValid = false;
            Toast.makeText(getContext(), R.string.social_detail_organization_code_error_empty, Toast.LENGTH_SHORT).show();
        } else {
            isValid = true;
        }

        return isValid;
    }

    private void requestUserDetails() {
        final LoaderManager loaderManager = getLoaderManager();

        // The organization code travels in the args rather than being read in the callback, so the
        // loader uses the value from the moment of the request.
        Bundle args =
                new BundleBuilder()
                        .putString(LOADER_ARGS_ORG_CODE, TextViews.getTimmedText(mBinding.fieldOrgCode, null))
                        .build();

        final Loader<OperationResult<UserRegistrationInfo>> loader =
                loaderManager.getLoader(LOADER_ID_USER_DETAILS);

        // Uses the same restart-or-init choice as submitDetails, so a newly entered code replaces
        // the args of an earlier loader.
        if (loader != null) {
            loaderManager.restartLoader(
                    LOADER_ID_USER_DETAILS,
                    args,
                    mInfoCallback);
        } else {
            loaderManager.initLoader(
                    LOADER_ID_USER_DETAILS,
                    args,
                    mInfoCallback);
        }
    }

    /**
     * Returns true when a problem was found and a toast already shown, checking for an empty
     * number first and then one PhoneUtils rejects. Callers proceed only when it returns false.
     */
    private boolean isValidatingPhoneNumberShowsError() {
        boolean hasError;

        String formattedPhoneNumber = getFormattedPhoneNumber();
        if (TextUtils.isEmpty(formattedPhoneNumber)) {
            hasError = true;

            Toast.makeText(getContext(), R.string.social_detail_phone_error_empty, Toast.LENGTH_SHORT).show();
        } else if (!PhoneUtils.isValid(formattedPhoneNumber)) {
            hasError = true;

            Toast.makeText(getContext(), R.string.social_detail_phone_error_invalid, Toast.LENGTH_SHORT).show();
        } else {
            hasError = false;
        }

        return hasError;

    }

    private void requestVerifyingPhoneNumber() {
        boolean hasError = isValidatingPhoneNumberShowsError();

        if (!hasError) {
            final LoaderManager loaderManager = getLoaderManager();

            final Loader<OperationResult<String>> verifyLoader = loaderManager.getLoader(LOADER_ID_VERIFY_PHONE);
            // Passes no args; VerifyPhoneCallback reads the current formatted number when it
            // creates the loader.
            if (verifyLoader != null) {
                loaderManager.restartLoader(LOADER_ID_VERIFY_PHONE, null, mVerifyPhoneCallback);
            } else {
                loaderManager.initLoader(LOADER_ID_VERIFY_PHONE, null, mVerifyPhoneCallback);
            }
        }
    }

    private void requestCallAndSpell() {
        boolean hasError = isValidatingPhoneNumberShowsError();

        if (!hasError) {
            // A call-and-spell request needs the id from a successful verification, so it is
            // refused until one has succeeded.
            if (TextUtils.isEmpty(mVerificationId)) {
                Toast.makeText(getContext(), R.string.social_detail_phone_error_invalid_verification_id, Toast.LENGTH_SHORT).show();
            } else {
                final LoaderManager loaderManager = getLoaderManager();

                final Loader<OperationResult<Void>> callAndSpell = loaderManager.getLoader(LOADER_ID_CALL_AND_SPELL);
                if (callAndSpell != null) {
                    loaderManager.restartLoader(LOADER_ID_CALL_AND_SPELL, null, mCallAndSpellCallback);
                } else {
                    loaderManager.initLoader(LOADER_ID_CALL_AND_SPELL, null, mCallAndSpellCallback);
                }

                // The code is marked as requested as soon as the request starts, before any result
                // arrives.
                mBinding.setHasVerificationCodeRequested(true);
            }
        }
    }

    private void adjustCountryCodePickerView() {
        // Change the font color to white.
        // Hide the down arrow. Make the background transparent.

        View rootView = mBinding.getRoot();

        Resources res = getResources();
        Resources.Theme theme = getActivity().getTheme();

        // Each inner view is looked up by id and changed only if found, so a picker layout missing
        // one of them is skipped without error.
        final TextView textCountryCode = (TextView) rootView.findViewById(R.id.textView_selectedCountry);
        if (textCountryCode != null) {
            textCountryCode.setTextColor(ResourcesCompat.getColor(res, android.R.color.white, theme));
        }

        final ImageView imageCountryCodePickerArrow = (ImageView) rootView.findViewById(R.id.imageView_arrow);
        if (imageCountryCodePickerArrow != null) {
            imageCountryCodePickerArrow.setVisibility(View.GONE);
        }

        final View clickableLayout = rootView.findViewById(R.id.rlClickConsumer);
        if (clickableLayout != null) {
            clickableLayout.setBackground(ResourcesCompat.getDrawable(res, R.drawable.bg_transparent, theme));
        }
    }

    @Nullable
    private String getFormattedPhoneNumber() {
        // Joins the picker's country code with the raw field text through PhoneUtils.
        // Verification, call-and-spell and submit all use this value.
        String countryCode = mBinding.buttonPhoneCountryCode.getSelectedCountryCode();
        String rawPhoneNumber = EditTexts.getText(mBinding.fieldPhoneNumber, null);

        String formattedPhoneNumber = PhoneUtils.formatRawPhoneNumber(countryCode, rawPhoneNumber);
        return formattedPhoneNumber;
    }

    /**
     * Drives the details fetch. It shows the loading view when the loader is created and hides it
     * on finish; on success the info fills the form.
     */
    private class RegistrationInfoCallback
            implements LoaderManager.LoaderCallbacks<OperationResult<UserRegistrationInfo>> {
        @Override
        public Loader<OperationResult<UserRegistrationInfo>> onCreateLoader(int id, Bundle args) {
            showLoadingIndication();

            String organizationCode = Bundles.getString(args, LOADER_ARGS_ORG_CODE, null);
            return new RegistrationInfoLoader(getActivity(), mTokenLoginParams, organizationCode);
        }

        @Override
        public void onLoadFinished(Loader<OperationResult<UserRegistrationInfo>> loader,
                                   OperationResult<UserRegistrationInfo> result) {
            // Results that arrive while the activity is finishing are dropped. Destroying the
            // loader right away means a later requestUserDetails goes through initLoader with
            // fresh args, and the finished result is not delivered again.
            if (!getActivity().isFinishing()) {
                getLoaderManager().destroyLoader(LOADER_ID_USER_DETAILS);

                hideLoadingIndication();

                // Only DONE and ERROR are handled; any other status just hides the loading view.
                switch (result.status) {
                    case DONE:
                        setRegistrationInfo(result.data);
                        break;
                    case ERROR:
                        Toast.makeText(getActivity(), result.error.message, Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<OperationResult<UserRegistrationInfo>> loader) {
        }
    }

    /**
     * Fetches prefilled details with the token params and organization code. The other three
     * RegistrationParams values are passed as null.
     */
    private static class RegistrationInfoLoader extends AsyncTaskLoader<OperationResult<UserRegistrationInfo>> {
        final TokenLoginParams tokenParams;
        final String organizationCode;

        public RegistrationInfoLoader(Context context, TokenLoginParams params, String organizationCode) {
            super(context);

            this.tokenParams = params;
            this.organizationCode = organizationCode;
        }

        @Override
        protected void onStartLoading() {
            // forceLoad on every start means the operation runs again whenever this loader is
            // restarted while it still exists, unlike RegistrationLoader, which caches its result.
            forceLoad();
        }

        @Override
        public OperationResult<UserRegistrationInfo> loadInBackground() {
            OperationResult<UserRegistrationInfo> result;

            try {
                UserRegistrationInfo data =
                        new SocialUserDetailsOperation(getContext()).execute(
                                new RegistrationParams(tokenParams, organizationCode, null, null, null));

                result = new OperationResult<>(Status.DONE, null, data);
            } catch (OperationException e) {
                // An OperationException becomes an ERROR result with a converted error, so
                // callbacks can show result.error.message. Other exceptions are not caught here.
                result = new OperationResult<>(Status.ERROR, OperationErrorConverter.convert(e), null);
            }

            return result;
        }
    }

    private class VerifyPhoneCallback
            implements LoaderManager.LoaderCallbacks<OperationResult<String>> {

        @Override
        public Loader<OperationResult<String>> onCreateLoader(int id, Bundle args) {
            // The number is read now and kept in the loader, so it records exactly what was sent
            // even if the field changes before the result arrives.
            return new VerifyPhoneLoader(getActivity(), mTokenLoginParams, getFormattedPhoneNumber());
        }

        @Override
        public void onLoadFinished(Loader<OperationResult<String>> loader, OperationResult<String> result) {
            if (!getActivity().isFinishing()) {
                getLoaderManager().destroyLoader(LOADER_ID_VERIFY_PHONE);

                switch (result.status) {
                    case DONE:
                        mVerificationId = result.data;
                        // The last sent number is taken from the loader, not the field.
                        // submitDetails later compares the field against it.
                        mLastSentPhoneNumber = ((VerifyPhoneLoader)loader).phoneNumber;

                        mBinding.setHasVerificationCodeRequested(true);
                        break;
                    case ERROR:
                        // On failure the id is cleared but the last sent number is kept. Submit is
                        // still refused, because it needs a non-empty id.
                        mVerificationId = null;
                        mBinding.setHasVerificationCodeRequested(false);

                        Toast.makeText(getActivity(), result.error.message, Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<OperationResult<String>> loader) {

        }
    }

    /**
     * Sends the verification request for one number and returns the verification id string the
     * operation yields.
     */
    private static class VerifyPhoneLoader extends AsyncTaskLoader<OperationResult<String>> {
        final TokenLoginParams tokenParams;
        final String phoneNumber;

        public VerifyPhoneLoader(Context context, TokenLoginParams tokenParams, String phoneNumber) {
            super(context);

            this.tokenParams = tokenParams;
            this.phoneNumber = phoneNumber;
        }

        @Override
        protected void onStartLoading() {
            forceLoad();
        }

        @Override
        public OperationResult<String> loadInBackground() {
            OperationResult<String> result;

            try {
                String data = new VerifyPhoneOperation(getContext()).execute(new VerifyPhoneOperation.Params(tokenParams, phoneNumber));
                result = new OperationResult<>(Status.DONE, null, data);
            } catch (OperationException e) {
                result = new OperationResult<>(Status.ERROR, OperationErrorConverter.convert(e), null);
            }

            return result;
        }
    }


    /**
     * Only reports errors; a successful result has no data and changes no state.
     */
    private class CallAndSpellCallback
            implements LoaderManager.LoaderCallbacks<OperationResult<Void>> {

        @Override
        public Loader<OperationResult<Void>> onCreateLoader(int id, Bundle args) {
            // Uses the number currently in the field and the id from the last successful
            // verification.
            return new CallAndSpellLoader(getActivity(), mTokenLoginParams, getFormattedPhoneNumber(), mVerificationId);
        }

        @Override
        public void onLoadFinished(Loader<OperationResult<Void>> loader, OperationResult<Void> result) {
            if (!getActivity().isFinishing()) {
                getLoaderManager().destroyLoader(LOADER_ID_CALL_AND_SPELL);

                switch (result.status) {
                    case DONE:
                        break;
                    case ERROR:
                        Toast.makeText(getActivity(), result.error.message, Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<OperationResult<Void>> loader) {

        }
    }

    /**
     * Runs CallAndSpellOperation with the token params, number and verification id. Its result
     * carries no data.
     */
    private static class CallAndSpellLoader extends AsyncTaskLoader<OperationResult<Void>> {
        final TokenLoginParams tokenParams;
        final String phoneNumber;
        final String verificationId;

        public CallAndSpellLoader(Context context, TokenLoginParams tokenParams, String phoneNumber, String verificationId) {
            super(context);

            this.tokenParams = tokenParams;
            this.phoneNumber = phoneNumber;
            this.verificationId = verificationId;
        }

        @Override
        protected void onStartLoading() {
            forceLoad();
        }

        @Override
        public OperationResult<Void> loadInBackground() {
            OperationResult<Void> result;

            try {
                new CallAndSpellOperation(getContext()).execute(
                        new CallAndSpellOperation.Params(tokenParams, phoneNumber, verificationId));

                result = new OperationResult<>(Status.DONE, null, null);
            } catch (OperationException e) {
                result = new OperationResult<>(Status.ERROR, OperationErrorConverter.convert(e), null);
            }

            return result;
        }
    }

    /**
     * Runs the final submit. On success the loading view stays up, because the activity finishes.
     */
    private class RegistrationCallback implements LoaderManager.LoaderCallbacks<OperationResult<Boolean>> {
        @Override
        public Loader<OperationResult<Boolean>> onCreateLoader(int id, Bundle args) {
            showLoadingIndication();

            // Values come from the args built in submitDetails rather than from the fields, so the
            // loader sends exactly what was validated.
            TokenLoginParams loginParams = args.getParcelable(LOADER_ARGS_LOGIN_PARAMS);
            UserRegistrationInfo registrationInfo = args.getParcelable(LOADER_ARGS_REGISTRATION_INFO);
            String organizationCode = Bundles.getString(args, LOADER_ARGS_ORG_CODE, null);
            String verificationId = Bundles.getString(args, LOADER_ARGS_PHONE_VERIFICATION_ID, null);
            String verificationCode = Bundles.getString(args, LOADER_ARGS_PHONE_VERIFICATION_CODE, null);

            return new RegistrationLoader(
                    getActivity(),
                    loginParams,
                    organizationCode,
                    registrationInfo,
                    verificationId,
                    verificationCode);
        }

        @Override
        public void onLoadFinished(Loader<OperationResult<Boolean>> loader, OperationResult<Boolean> result) {
            if (!getActivity().isFinishing()) {
                getLoaderManager().destroyLoader(LOADER_ID_REGISTRATION);

                switch (result.status) {
                    case DONE:
                        // On success the main content is started and this activity is finished;
                        // the loading indicator is not hidden in that case.
                        getNavigationManager().startMainContentActivity();
                        getActivity().finish();
                        break;
                    case ERROR:
                        // On error the form comes back so the user can correct it. Submitting
                        // again restarts the loader with new args.
                        hideLoadingIndication();

                        Toast.makeText(getActivity(), result.error.message, Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<OperationResult<Boolean>> loader) {

        }
    }

    /**
     * Unlike the other loaders, it caches the delivered result, so a restart does not repeat the
     * code check and registration.
     */
    private static class RegistrationLoader extends AsyncTaskLoader<OperationResult<Boolean>> {
        final TokenLoginParams tokenParams;
        final String organizationCode;
        final UserRegistrationInfo registrationInfo;
        final String verificationId;
        final String verificationCode;

        public RegistrationLoader(Context context,
                                  TokenLoginParams params,
                                  String organizationCode,
                                  UserRegistrationInfo registrationInfo,
                                  String verificationId,
                                  String verificationCode) {
            super(context);

            this.tokenParams = params;
            this.organizationCode = organizationCode;
            this.registrationInfo = registrationInfo;
            this.verificationId = verificationId;
            this.verificationCode = verificationCode;
        }

        private OperationResult<Boolean> deliveredResult;
        private boolean loadStarted;

        @Override
        protected void onStartLoading() {
            // On a restart after delivery, the cached result is handed back. loadStarted prevents
            // a second forceLoad while the first load is still running.
            if (deliveredResult != null) {
                deliverResult(deliveredResult);
            } else if (!loadStarted) {
                loadStarted = true;
                forceLoad();
            }
        }

        @Override
        public void deliverResult(OperationResult<Boolean> data) {
            // Every delivered result is remembered before being passed on, which feeds the cache
            // checked in onStartLoading.
            deliveredResult = data;
            super.deliverResult(data);
        }

        @Override
        public OperationResult<Boolean> loadInBackground() {
            OperationResult<Boolean> result;

            try {
                // The verification code is first exchanged for a token tied to the verification
                // id. Registration runs only if that succeeds, sending both the id and the token
                // with the details. An OperationException from either step yields ERROR with data
                // false.
                TokenVerificationResponse response =
                        new CodeVerificationOperation(
                                getContext(),
                                verificationId).execute(verificationCode);

                String verificationToken = response.verificationToken;
                new RegistrationOperation(getContext()).execute(
                        new RegistrationParams(tokenParams,
                                organizationCode,
                                registrationInfo,
                                verificationId,
                                verificationToken));

                result = new OperationResult<>(Status.DONE, null, true);
            } catch (OperationException e) {
                result = new OperationResult<>(Status.ERROR, OperationErrorConverter.convert(e), false);
            }

            return result;
        }
    }
}
