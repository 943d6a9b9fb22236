/*
 * Shows the username and password login form and, optionally, a button into the sign-up flow. A
 * valid submission restarts loader 0 with the credentials. LoginLoader runs LoginOperation in the
 * background and hands the credentials back inside every result. On DONE the navigation manager
 * opens the main content and this activity finishes. On ERROR the form returns and the message is
 * toasted, and when the error calls for a password change, ChangePasswordFragment replaces this
 * fragment on the back stack.
 */
package com.pelrenex.shai.app.setup.password;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.core.os.Bundles;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.content.OperationErrorConverter;
import com.pelrenex.shai.content.Status;
import com.pelrenex.shai.databinding.FragmentBasicLoginBinding;
import com.pelrenex.shai.model.login.PasswordLoginParams;
import com.pelrenex.shai.operation.OperationResult;
import com.pelrenex.shai.operation.accounts.LoginOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;

public class BasicLoginFragment extends BaseFragment {

    private static final String TAG = BasicLoginFragment.class.getSimpleName();

    private static final String LOADER_ARGS_USERNAME = "loader_args_username";
    private static final String LOADER_ARGS_PASSWORD = "loader_args_password";

    /**
     * Argument key for whether the sign-up button is shown; createFragment writes it and
     * onCreateView reads it.
     */
    private static final String FRAGMENT_ARGS_SIGNUP = "fragment_args_signup";


    private View mContentLayout;
    private View mLoadingIndicator;

    private final LoginLoaderCallback mLoginLoaderCallback = new LoginLoaderCallback();

    private AppCompatEditText mTextUserName;
    private AppCompatEditText mTextPassword;

    private FragmentBasicLoginBinding mBinding;

    /**
     * Keeps the sign-up flag in the fragment arguments, which the system restores when the
     * fragment is recreated.
     */
    public static BasicLoginFragment createFragment(boolean hasSignUp) {
        final BasicLoginFragment fragment = new BasicLoginFragment();
        fragment.setArguments(new BundleBuilder()
                .putBoolean(FRAGMENT_ARGS_SIGNUP, hasSignUp)
                .build());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mBinding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_basic_login, container, false);

        mContentLayout = mBinding.getRoot().findViewById(R.id.layout_content_container);
        mLoadingIndicator = mBinding.getRoot().findViewById(R.id.layout_loading_indicator);

        mTextUserName = mBinding.edittextUsername;
        mTextPassword = mBinding.edittextPassword;

