/*
 * Takes a code from the user, verifies it with a background loader, and on success stores the
 * returned verification token in MapStorage under the content endpoint URI string before moving on
 * to choosing a password. verifyCode saves the code in mCode before restarting the loader, and the
 * callback's onCreateLoader reads it from there. A ViewController created with the view swaps the
 * loading indicator and the form.
 */
package com.pelrenex.shai.app.setup.password;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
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
import com.pelrenex.shai.content.MapStorage;
import com.pelrenex.shai.content.OperationErrorConverter;
import com.pelrenex.shai.content.Status;
import com.pelrenex.shai.databinding.FragmentCodeVerificationBinding;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.service.results.TokenVerificationResponse;
import com.pelrenex.shai.operation.OperationResult;
import com.pelrenex.shai.operation.accounts.CodeVerificationOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;

public class CodeVerificationFragment extends BaseFragment {

    private static final String TAG = AccountVerificationFragment.class.getSimpleName();
    FragmentCodeVerificationBinding mBinding;
    /**
     * Set by verifyCode just before the loader starts; onCreateLoader hands it to the loader.
     */
    private String mCode;

    private CodeVerificationCallback mCodeVerificationCallback = new CodeVerificationCallback();
    private ViewController mViewController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_code_verification, container, false);

        // Button click event
        mBinding.buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode();
            }
        });

        // Created here, so showLoading and showContent work only after onCreateView has run.
        mViewController = new ViewController(getContext());

        return mBinding.getRoot();
    }

    /**
     * Checks the entered code and starts the verification loader.
     */
    private void verifyCode() {

        // Empty input only sets an error on the field and starts no request.
        mCode = mBinding.editTextCode.getText().toString();
        if (TextUtils.isEmpty(mCode))
            mBinding.editTextCode.setError(getString(R.string.signup_account_empty_error));
        else
            getLoaderManager().restartLoader(0, null, mCodeVerificationCallback);
    }

    /**
     * Displays the loading indication
     */
    private void showLoading() {
        // The views are looked up through the activity on every call, so they must be in its
        // current layout; the first argument to crossFadeViews is the view brought in.
        View pi = getActivity().findViewById(R.id.layout_loading_indicator);
        View content = getActivity().findViewById(R.id.layout_content_container);
        mViewController.crossFadeViews(pi, content);
    }

    /**
     * Shows the 'content' view like the input boxes
     */
    private void showContent() {
        View pi = getActivity().findViewById(R.id.layout_loading_indicator);
        View content = getActivity().findViewById(R.id.layout_content_container);
        mViewController.crossFadeViews(content, pi);
    }


    /**
     * {@link CodeVerificationCallback} is the class handling the loader
     * for verifying the  code entered by the user.
     */
    private class CodeVerificationCallback implements  android.support.v4.app.LoaderManager.LoaderCallbacks<OperationResult<TokenVerificationResponse>> {

        @Override
        public Loader<OperationResult<TokenVerificationResponse>> onCreateLoader(int id, Bundle args) {
            showLoading();
            return new CodeVerificationLoader(getContext(), mCode);
        }

        @Override
        public void onLoadFinished(Loader<OperationResult<TokenVerificationResponse>> loader, OperationResult<TokenVerificationResponse> result) {
            // The form comes back for both outcomes, and the loader is destroyed so the same
            // result is not delivered again.
            showContent();
            getLoaderManager().destroyLoader(0);

            switch (result.status) {
                case DONE:
                    // On DONE, data is the response the operation returned; the token is stored
                    // before the next activity starts.
                    String token = result.data.verificationToken;
                    MapStorage mapStorage = MapStorage.getInstance(getContext());
                    mapStorage.put(ContentEndpoint.ENDPOINT_URI.toString(), token);
                    startActivity(new Intent(getContext(), ChoosePasswordActivity.class));
                    // Finishing this activity keeps it off the back stack once the code is
                    // accepted.
                    getActivity().finish();
                    break;
                case ERROR:
                    // No toast appears when the converter gave no error object; the form is
                    // already back for another try.
                    if (result.error != null)
                        Toast.makeText(getContext(),
                                result.error.message, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader<OperationResult<TokenVerificationResponse>> loader) {
        }
    }


    /**
     * Loader class for verifying the code entered by the user.
     * In case of success a {@link TokenVerificationResponse} is returned.
     */
    private static class CodeVerificationLoader extends AsyncTaskLoader<OperationResult<TokenVerificationResponse>> {

        /** The code value */
        private String mCode;

        /**
         * Constructor
         * @param code User entered code
         */
        CodeVerificationLoader(Context context, String code) {
            super(context);
            mCode = code;
        }

        @Override
        protected void onStartLoading() {
            forceLoad();
        }

        /**
         * An OperationException becomes ERROR with the converted error and null data, while
         * success wraps the response with DONE.
         */
        @Override
        public OperationResult<TokenVerificationResponse> loadInBackground() {
            OperationResult<TokenVerificationResponse> result;
            try {
                TokenVerificationResponse data = new CodeVerificationOperation(getContext())
                        .execute(mCode);
                result = new OperationResult<>(Status.DONE, null, data);
            } catch (OperationException ex) {
                result = new OperationResult<>(Status.ERROR, OperationErrorConverter.convert(ex), null);
            }
            return result;
        }
    }
}
