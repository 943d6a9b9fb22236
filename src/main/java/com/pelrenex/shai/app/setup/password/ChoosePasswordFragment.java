/*
 * Collects a new password twice, checks it on the device, then runs two background steps in a row:
 * a submit loader sends the password to the server, and on success a login loader signs in with
 * the stored account name and that same password. Each loader callback reads the password from the
 * field again rather than passing it along, so the text must stay as entered until both steps
 * finish. A loading indicator replaces the form from the start of the submit until an error
 * appears or the dashboard opens.
 */
package com.pelrenex.shai.app.setup.password;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.app.dashboard.DashboardActivity;
import com.pelrenex.shai.content.OperationErrorConverter;
import com.pelrenex.shai.content.Status;
import com.pelrenex.shai.databinding.FragmentChoosePasswordBinding;
import com.pelrenex.shai.model.login.PasswordLoginParams;
import com.pelrenex.shai.operation.OperationResult;
import com.pelrenex.shai.operation.accounts.ChoosePasswordOperation;
import com.pelrenex.shai.operation.accounts.LoginOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;
import com.pelrenex.shai.utils.PasswordValidationUtil;

public class ChoosePasswordFragment extends BaseFragment {

    private static final String TAG = ChoosePasswordFragment.class.getSimpleName();

    /**
     * Leading zeros make these octal literals, giving ids 0 and 1; the ids only need to differ so
     * the LoaderManager keeps the submit and login loaders apart.
     */
    private static final int LOADER_ID_SUBMIT_PASSWORD = 000;
    private static final int LOADER_ID_LOGIN = 001;
    /**
     * Set in onCreateView and read by the submit checks and both loader callbacks, so those can
     * run only after the view exists.
     */
    private FragmentChoosePasswordBinding mBinding;