        mBinding.buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performLogin();
            }
        });
        mBinding.buttonSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AccountVerificationActivity.class));
            }
        });

        // Defaults to true, so a fragment created without these arguments still shows the sign-up
        // button. GONE also removes the button's space from the layout.
        boolean hasSignUp = Bundles.getBoolean(getArguments(), FRAGMENT_ARGS_SIGNUP, true);
        mBinding.buttonSignup.setVisibility(hasSignUp ? View.VISIBLE: View.GONE);

        return mBinding.getRoot();
    }

    private void showChangePasswordFragment(final PasswordLoginParams credentials) {

        // Posting defers the transaction until the current loader callback has returned, because
        // the support FragmentManager refuses commits made from inside onLoadFinished.
        getView().post(new Runnable() {

            @Override
            public void run() {
                ChangePasswordFragment fragment =
                        ChangePasswordFragment.newInstance(credentials.username);
                fragment.setTargetFragment(BasicLoginFragment.this, 0);

                // The back-stack entry is named after ChangePasswordFragment. After a successful
                // change, that fragment pops by the same name, inclusively, to come back to this
                // form.
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_and_fade_in_left, R.anim.slide_and_fade_out_left,
                                R.anim.slide_and_fade_in_right, R.anim.slide_and_fade_out_right)
                        .replace(R.id.fragment_container, fragment)
                        .addToBackStack(ChangePasswordFragment.class.getName())
                        .commit();
            }
        });
    }

    /**
     * Both fields are trimmed and checked separately, so an empty username and an empty password
     * each get their own error in a single pass. For example, "  " trims to "" and is rejected.
     */
    private void performLogin() {
        String username = null;
        if (mTextUserName.getText() != null) {
            username = mTextUserName.getText().toString().trim();
        }

        String password = null;
        if (mTextPassword.getText() != null) {
            password = mTextPassword.getText().toString().trim();
        }

        int errorCount = 0;
        if (TextUtils.isEmpty(username)) {
            errorCount++;
            mTextUserName.setError(getString(R.string.login_error_empty_username));
        }
        if (TextUtils.isEmpty(password)) {
            errorCount++;
            mTextPassword.setError(getString(R.string.login_error_empty_password));
        }

        if (errorCount == 0) {
            // Hides the keyboard from whichever view has focus, if any, before the loading view
            // takes over.
            final View focusView = getActivity().getCurrentFocus();
            if (focusView != null) {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }

            Bundle args = new BundleBuilder()
                    .putString(LOADER_ARGS_USERNAME, username)
                    .putString(LOADER_ARGS_PASSWORD, password)
                    .build();
            // restartLoader discards any loader with id 0 and builds a new one from these
            // arguments, so a second tap always uses the latest input.
            getLoaderManager().restartLoader(0, args, mLoginLoaderCallback);
        }
    }

    private void showLoadingIndication() {
        // The visibility check stops a repeated call from starting the fade again while the
        // indicator is already showing.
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
     * Wraps the login call so it never throws. Both outcomes carry the original params, and the
     * password-change path takes the username from them.
     */
    private static class LoginLoader extends AsyncTaskLoader<OperationResult<PasswordLoginParams>> {
        final PasswordLoginParams mParams;

        public LoginLoader(Context context, PasswordLoginParams params) {
            super(context);

            mParams = params;
        }

        @Override
        protected void onStartLoading() {
            // No result is cached, so each start of the loader repeats the login call.
            forceLoad();
        }

        @Override
        public OperationResult<PasswordLoginParams> loadInBackground() {

            try {
                new LoginOperation(getContext()).execute(mParams);
            } catch (OperationException e) {
                return new OperationResult<>(Status.ERROR,
                        OperationErrorConverter.convert(e),
                        mParams);
            }
            return new OperationResult<>(Status.DONE, null, mParams);
        }
    }

    private class LoginLoaderCallback
            implements LoaderManager.LoaderCallbacks<OperationResult<PasswordLoginParams>> {

        @Override
        public Loader<OperationResult<PasswordLoginParams>> onCreateLoader(int id, Bundle args) {

            showLoadingIndication();

            String username = args.getString(LOADER_ARGS_USERNAME);
            String password = args.getString(LOADER_ARGS_PASSWORD);

            return new LoginLoader(getActivity(), new PasswordLoginParams(username, password));
        }

        @Override
        public void onLoadFinished(Loader<OperationResult<PasswordLoginParams>> loader,
                                   OperationResult<PasswordLoginParams> result) {

            // Once the activity is finishing nothing is done, not even destroying the loader.
            if (!getActivity().isFinishing()) {
                // The loader is destroyed before the result is acted on, so the result is handled
                // once; the next restartLoader builds a fresh loader.
                getLoaderManager().destroyLoader(0);

                switch (result.status) {
                    case DONE:
                        getNavigationManager().startMainContentActivity();
                        getActivity().finish();
                        break;
                    case ERROR:

                        hideLoadingIndication();

                        switch (result.error.type) {
                            // error type 5: the password has to be changed before logging in
                            case 5:
                                // Clears the entered password before switching screens, since the
                                // change form asks for the current password again.
                                mTextPassword.getText().clear();
                                showChangePasswordFragment(result.data);
                                break;
                            default:
                                break;
                        }

                        // The message is toasted for every error type, including the
                        // password-change case.
                        Toast.makeText(getActivity(), result.error.message, Toast.LENGTH_LONG)
                                .show();
                        break;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<OperationResult<PasswordLoginParams>> loader) {
        }
    }
}
