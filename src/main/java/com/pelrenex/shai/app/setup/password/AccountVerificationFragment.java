/*
 * Takes an account name, asks the server to verify it, and then moves on to code verification.
 * Clicking next checks the field and starts loader 0. Its callbacks show the loading view and run
 * AccountVerificationOperation in the background through CreateInvitationLoader, then swap the
 * content back. On success the account and the response's result are written to the
 * app_preferences file, and CodeVerificationActivity replaces this activity. On failure the
 * converted error message is toasted.
 */
package com.pelrenex.shai.app.setup.password;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.app.ViewController;
import com.pelrenex.shai.content.OperationErrorConverter;
import com.pelrenex.shai.content.Status;
import com.pelrenex.shai.databinding.FragmentAccountVerificationBinding;
import com.pelrenex.shai.network.service.results.AccountVerificationResponse;
import com.pelrenex.shai.operation.OperationResult;
import com.pelrenex.shai.operation.accounts.AccountVerificationOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;

public class AccountVerificationFragment extends BaseFragment {

    private static final String TAG = AccountVerificationFragment.class.getSimpleName();

    FragmentAccountVerificationBinding mBinding;
    SharedPreferences mPreferences;
    ViewController mViewController;
    /**
     * One callback instance serves every load. Because it is an inner class, results always reach
     * this fragment's views and preferences.
     */
    CreateInvitationCallback mInvitationLoaderCallbacks = new CreateInvitationCallback();
    private String mAccount;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        mBinding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_account_verification, container, false);

        mBinding.buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAccount();
            }
        });

        mViewController = new ViewController(getContext());

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Opened once the activity exists. onLoadFinished writes the account name and invitation
        // id into this private file.
        mPreferences = getActivity()
                .getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    private void createAccount() {

        String account = mBinding.editTextAccount.getText().toString();

        // An empty field gets an inline error and no request is made. The text is not trimmed, so
        // an entry of only spaces passes.
        if (TextUtils.isEmpty(account)) {
            mBinding.editTextAccount
                    .setError(getString(R.string.signup_account_empty_error));
        } else {
            // initLoader only builds a loader when none with id 0 exists. onLoadFinished destroys
            // loader 0, so each later click starts a fresh request with the current text.
            getLoaderManager().initLoader(0, null,
                    mInvitationLoaderCallbacks);
        }

    }

    private void showLoading() {
        final View loadingLayout = getActivity().findViewById(R.id.layout_loading_indicator);
        final View contentLayout = getActivity().findViewById(R.id.layout_content_container);

        // Passes the loading layout first and the content second; showContent passes them in the
        // reverse order to undo the swap. Both views are looked up in the activity, not in this
        // fragment's own layout.
        mViewController.crossFadeViews(loadingLayout, contentLayout);
    }

    private void showContent() {
        final View loadingLayout = getActivity().findViewById(R.id.layout_loading_indicator);
        final View contentLayout = getActivity().findViewById(R.id.layout_content_container);

        mViewController.crossFadeViews(contentLayout, loadingLayout);
    }

    /**
     * Runs the verification call off the main thread and never throws. A response becomes DONE
     * with that response as data; an OperationException becomes ERROR with the converted error and
     * null data.
     */
    private static class CreateInvitationLoader
            extends AsyncTaskLoader<OperationResult<AccountVerificationResponse>> {

        private String mAccount;

        CreateInvitationLoader(Context context, String account) {
            super(context);
            mAccount = account;
        }

        @Override
        protected void onStartLoading() {
            forceLoad();
        }

        @Override
        public OperationResult<AccountVerificationResponse> loadInBackground() {
            OperationResult<AccountVerificationResponse> result;
            try {
                AccountVerificationResponse response =
                        new AccountVerificationOperation(getContext()).execute(mAccount);

                result = new OperationResult<>(Status.DONE, null, response);
            } catch (OperationException e) {
                result = new OperationResult<>(Status.ERROR,
                        OperationErrorConverter.convert(e), null);
            }
            return result;
        }
    }

    private class CreateInvitationCallback
            implements LoaderManager.LoaderCallbacks<OperationResult<AccountVerificationResponse>> {

        @Override
        public Loader<OperationResult<AccountVerificationResponse>> onCreateLoader(int id, Bundle args) {

            showLoading();

            // The text is read again here because the loader is started with a null args bundle.
            mAccount = mBinding.editTextAccount.getText().toString();

            return new CreateInvitationLoader(getContext(), mAccount);
        }

        @Override
        public void onLoadFinished(Loader<OperationResult<AccountVerificationResponse>> loader,
                                   OperationResult<AccountVerificationResponse> result) {

            showContent();

            // Destroying the loader lets the next click's initLoader build a new one instead of
            // handing back this same result.
            getLoaderManager().destroyLoader(0);

            if (result.status.equals(Status.DONE)) {
                SharedPreferences.Editor editor = mPreferences.edit();
                // Stores the account the request was actually sent with, taken from the loader
                // rather than the field, which may have been edited since.
                editor.putString("account_name", ((CreateInvitationLoader) loader).mAccount);
                editor.putString("invitation_id", result.data.result);
                editor.apply();

                Intent intent =
                        new Intent(getActivity(), CodeVerificationActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so going back from code verification does not
                // return here.
                getActivity().finish();
            } else if (result.error != null) {
                Toast.makeText(getContext(), result.error.message, Toast.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        public void onLoaderReset(Loader<OperationResult<AccountVerificationResponse>> loader) {
        }
    }
}
