/*
 * Collects the current password and a new one entered twice, then submits the change for a
 * username that BasicLoginFragment passes in. A valid form restarts loader 0. Its
 * UpdatePasswordLoader runs UpdatePasswordOperation in the background and keeps the last result it
 * delivered. On DONE this fragment is removed and the back stack is popped past the entry named
 * after this class, with a success toast. On ERROR the message is toasted and the form stays.
 */
package com.pelrenex.shai.app.setup.password;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.content.OperationErrorConverter;
import com.pelrenex.shai.content.Status;
import com.pelrenex.shai.databinding.FragmentChangePasswordBinding;
import com.pelrenex.shai.model.login.UpdatePasswordLoginParams;
import com.pelrenex.shai.operation.OperationResult;
import com.pelrenex.shai.operation.accounts.UpdatePasswordOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;

public class ChangePasswordFragment extends BaseFragment {

    private static final String TAG = ChangePasswordFragment.class.getSimpleName();

    /**
     * Key of the username argument, written by newInstance and read in onCreate.
     */
    private static final String FRAGMENT_ARGS_USERNAME = "fragment_args_username";
    private static final String LOADER_ARGS_USERNAME = "loader_args_username";
    private static final String LOADER_ARGS_PASSWORD = "loader_args_password";
    private static final String LOADER_ARGS_NEW_PASSWORD = "loader_args_new_password";

    /**
     * Username the password is changed for; this screen has no field for it.
     */
    private String mUsername;

    private FragmentChangePasswordBinding mBinding;

    private View mContentLayout;
    private View mLoadingIndicator;

    private SubmitLoaderCallback mSubmitLoaderCallback = new SubmitLoaderCallback();

    public static ChangePasswordFragment newInstance(String username) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        fragment.setArguments(new BundleBuilder()
                .putString(FRAGMENT_ARGS_USERNAME, username)
                .build());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment to have been built through newInstance. The username is read once
        // here and kept for every submission.
        mUsername = getArguments().getString(FRAGMENT_ARGS_USERNAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mBinding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_change_password, container, false);

