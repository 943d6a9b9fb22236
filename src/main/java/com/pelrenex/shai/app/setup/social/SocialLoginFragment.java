/*
 * Runs the social sign-in screen: Facebook and Google buttons each obtain a provider token, and a
 * third button swaps in the password login fragment. Both token paths end in performLogin, which
 * restarts loader 0 with a TokenLoginParams; LoginLoader runs LoginOperation off the main thread
 * and LoginLoaderCallback acts on the outcome. On success the main content activity starts; on an
 * error of type 5 or 6 the same params go to UserDetailsActivity; any other error is shown as a
 * toast. The Google client, the Facebook callback manager and the loading and content views are
 * fields shared by these steps.
 */
package com.pelrenex.shai.app.setup.social;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.pelrenex.core.os.BundleBuilder;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.BaseFragment;
import com.pelrenex.shai.app.setup.password.BasicLoginFragment;
import com.pelrenex.shai.content.OperationErrorConverter;
import com.pelrenex.shai.content.Status;
import com.pelrenex.shai.databinding.FragmentSocialLoginBinding;
import com.pelrenex.shai.model.login.Provider;
import com.pelrenex.shai.model.login.TokenLoginParams;
import com.pelrenex.shai.operation.OperationResult;
import com.pelrenex.shai.operation.accounts.LoginOperation;
import com.pelrenex.shai.operation.exceptions.OperationException;