    private View mContentLayout;
    private View mLoadingIndicator;
    /**
     * Each callback object is created once per fragment and reused every time its loader is
     * restarted.
     */
    private SubmitLoaderCallback mSubmitLoaderCallback = new SubmitLoaderCallback();
    private LoginLoaderCallback mLoginLoaderCallback = new LoginLoaderCallback();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_choose_password, container, false);

        mBinding.buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSubmit();
            }
        });

        // Both containers are looked up once here so the show and hide helpers can test their
        // visibility without searching again.
        View root = mBinding.getRoot();
        mContentLayout = root.findViewById(R.id.layout_content_container);
        mLoadingIndicator = root.findViewById(R.id.layout_loading_indicator);

        mBinding.imageInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPasswordPolicyDialog();
            }
        });

        return root;
    }

    /**
     * Informational only: the button's listener is empty, so a tap just closes the dialog. It is
     * shown from the info icon and when a password fails the validation rules.
     */
    private void showPasswordPolicyDialog(){
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.signup_password_policy_title)
                .setMessage(getString(R.string.signup_password_policy_text))
                .setPositiveButton(R.string.signup_password_policy_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Same single-button dialog as the policy one, reusing its confirm label, shown when the two
     * entries differ.
     */
    private void showPasswordMatchErrorDialog(){
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.signup_password_dont_match_title)
                .setMessage(getString(R.string.signup_password_dont_match_text))
                .setPositiveButton(R.string.signup_password_policy_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }


    /**
     * Validates in a fixed order and stops at the first failure, so only one error shows per tap.
     * Example: "abc" and "abd" are both non-empty but not equal, so the mismatch dialog appears
     * and the policy check is never reached.
     */
    private void performSubmit(){
        String pw1 = null;
        String pw2 = null;

        // If getText() is null, pw1 stays null; TextUtils.isEmpty treats null as empty, so the
        // check below catches both cases.
        if (mBinding.edittextNewPassword.getText() != null)
            pw1 = mBinding.edittextNewPassword.getText().toString();

        if (mBinding.edittextNewPasswordConfirm.getText() != null)
            pw2 = mBinding.edittextNewPasswordConfirm.getText().toString();

        // Password must be un-empty
        if (TextUtils.isEmpty(pw1)) {
            mBinding.edittextNewPassword.setError(getString(R.string.signup_confirm_new_password_empty));
            return;
        }
        // Password confirm must be un-empty
        else if (TextUtils.isEmpty(pw2)) {
            mBinding.edittextNewPasswordConfirm.setError(getString(R.string.signup_confirm_new_password_empty));
            return;
        } else if (!TextUtils.equals(pw1, pw2)) {
            showPasswordMatchErrorDialog();
            return;
        }
        // Password must match the validation rules
        else if (!PasswordValidationUtil.isPasswordValid(pw1)) {
            showPasswordPolicyDialog();
            return;
        }

        // getCurrentFocus returns null when no view has focus, and then there is no window token
        // to hide the keyboard from.
        View view = getActivity().getCurrentFocus();
        if (view != null) { // Hide keyboard if visible
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // restartLoader drops any submit loader already running under this id and creates a new
        // one, so a repeated tap starts a fresh request instead of reattaching to the old one.
        getLoaderManager().restartLoader(LOADER_ID_SUBMIT_PASSWORD, null, mSubmitLoaderCallback);
    }

    /**
     * The visibility guard stops a second call from fading the views again while the indicator is
     * already up.
     */
    private void showLoadingIndication() {
        // Show the progress bar if it is not visible yet
        if (mLoadingIndicator.getVisibility() != View.VISIBLE) {
            crossFadeViews(mLoadingIndicator, mContentLayout);
        }
    }

    /**
     * Fades back only when the indicator is showing, so a repeated call leaves the form as it is.
     */
    private void showContent() {
        // Hide the progress bar if it was visible
        if (mLoadingIndicator.getVisibility() == View.VISIBLE) {
            crossFadeViews(mContentLayout, mLoadingIndicator);
        }
    }


    /**
     * Loader callback for submitting the new password to the server
     */
    private class SubmitLoaderCallback implements android.support.v4.app.LoaderManager.LoaderCallbacks<OperationResult<Void>> {

        /**
         * Runs when restartLoader creates the loader, so the indicator goes up at submit time; the
         * password is taken from the field at this moment.
         */
        @Override
        public Loader<OperationResult<Void>> onCreateLoader(int id, Bundle args) {
            showLoadingIndication();
            String password = mBinding.edittextNewPassword.getText().toString();
            return new SubmitLoader(getContext(), password);
        }

        @Override
        public void onLoadFinished(Loader<OperationResult<Void>> loader, OperationResult<Void> result) {
            // The loader is destroyed first so its finished result is not delivered to these
            // callbacks again when the fragment reattaches to the LoaderManager.
            getLoaderManager().destroyLoader(LOADER_ID_SUBMIT_PASSWORD);
            switch (result.status) {
                // The indicator stays visible on success because the login step follows straight
                // away.
                case DONE:
                    Logger.i(TAG, "Choose password... SUCCESS");
                    // Login to server using the new credentials
                    getLoaderManager().restartLoader(LOADER_ID_LOGIN, null, mLoginLoaderCallback);
                    break;
                // Returns to the form so the user can try again; the toast appears only when the
                // converter produced an error object.
                case ERROR:
                    showContent();
                    if (result.error != null) {
                        Toast.makeText(getContext(), result.error.message, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Any other status does nothing and leaves the indicator showing.
                default:
                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader<OperationResult<Void>> loader) {
            // Nothing to do
        }
    }

    /**
     * Choose password submit loader
     */
    private static class SubmitLoader extends AsyncTaskLoader<OperationResult<Void>> {

        /**
         * Captured at creation because loadInBackground runs off the main thread and must not read
         * the view.
         */
        final String mPassword;

        public SubmitLoader(Context context, String password) {
            super(context);
            mPassword = password;
        }

        /**
         * forceLoad runs on every start because the loader keeps no cached result to hand back
         * instead.
         */
        @Override
        protected void onStartLoading() {
            forceLoad();
        }

        /**
         * Turns the operation's outcome into a result instead of throwing: success gives DONE with
         * no data, and an OperationException gives ERROR with its converted error.
         */
        @Override
        public OperationResult<Void> loadInBackground() {
            OperationResult<Void> result;
            try {
                new ChoosePasswordOperation(getContext()).execute(mPassword);
                result = new OperationResult<>(Status.DONE, null, null);
            } catch (OperationException ex) {
                result = new OperationResult<>(Status.ERROR, OperationErrorConverter.convert(ex), null);
            }
            return result;
        }
    }

    /**
     * Loader callback for handling login operation
     */
    private class LoginLoaderCallback implements android.support.v4.app.LoaderManager.LoaderCallbacks<OperationResult<PasswordLoginParams>> {

        @Override
        public Loader<OperationResult<PasswordLoginParams>> onCreateLoader(int id, Bundle args) {

            // The username comes from the private app_preferences file under account_name; when
            // that key is absent it is an empty string and the login still goes ahead with it.
            SharedPreferences prefs = getContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
            String username = prefs.getString("account_name", "");
            String password = mBinding.edittextNewPassword.getText().toString();
            PasswordLoginParams params = new PasswordLoginParams(username, password);
            return new LoginLoader(getContext(), params);
        }

        @Override
        public void onLoadFinished(Loader<OperationResult<PasswordLoginParams>> loader, OperationResult<PasswordLoginParams> result) {

            // Once the activity is finishing, handling stops before the loader is destroyed, so no
            // navigation or toast is attempted.
            if (getActivity().isFinishing())
                return;

            getLoaderManager().destroyLoader(LOADER_ID_LOGIN);

            // Only DONE and ERROR are handled; any other status leaves the indicator showing.
            switch (result.status) {
                case DONE:
                    Intent intent = new Intent(getContext(), DashboardActivity.class);
                    // NEW_TASK with CLEAR_TASK starts the dashboard in a fresh task, and finish()
                    // ends this activity too, so back cannot return to password setup.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); // Clear the back stack
                    startActivity(intent);
                    getActivity().finish();
                    break;
                case ERROR:
                    showContent();
                    if (result.error != null) {
                        Toast.makeText(getActivity(), result.error.message, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader<OperationResult<PasswordLoginParams>> loader) {

        }
    }

    /**
     * Runs the login operation off the main thread and puts the params it used into the result for
     * both outcomes.
     */
    private static class LoginLoader extends AsyncTaskLoader<OperationResult<PasswordLoginParams>> {
        private PasswordLoginParams mParams;

        LoginLoader(Context context, PasswordLoginParams params) {
            super(context);
            mParams = params;
        }

        @Override
        protected void onStartLoading() {
            forceLoad();
        }

        @Override
        public OperationResult<PasswordLoginParams> loadInBackground() {
            OperationResult<PasswordLoginParams> result;
            try {
                // The return value is not used; getting past this call without an exception is
                // what marks the result DONE.
                new LoginOperation(getContext()).execute(mParams);
            } catch (OperationException ex) {
                result = new OperationResult<>(Status.ERROR, OperationErrorConverter.convert(ex), mParams);
                return result;
            }
            result = new OperationResult<>(Status.DONE, null, mParams);
            return result;
        }
    }
}
