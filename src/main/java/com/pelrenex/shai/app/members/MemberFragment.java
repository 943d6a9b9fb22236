/*
 * Shows one user's profile, taken from the URI in the hosting activity's intent, and offers
 * message, email, call and map actions for that user. A CursorLoader reads the profile columns;
 * when its first row arrives the binding is filled, the call and place buttons are enabled or
 * disabled, and the content is shown, or an error if no row comes back. After the first successful
 * load a second loader runs a secured profile operation in the background. A flag kept in the
 * saved instance state ensures that second loader is started no more than once per fragment state,
 * including after recreation.
 */
package com.pelrenex.shai.app.members;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrenex.core.content.ContentUrisHelper;
import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.core.os.Bundles;
import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.core.utils.Uris;
import com.pelrenex.core.utils.Views;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentFragment;
import com.pelrenex.shai.app.email.ComposeMailActivity;
import com.pelrenex.shai.app.map.MapItemActivity;
import com.pelrenex.shai.content.ChatContract;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.databinding.FragmentMemberBinding;
import com.pelrenex.shai.operation.SecuredProfileOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;
import com.pelrenex.shai.utils.Environments;
import com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter;

/**
 * Simple fragment subclass for viewing a profile's detailed info.
 *
 */
public class MemberFragment extends ContentFragment {

    //region Constants
    private static final String TAG = MemberFragment.class.getSimpleName();
    /**
     * Key under which mSecuredDataLoaded survives recreation.
     */
    private static final String INSTANCE_STATE_SECURED_DATA_LOADED = "instance_state_secured_data_loaded";
    private static final int LOADER_ID_USER_DATA = 1000;
    /**
     * Distinct id so the secured loader does not replace the profile loader.
     */
    private static final int LOADER_ID_SECURED_USER_DATA = LOADER_ID_USER_DATA + 1;

    //Projection
    private static final String[] PROJECTION_PROFILE = {
            "users.content_id",
            "users.full_name",
            "users.label",
            "users.image_url",
            "users.account_name",
            "users.role",
            "users.community",
            "users.phone_number",
            "users.emergency_contacts",
            "users.blood_type",
            "users.height",
            "users_chat_presence.is_presence",
            ContentContract.getDefaultLocationProjectionValue("users_locations.latitude"),
            ContentContract.getDefaultLocationProjectionValue("users_locations.longitude")
    };
    /**
     * Inner, not static, because it writes into this fragment's binding and fields.
     */
    private final MemberLoaderCallbacks mMemberLoaderCallbacks = new MemberLoaderCallbacks();
    /**
     * Built in onCreate, since it needs the context and content id.
     */
    private SecuredProfileLoaderCallbacks mSecuredProfileLoaderCallbacks;
    //endregion

    //region Fields
    private static final int PROJECTION_PROFILE_INDEX_CONTENT_ID = 0;
    /**
     * Last path segment of mUri; passed to the secured profile operation.
     */
    private String mContentId;
    private FragmentMemberBinding mBinding;
    private Uri mUri;
    private String mUserName;
    private String mAccountName;
    /**
     * Set to true just before the secured loader is first started.
     */
    private boolean mSecuredDataLoaded = false;
    private String mPhoneNumber;
    /**
     * Indexes 1 to 13 must match the order of PROJECTION_PROFILE, together with the content id
     * index 0 above.
     */
    private static final int PROJECTION_INDEX_FULL_NAME = 1;
    private static final int PROJECTION_INDEX_LABEL = 2;
    private static final int PROJECTION_INDEX_IMAGE_URL = 3;
    private static final int PROJECTION_INDEX_ACCOUNT_NAME = 4;
    private static final int PROJECTION_INDEX_ROLE = 5;
    private static final int PROJECTION_INDEX_COMMUNITY = 6;
    private static final int PROJECTION_INDEX_PHONE = 7;
    private static final int PROJECTION_INDEX_EMERGENCY_CONTACTS = 8;
    private static final int PROJECTION_INDEX_BLOOD_TYPE = 9;
    private static final int PROJECTION_INDEX_HEIGHT = 10;
    private static final int PROJECTION_INDEX_CHAT_PRESENCE = 11;
    private static final int PROJECTION_INDEX_LATITUDE = 12;
    private static final int PROJECTION_INDEX_LONGITUDE = 13;
    //endregion