        mBinding.buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSubmit();
            }
        });

        View root = mBinding.getRoot();

        mContentLayout = root.findViewById(R.id.layout_content_container);
        mLoadingIndicator = root.findViewById(R.id.layout_loading_indicator);

        return root;
    }

    /**
     * Unlike the login form, the values are not trimmed, so spaces count as part of a password.
     */
    private void performSubmit() {

        String oldPassword = null;
        if (mBinding.edittextPassword.getText() != null) {
            oldPassword = mBinding.edittextPassword.getText().toString();
        }

        String newPassword = null;
        if (mBinding.edittextNewPassword.getText() != null) {
            newPassword = mBinding.edittextNewPassword.getText().toString();
        }

        String newPasswordConfirm = null;
        if (mBinding.edittextNewPasswordConfirm.getText() != null) {
            newPasswordConfirm = mBinding.edittextNewPasswordConfirm.getText().toString();
        }

        int errorCount = 0;
        if (TextUtils.isEmpty(oldPassword)) {
            errorCount++;
            mBinding.edittextPassword.setError(getString(R.string.change_password_error_empty_password));
        }

        if (TextUtils.isEmpty(newPassword)) {
            errorCount++;
            mBinding.edittextNewPassword.setError(getString(R.string.change_password_error_empty_new_password));
        }

        if (TextUtils.isEmpty(newPasswordConfirm)) {
            errorCount++;
            mBinding.edittextNewPasswordConfirm.setError(getString(R.string.change_password_error_empty_new_password));
        }
        // This check runs even when a field is empty, and setError replaces any earlier error on a
        // field. With a new password of "abc" and an empty confirmation, the confirmation shows
        // the mismatch text instead of the empty-field text, and errorCount ends at 2. Two empty
        // fields count as equal here.
        if (!TextUtils.equals(newPassword, newPasswordConfirm)) {
            errorCount++;
            mBinding.edittextNewPassword.setError(getString(R.string.change_password_error_password_do_not_match));
            mBinding.edittextNewPasswordConfirm.setError(getString(R.string.change_password_error_password_do_not_match));
        }

        if (errorCount == 0) {
            final View focusView = getActivity().getCurrentFocus();
            if (focusView != null) {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }

            // The username comes from the arguments, not from a field, and the confirmation is not
            // sent since it already matched.
            Bundle args = new BundleBuilder()
                    .putString(LOADER_ARGS_USERNAME, mUsername)
                    .putString(LOADER_ARGS_PASSWORD, oldPassword)
                    .putString(LOADER_ARGS_NEW_PASSWORD, newPassword)
                    .build();
            // restartLoader replaces any earlier loader with id 0 along with its kept result, so
            // each submission runs the update with the current values.
            getLoaderManager().restartLoader(0, args, mSubmitLoaderCallback);
        }
    }

    private void showLoadingIndication() {
        if (mLoadingIndicator.getVisibility() != View.VISIBLE) {
            crossFadeViews(mLoadingIndicator, mContentLayout);
        }
    }

    private void hideLoadingIndication() {
        if (mLoadingIndicator.getVisibility() == View.VISIBLE) {
            crossFadeViews(mContentLayout, mLoadingIndicator);
        }
    }

    /**
     * Runs the password update off the main thread and never throws. Success becomes DONE and an
     * OperationException becomes ERROR with the converted error; both keep the original params.
     */
    private static class UpdatePasswordLoader
            extends AsyncTaskLoader<OperationResult<UpdatePasswordLoginParams>> {

        private UpdatePasswordLoginParams mParams;

        private OperationResult<UpdatePasswordLoginParams> mResult;

        UpdatePasswordLoader(Context context, UpdatePasswordLoginParams params) {
            super(context);
            this.mParams = params;
        }

        @Override
        protected void onStartLoading() {
            // A cached result is delivered again; the operation runs only when none exists yet.
            if (mResult != null) {
                deliverResult(mResult);
            } else {
                forceLoad();
            }
        }

        /**
         * Keeps each result before passing it on, so a restarted loader hands the same result back
         * instead of calling the server again.
         */
        @Override
        public void deliverResult(OperationResult<UpdatePasswordLoginParams> data) {
            mResult = data;
            super.deliverResult(data);
        }

        @Override
        public OperationResult<UpdatePasswordLoginParams> loadInBackground() {

            try {
                new UpdatePasswordOperation(getContext()).execute(mParams);
            } catch (OperationException e) {
                return new OperationResult<>(Status.ERROR,
                        OperationErrorConverter.convert(e),
                        mParams);
            }
            return new OperationResult<>(Status.DONE, null, mParams);
        }
    }

    private class SubmitLoaderCallback
            implements
            LoaderManager.LoaderCallbacks<OperationResult<UpdatePasswordLoginParams>> {

        @Override
        public Loader<OperationResult<UpdatePasswordLoginParams>> onCreateLoader(int id,
                                                                                 Bundle args) {

            showLoadingIndication();

            String username = args.getString(LOADER_ARGS_USERNAME);
            String password = args.getString(LOADER_ARGS_PASSWORD);
            String newPassword = args.getString(LOADER_ARGS_NEW_PASSWORD);

            return new UpdatePasswordLoader(getActivity(),
                    new UpdatePasswordLoginParams(username, password, newPassword));
        }

        @Override
        public void onLoadFinished(Loader<OperationResult<UpdatePasswordLoginParams>> loader,
                                   OperationResult<UpdatePasswordLoginParams> result) {

            // Nothing happens once the activity is finishing. The loader is not destroyed here, so
            // its kept result stays until restartLoader replaces it.
            if (!getActivity().isFinishing()) {
                hideLoadingIndication();

                switch (result.status) {
                    case DONE:

                        // The transaction is posted so it runs after onLoadFinished returns, since
                        // the support FragmentManager refuses commits made inside loader
                        // callbacks.
                        getView().post(new Runnable() {
                            @Override
                            public void run() {

                                if (!getActivity().isFinishing()) {
                                    // commitAllowingStateLoss lets the removal go ahead even if
                                    // the activity's state has already been saved.
                                    getActivity()
                                            .getSupportFragmentManager()
                                            .beginTransaction()
                                            .remove(ChangePasswordFragment.this)
                                            .commitAllowingStateLoss();

                                    // Pops the back-stack entry that BasicLoginFragment added
                                    // under this class's name, and everything above it, which
                                    // returns to the login form.
                                    getActivity().getSupportFragmentManager()
                                            .popBackStack(ChangePasswordFragment.class.getName(),
                                                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                }

                                // Sits outside the finishing check, so the success toast shows
                                // even when the removal above is skipped.
                                Toast.makeText(getActivity().getApplicationContext(),
                                        R.string.change_password_result_success,
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                        break;
                    case ERROR:
                        // On failure the entered values stay in place, so the form can be
                        // corrected and submitted again.
                        Toast.makeText(getActivity(), result.error.message, Toast.LENGTH_SHORT)
                                .show();
                        break;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<OperationResult<UpdatePasswordLoginParams>> loader) {
        }
    }
}