public class SocialLoginFragment extends BaseFragment implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Log tag for the Logger calls on both sign-in paths.
     */
    private static final String TAG = SocialLoginFragment.class.getSimpleName();

    /**
     * Bundle key that carries the TokenLoginParams from performLogin to onCreateLoader.
     */
    private static final String LOADER_ARGS_LOGIN_PARAMS = "loader_args_login_params";

    /**
     * Marks the Google sign-in result in onActivityResult; results with any other request code are
     * passed to the Facebook callback manager.
     */
    private static final int REQUEST_CODE_GOOGLE_SIGN_IN = 1001;

    private FragmentSocialLoginBinding mBinding;

    private View mContentLayout;

    private View mLoadingIndicator;

    private CallbackManager mCallbackManager;

    private GoogleApiClient mGoogleApiClient;

    /**
     * One callback instance is reused for every login attempt.
     */
    private final LoginLoaderCallback mLoginLoaderCallback = new LoginLoaderCallback();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialized before the callback manager is created and before
        // onCreateView wires the Facebook button.
        FacebookSdk.sdkInitialize(getContext().getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();
        // enableAutoManage ties connecting and disconnecting the client to the host activity's
        // lifecycle, and connection errors it cannot resolve reach onConnectionFailed. The ID
        // token requested here for the server client id is the token later sent to performLogin.
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .enableAutoManage(getActivity(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.google_server_client_id))
                        .requestEmail()
                        .build()).build();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_social_login, container, false);

        mContentLayout = mBinding.getRoot().findViewById(R.id.layout_content_container);
        mLoadingIndicator = mBinding.getRoot().findViewById(R.id.layout_loading_indicator);

        // Passing this fragment makes the Facebook button start its login from the fragment, so
        // the result comes back through this fragment's onActivityResult.
        mBinding.buttonFacebookLogin.setFragment(this);
        mBinding.buttonFacebookLogin.setReadPermissions("public_profile", "email");
        mBinding.buttonFacebookLogin.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.i(TAG, "Success Facebook login...");
                // The Facebook access token string becomes the login credential for the FACEBOOK
                // provider.
                performLogin(Provider.FACEBOOK, loginResult.getAccessToken().getToken());
            }

            // A cancelled Facebook login does nothing and leaves the screen as it is.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        mBinding.buttonGoogleLogin.setSize(SignInButton.SIZE_STANDARD);
        mBinding.buttonGoogleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Google result arrives in onActivityResult under REQUEST_CODE_GOOGLE_SIGN_IN.
                startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient),
                        REQUEST_CODE_GOOGLE_SIGN_IN);
            }
        });
        // Runs after the size is set, so the text and padding given in adjustGoogleLoginStyle are
        // applied to the button at its final size.
        adjustGoogleLoginStyle();

        mBinding.buttonRegularLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password screen replaces this one and is added to the back stack, so Back
                // returns here. The four animations cover enter, exit, pop enter and pop exit.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_and_fade_in_left, R.anim.slide_and_fade_out_left,
                                R.anim.slide_and_fade_in_right, R.anim.slide_and_fade_out_right)
                        .replace(R.id.fragment_container, BasicLoginFragment.createFragment(false))
                        .addToBackStack(null)
                        .commit();
            }
        });

        return mBinding.getRoot();
    }

    @SuppressWarnings("deprecation")
    private void adjustGoogleLoginStyle() {
        // Restyles the inner Button of the Google sign-in button
        ViewGroup loginButton = mBinding.buttonGoogleLogin;
        // Only the first Button child is changed, because of the break. Children of other types
        // are skipped, and if there is no Button child the sign-in button keeps its own look.
        int childCount = loginButton.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = loginButton.getChildAt(i);
            if (!(child instanceof Button)) {
                continue;
            }
            Button buttonChild = (Button) child;
            buttonChild.setText(R.string.login_social_google_sign_in);
            // getDimension already returns pixels, so the size is set with COMPLEX_UNIT_PX to
            // avoid scaling it a second time.
            buttonChild.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimension(R.dimen.login_social_buttons_text_size));
            // Only the right padding is set; the other three sides are cleared to zero.
            buttonChild.setPadding(0, 0, (int)getResources().getDimension(R.dimen.content_padding), 0);
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN) {
            // A failed result is only logged, and the screen stays as it is.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                Logger.i(TAG, "Success Google SignIn login...");
                GoogleSignInAccount acct = result.getSignInAccount();
                performLogin(Provider.GOOGLE, acct.getIdToken());
            } else {
                Logger.e(TAG, "Failed Google SignIn login... status=%s", result.getStatus());
            }
        } else {
            // Forwarding here completes the Facebook flow and invokes the FacebookCallback
            // registered in onCreateView.
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(getContext(), connectionResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is disconnected only if it is connected.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    private void performLogin(Provider provider, String accessToken) {
        // restartLoader with id 0 replaces any earlier attempt, so a new token always starts a new
        // LoginLoader. destroyLoader in onLoadFinished must use the same id.
        getLoaderManager().restartLoader(0, new BundleBuilder()
                .putParcelable(LOADER_ARGS_LOGIN_PARAMS, new TokenLoginParams(provider, accessToken))
                .build(), mLoginLoaderCallback);
    }

    private void showLoadingIndication() {
        // The check skips the cross-fade when the indicator is already visible, so a repeated call
        // does not start the transition again.
        if (mLoadingIndicator.getVisibility() != View.VISIBLE) {
            crossFadeViews(mLoadingIndicator, mContentLayout);
        }
    }

    private void hideLoadingIndication() {
        if (mLoadingIndicator.getVisibility() == View.VISIBLE) {
            crossFadeViews(mContentLayout, mLoadingIndicator);
        }
    }

    private static class LoginLoader extends AsyncTaskLoader<OperationResult<TokenLoginParams>> {

        final TokenLoginParams mParams;

        public LoginLoader(Context context, TokenLoginParams params) {
            super(context);
            mParams = params;
        }

        @Override
        protected void onStartLoading() {
            // Without forceLoad an AsyncTaskLoader would never start loading. Because of it, each
            // start reruns the login until the callback destroys the loader.
            forceLoad();
        }

        @Override
        public OperationResult<TokenLoginParams> loadInBackground() {
            // Success is defined as LoginOperation returning without an OperationException. Both
            // results carry mParams, so the error handling can pass the same token on.
            try {
                new LoginOperation(getContext()).execute(mParams);
            } catch (OperationException e) {
                return new OperationResult<TokenLoginParams>(Status.ERROR, OperationErrorConverter.convert(e),
                        mParams);
            }
            return new OperationResult<TokenLoginParams>(Status.DONE, null, mParams);
        }
    }

    private class LoginLoaderCallback implements LoaderManager.LoaderCallbacks<OperationResult<TokenLoginParams>> {

        @Override
        public Loader<OperationResult<TokenLoginParams>> onCreateLoader(int id, Bundle args) {
            // Runs when restartLoader creates a new loader, so the loading view appears as the
            // login starts.
            showLoadingIndication();
            return new LoginLoader(getActivity(), (TokenLoginParams) args.getParcelable(LOADER_ARGS_LOGIN_PARAMS));
        }

        @Override
        public void onLoadFinished(Loader<OperationResult<TokenLoginParams>> loader, OperationResult<TokenLoginParams> data) {
            // Results that arrive while the activity is finishing are ignored.
            if (!getActivity().isFinishing()) {
                // The loader is destroyed first so a finished result is not delivered again and
                // the login is not rerun when the loader restarts.
                getLoaderManager().destroyLoader(0);
                switch (data.status) {
                    case DONE:
                        getNavigationManager().startMainContentActivity();
                        getActivity().finish();
                        break;
                    case ERROR:
                        // The loading view is hidden before either error branch, so the sign-in
                        // buttons return when the error is a toast.
                        hideLoadingIndication();
                        switch (data.error.type) {
                            // Further user details are needed; type 6 also requires an organization code
                            case 5:
                            case 6:
                                startActivity(new Intent(getContext(), UserDetailsActivity.class)
                                        .putExtra(UserDetailsActivity.EXTRA_LOGIN_PARAMS, data.data)
                                        .putExtra(UserDetailsActivity.EXTRA_IS_ORG_CODE_REQUIRED,
                                                data.error.type == 6));
                                getActivity().finish();
                                break;
                            default:
                                // Any other error type leaves the user on this screen with the
                                // converted error message.
                                Toast.makeText(getActivity(), data.error.message, Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<OperationResult<TokenLoginParams>> loader) {

        }
    }
}