    //region Lifecycle
    public MemberFragment() {
        // Required empty public constructor
    } //MemberFragment()

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the hosting activity's intent to carry the user URI; with no data, mUri is null
        // and the next line throws.
        mUri = getActivity().getIntent().getData();
        mContentId = mUri.getLastPathSegment();
        mSecuredProfileLoaderCallbacks = new SecuredProfileLoaderCallbacks(getContext(), mContentId);
    } //onCreate()
    //endregion

    //region Views
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_member, container, false);
        View view = mBinding.getRoot();

        //set images
        Views.requestMeasures(mBinding.profileSettingsHeaderBg, new Views.ViewMeasureCallback<ImageView>() {
            @Override
            public void onSizesAvailable(ImageView view) {
                // Loads the background only once the view has a positive width and height.
                if(view.getWidth() > 0 && view.getHeight() > 0) {
                    ImageViewBindingAdapter.loadImageResize(view, "file:///android_asset/bg_login.jpg");
                }
            }
        });

        mBinding.buttonMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from mUri at click time, not from the loaded row.
                String userId = mUri.getLastPathSegment();

                if(TextUtils2.isNotEmpty(userId)) {
                    Uri conversationUri = ContentUrisHelper.withAppendedId(ChatContract.Conversation.CONTENT_URI, userId);
                    // The label extra is sent only when the loaded label column is non-empty;
                    // before the load finishes mAccountName is null and no extra goes with the
                    // event.
                    Bundle extra = null;
                    if (TextUtils2.isNotEmpty(mAccountName)) {
                        extra = new BundleBuilder().putString("label", mAccountName).build();
                    }
                    getNavigationManager().onEvent(conversationUri, Intent.ACTION_VIEW, null, extra);
                }
            }
        });

        mBinding.buttonEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ComposeMailActivity.class);
                // Rebuilds a user content URI from the last path segment instead of passing mUri
                // itself, so the mail screen always receives a user content URI.
                Uri data = ContentUrisHelper.withAppendedId(ContentContract.User.CONTENT_URI, mUri.getLastPathSegment());
                intent.setData(data);
                intent.setAction("email_member_view");
                startActivity(intent);
            }
        });

        mBinding.buttonCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the profile loads mPhoneNumber is null and the click does nothing.
                if(TextUtils2.isNotEmpty(mPhoneNumber)) {
                    startActivity(new Intent(Intent.ACTION_CALL, Uris.constructTelephoneUri(mPhoneNumber)));
                }
            }
        });

        mBinding.buttonPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enabled only when the loaded row has both coordinates different from -10000.0.
                if(v.isEnabled()) {
                    Intent intent = new Intent(v.getContext(), MapItemActivity.class);
                    intent.setData(mUri);
                    startActivity(intent);
                }
            }
        });

        setManageContentView(view);
        return view;
    } //onCreateView()
    //endregion

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the flag from saved state, defaulting to false on first creation, before the
        // loader can deliver a row.
        mSecuredDataLoaded = Bundles.getBoolean(savedInstanceState, INSTANCE_STATE_SECURED_DATA_LOADED, false);
        getLoaderManager().initLoader(LOADER_ID_USER_DATA, null, mMemberLoaderCallbacks);
    } //onActivityCreated()

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Guarded because the flag is written only into a non-null bundle.
        if(outState != null) {
            outState.putBoolean(INSTANCE_STATE_SECURED_DATA_LOADED, mSecuredDataLoaded);
        }
        super.onSaveInstanceState(outState);
    } //onSaveInstanceState()

    //region Inner Classes
    private class MemberLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Runs when the loader is first created, so the loading indicator appears before any
            // query result.
            showLoadingIndicator();
            return new CursorLoader(getContext(), mUri,
                    PROJECTION_PROFILE, null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Results delivered while the activity is finishing are dropped.
            if(!getActivity().isFinishing()) {
                if (data != null && data.moveToFirst()) {
                    getActivity().setTitle(data.getString(PROJECTION_INDEX_FULL_NAME));
                    mBinding.setImageUri(data.getString(PROJECTION_INDEX_IMAGE_URL));
                    // Any presence value above zero counts as present.
                    mBinding.setIsPresence(data.getInt(PROJECTION_INDEX_CHAT_PRESENCE) > 0);
                    // mAccountName takes the label column and mUserName the account name column;
                    // the message button sends mAccountName as its label extra.
                    mAccountName = data.getString(PROJECTION_INDEX_LABEL);
                    mUserName = data.getString(PROJECTION_INDEX_ACCOUNT_NAME);
                    mBinding.textAccountName.setText(mAccountName);
                    mBinding.textUserName.setText(mUserName);
                    mPhoneNumber = data.getString(PROJECTION_INDEX_PHONE);
                    // The call button needs both a non-empty number and a device that can place
                    // calls, while the number text below is shown whenever it is non-empty.
                    mBinding.buttonCall.setEnabled(TextUtils2.isNotEmpty(mPhoneNumber) && Environments.canMakePhoneCalls(getActivity()));
                    if (TextUtils2.isNotEmpty(mPhoneNumber)) {
                        mBinding.textPhoneNumber.setText(mPhoneNumber);
                        mBinding.setIsPhoneVisible(true);
                    }

                    String height = data.getString(PROJECTION_INDEX_HEIGHT);
                    String bloodType = data.getString(PROJECTION_INDEX_BLOOD_TYPE);
                    String emergencyContactsString = data.getString(PROJECTION_INDEX_EMERGENCY_CONTACTS);
                    // Each optional field is switched visible only when its value is non-empty;
                    // nothing here hides it again.
                    if (TextUtils2.isNotEmpty(height)) {
                        mBinding.textHeight.setText(height);
                        mBinding.setIsHeightVisible(true);
                    }
                    if (TextUtils2.isNotEmpty(bloodType)) {
                        mBinding.textBloodType.setText(bloodType);
                        mBinding.setIsBloodTypeVisible(true);
                    }
                    if (TextUtils2.isNotEmpty(emergencyContactsString)) {
                        // split can return zero elements, e.g. for ",", so index 0 is read only
                        // after the emptiness check; "a,b,c" shows a and b and ignores c.
                        String[] emergencyContacts = emergencyContactsString.split(",");
                        if (Lists2.isNotEmpty(emergencyContacts)) {
                            mBinding.textEmergencyContact1.setText(emergencyContacts[0]);
                            mBinding.setIsEmergencyContact1Visible(true);
                        }
                        if (emergencyContacts.length > 1) {
                            mBinding.textEmergencyContact2.setText(emergencyContacts[1]);
                            mBinding.setIsEmergencyContact2Visible(true);
                        }
                    }

                    double latitude = data.getDouble(PROJECTION_INDEX_LATITUDE);
                    double longitude = data.getDouble(PROJECTION_INDEX_LONGITUDE);
                    // The place button is enabled only if neither coordinate equals -10000.0.
                    mBinding.buttonPlace.setEnabled(latitude != -10000.0 && longitude != -10000.0);
                    showContent();

                    // Starting the secured loader after the first profile row means it runs only
                    // for a user that exists.
                    if(!mSecuredDataLoaded) {
                        mSecuredDataLoaded = true;
                        getLoaderManager().initLoader(LOADER_ID_SECURED_USER_DATA, null, mSecuredProfileLoaderCallbacks);
                    }
                } else {
                    // Covers both a null cursor and an empty result, e.g. an unknown content id.
                    mBinding.setErrorMessage(getString(R.string.error_no_content));
                    showError();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    } //MemberLoaderCallbacks

    /**
     * Static and holding the application context, so it keeps no reference to the fragment or
     * activity.
     */
    private static class SecuredProfileLoaderCallbacks implements LoaderManager.LoaderCallbacks<Void> {

        private final Context mContext;
        private final String mId;

        public SecuredProfileLoaderCallbacks(Context context, String id) {
            mContext = context.getApplicationContext();
            mId = id;
        }

        @Override
        public Loader<Void> onCreateLoader(int id, Bundle args) {
            return new SecuredProfileLoader(mContext, mId);
        }

        /**
         * The result is Void, so nothing is applied here; the work done in the background is the
         * whole effect.
         */
        @Override
        public void onLoadFinished(Loader<Void> loader, Void data) {

        }

        @Override
        public void onLoaderReset(Loader<Void> loader) {

        }
    }

    public static class SecuredProfileLoader extends AsyncTaskLoader<Void> {
        private final String mId;

        public SecuredProfileLoader(Context context, String id) {
            super(context);
            mId = id;
        }

        @Override
        protected void onStartLoading() {
            // Forces a new background run each time the loader starts; there is no cached result
            // to deliver.
            forceLoad();
        }

        @Override
        public Void loadInBackground() {
            Void profile = null;
            try {
                // execute returns Void, so profile stays null whether the operation succeeds or
                // fails.
                profile = new SecuredProfileOperation(getContext(), mId).execute(null);
            } catch (OperationException e) {
                // Failures are logged and swallowed, so the profile screen stays unaffected.
                Logger.i(TAG, "Performing secure profile operation... FAILED\n%s", e.getMessage());
            }
            return profile;
        }
    }
    //endregion

}
