/*
 * Shows the signed-in user's profile, read from the content provider by a CursorLoader into a data
 * binding, along with a floating panic menu and a logout button. Clicks route through one onClick
 * switch: panic and walk-with-me go to navigation, the emergency button dials directly, and logout
 * asks for confirmation first. A confirmed logout runs LogoutOperation in a background loader on
 * the activity's loader manager, then starts the main activity and finishes this one.
 */
package com.pelrenex.shai.app.profile;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.TextUtils2;
import com.pelrenex.core.utils.Uris;
import com.pelrenex.core.utils.Views;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.ContentFragment;
import com.pelrenex.shai.content.ContentContract;
import com.pelrenex.shai.databinding.FragmentProfileBinding;
import com.pelrenex.shai.operation.accounts.LogoutOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;
import com.pelrenex.shai.utils.Environments;
import com.pelrenex.shai.widget.adapters.ImageViewBindingAdapter;

public class ProfileFragment extends ContentFragment implements View.OnClickListener
{
//-------------------------------------------------------------------------------------------------
// Constants
//-------------------------------------------------------------------------------------------------

    private static final String TAG = ProfileFragment.class.getSimpleName();

    /**
     * The two IDs are distinct, but the profile loader uses the fragment's loader manager and the
     * logout loader uses the activity's.
     */
    private static final int LOADER_ID_USER_DATA = 0;
    private static final int LOADER_ID_PROFILE_DATA = 1;

    /**
     * Each index must match the position of its column in PROJECTION below; reordering one without
     * the other reads the wrong column.
     */
    private static final int PROJECTION_INDEX_CONTENT_ID = 0;
    private static final int PROJECTION_INDEX_FULL_NAME = 1;
    private static final int PROJECTION_INDEX_LABEL = 2;
    private static final int PROJECTION_INDEX_IMAGE_URL = 3;
    private static final int PROJECTION_INDEX_PHONE_NUMBER = 4;
    private static final int PROJECTION_INDEX_ROLE = 5;
    private static final int PROJECTION_INDEX_COMMUNITY = 6;
    private static final int PROJECTION_INDEX_ADDRESS = 7;
    private static final int PROJECTION_INDEX_HEIGHT = 8;
    private static final int PROJECTION_INDEX_BLOOD_TYPE = 9;
    private static final int PROJECTION_INDEX_EMERGENCY_CONTACTS = 10;
    private static final int PROJECTION_INDEX_FIRST_NAME = 11;
    private static final int PROJECTION_INDEX_LAST_NAME = 12;

    private static final String[] PROJECTION =
            {
                    "content_id",
                    "full_name",
                    "label",
                    "image_url",
                    "phone_number",
                    "role",
                    "community",
                    "address",
                    "height",
                    "blood_type",
                    "emergency_contacts",
                    "first_name",
                    "last_name",
            };

//-------------------------------------------------------------------------------------------------
// Loader callbacks
//-------------------------------------------------------------------------------------------------

    private class ProfileLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor>
    {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args)
        {
            // The loading indicator shows as soon as the loader is created; onLoadFinished
            // replaces it with content or an error.
            showLoadingIndicator();
            return new CursorLoader(getContext(), ContentContract.Profile.CONTENT_URI, PROJECTION,
                    null, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data)
        {
            // Only the first row is used; a null or empty cursor shows the no-content error.
            if (data != null && data.moveToFirst())
            {
                mBinding.setFirstName(data.getString(PROJECTION_INDEX_FIRST_NAME));
                mBinding.setLastName(data.getString(PROJECTION_INDEX_LAST_NAME));
                mBinding.setFullName(data.getString(PROJECTION_INDEX_FULL_NAME));
                String imageUrl = data.getString(PROJECTION_INDEX_IMAGE_URL);
                // An empty image URL falls back to the default user image.
                mBinding.setImageUrl(TextUtils2.isNotEmpty(imageUrl) ? imageUrl : Uris.IMAGE_URI_DEFAULT_USER);
                mBinding.setDefaultImage(R.drawable.ic_account_circle_white_36dp);
                mBinding.setPhoneNumber(data.getString(PROJECTION_INDEX_PHONE_NUMBER));
                mBinding.setHeight(data.getString(PROJECTION_INDEX_HEIGHT));
                mBinding.setBloodType(data.getString(PROJECTION_INDEX_BLOOD_TYPE));
                String emergencyContactsString = data.getString(PROJECTION_INDEX_EMERGENCY_CONTACTS);
                if (TextUtils2.isNotEmpty(emergencyContactsString))
                {
                    // The comma-separated value fills at most two contacts. Example: "A,B,C" sets
                    // contact 1 to A and contact 2 to B, and C is ignored.
                    String[] emergencyContacts = emergencyContactsString.split(",");
                    mBinding.setEmergencyContact1(emergencyContacts[0]);
                    if (emergencyContacts.length > 1)
                    {
                        mBinding.setEmergencyContact2(emergencyContacts[1]);
                    }
                }
                showContent();
            } else
            {
                mBinding.setErrorMessage(getString(R.string.error_no_content));
                showError();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader)
        {

        }
    }

    private class LogoutLoaderCallbacks implements LoaderManager.LoaderCallbacks<Void>
    {

        @Override
        public Loader<Void> onCreateLoader(int id, Bundle args)
        {
            Logger.i(TAG, "Deleting all user data...");
            showLoadingIndicator();
            // Created with the view's context, so the fragment's view must exist when logout is
            // confirmed.
            return new LogoutLoader(getView().getContext());
        }

        @Override
        public void onLoadFinished(Loader<Void> loader, Void result)
        {
            // Only navigate while the activity is not already finishing
            if(!getActivity().isFinishing())
            {
                // Runs whether or not the logout operation failed, since the loader ignores its
                // errors.
                getNavigationManager().startMainActivity();
                getActivity().finish();
            }
        }

        @Override
        public void onLoaderReset(Loader<Void> loader)
        {

        }
    }

//-------------------------------------------------------------------------------------------------
// Metotos de la clase
//-------------------------------------------------------------------------------------------------

    private final ProfileLoaderCallbacks mProfileLoaderCallbacks;
    private final LogoutLoaderCallbacks mDeleteUserLoaderCallbacks;

    private View mPanicButton;
    private View mClosePanicLayout;
    private View mWalkWithMeButton;
    private View mEmergencyCallButton;
    private View mPanicFloatingLayout;
    private View mSendPanicButton;
    private FragmentProfileBinding mBinding;
    /**
     * Created in onCreate and shared by both dialog buttons; only the positive button acts.
     */
    private DialogInterface.OnClickListener mDialogOnClickListener;

    public ProfileFragment()
    {
        super();
        mProfileLoaderCallbacks = new ProfileLoaderCallbacks();
        mDeleteUserLoaderCallbacks= new LogoutLoaderCallbacks();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mDialogOnClickListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int which)
            {
                switch (which)
                {
                    case DialogInterface.BUTTON_POSITIVE:
                        performLogout();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                    default:
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated through data binding, so the loader callbacks can set values on
        // mBinding.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile, container, false);
        View view = mBinding.getRoot();
        mPanicButton = view.findViewById(R.id.button_panic);
        mWalkWithMeButton = view.findViewById(R.id.button_walk_with_me);
        mEmergencyCallButton = view.findViewById(R.id.button_emergency_call);
        mSendPanicButton = view.findViewById(R.id.button_send_panic);
        mClosePanicLayout = view.findViewById(R.id.button_close_panic_layout);
        mPanicFloatingLayout=view.findViewById(R.id.panic_floating_layout);

        setFlattingButtonsListeners();

        Views.requestMeasures(mBinding.profileSettingsHeaderBg, new Views.ViewMeasureCallback<ImageView>()
        {
            @Override
            public void onSizesAvailable(ImageView view)
            {
                // The blurred background loads only once the view has a nonzero size, since the
                // resize needs real dimensions.
                if (view.getWidth() > 0 && view.getHeight() > 0)
                {
                    ImageViewBindingAdapter.loadImageResizeWithBlur(view, "file:///android_asset/bg_login.jpg");
                }
            }
        });
        setManageContentView(view);
        return view;
    }

    private void setFlattingButtonsListeners()
    {
        mPanicButton.setOnClickListener(this);
        mWalkWithMeButton.setOnClickListener(this);
        mEmergencyCallButton.setOnClickListener(this);
        mSendPanicButton.setOnClickListener(this);
        mClosePanicLayout.setOnClickListener(this);
        mBinding.buttonLogout.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Started here rather than in onCreateView; it needs getContext() and writes into
        // mBinding.
        getLoaderManager().initLoader(LOADER_ID_PROFILE_DATA, null, mProfileLoaderCallbacks);
    }

    private void showDialog()
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setMessage(getString(R.string.profile_logout_confirmation_message))
                .setPositiveButton(R.string.profile_logout_confirmation_confirm, mDialogOnClickListener)
                .setNegativeButton(R.string.profile_logout_confirmation_cancel, mDialogOnClickListener)
                .show();
    }

    private void performLogout()
    {
        // Runs on the activity's loader manager, so the logout loader belongs to the activity
        // rather than to this fragment.
        getActivity().getSupportLoaderManager().initLoader(LOADER_ID_USER_DATA, null,
                mDeleteUserLoaderCallbacks);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.button_close_panic_layout:
                mPanicFloatingLayout.setVisibility(View.GONE);
                mPanicButton.setVisibility(View.VISIBLE);
                break;
            case R.id.button_emergency_call:
                // The cast requires that this fragment is hosted by ProfileActivity.
                String emergencyPhoneNumber = ((ProfileActivity) getActivity()).getEmergencyPhone();
                // With no number, or a device that cannot place calls, nothing happens and the
                // floating layout stays open.
                if (!TextUtils2.isNotEmpty(emergencyPhoneNumber) || !Environments.canMakePhoneCalls(getActivity()))
                {
                    break;
                }
                mPanicFloatingLayout.setVisibility(View.GONE);
                mPanicButton.setVisibility(View.VISIBLE);
                // Without the CALL_PHONE permission, the layout still closes but no call is
                // started.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED)
                {
                    startActivity(new Intent(Intent.ACTION_CALL, Uris.constructTelephoneUri(emergencyPhoneNumber)));
                }
                break;
            case R.id.button_panic:
                // The panic button and the floating layout swap visibility, and the close button
                // reverses it.
                mPanicFloatingLayout.setVisibility(View.VISIBLE);
                mPanicButton.setVisibility(View.GONE);
                break;
            case R.id.button_send_panic:
                getNavigationManager().onMenuItemSelected(R.id.navigation_panic);
                break;

            case R.id.button_walk_with_me:
                getNavigationManager().onMenuItemSelected(R.id.navigation_walk_with_me);
                break;

            case R.id.button_logout:
                showDialog();
                break;
        }
    }

//-------------------------------------------------------------------------------------------------
// Private classes
//-------------------------------------------------------------------------------------------------

    private static class LogoutLoader extends AsyncTaskLoader<Void>
    {
        /**
         * Runs the logout operation off the main thread for LogoutLoaderCallbacks.
         */
        public LogoutLoader(Context context)
        {
            super(context);
        }

        @Override
        protected void onStartLoading()
        {
            // There is no cached result, so every start forces a fresh load.
            forceLoad();
        }

        @Override
        public Void loadInBackground()
        {
            try
            {
                // Any OperationException is dropped, and null is returned either way, so the
                // finish callback always navigates.
                new LogoutOperation(getContext()).execute(true);
            } catch (OperationException ignored)
            { // nothing
            }
            return null;
        }
    }

}
