// Stand-in for the Facebook SDK's LoginButton: a Button that logs in to Facebook, or out when logged in.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Logs in with the read permissions set here, or out when a login is current. The login result
 * goes to the fragment set with {@link #setFragment(Fragment)}, else to the activity, which must
 * hand it to the {@link CallbackManager} given to {@link #registerCallback}.
 */
public class LoginButton extends Button {
    private final List<String> mReadPermissions = new ArrayList<>();
    private Fragment mFragment;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performLogInOrOut();
            }
        });
        updateText();
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public void setReadPermissions(String... permissions) {
        mReadPermissions.clear();
        mReadPermissions.addAll(Arrays.asList(permissions));
    }

    public void registerCallback(CallbackManager callbackManager,
                                 final FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult result) {
                        updateText();
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        callback.onError(error);
                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateText();
    }

    private void performLogInOrOut() {
        LoginManager loginManager = LoginManager.getInstance();
        if (AccessToken.getCurrentAccessToken() != null) {
            // Logs out at once here, unlike the Facebook SDK's button, which first asks for
            // confirmation in a dialog.
            loginManager.logOut();
            updateText();
        } else if (mFragment != null) {
            loginManager.logInWithReadPermissions(mFragment, mReadPermissions);
        } else {
            loginManager.logInWithReadPermissions(getActivity(), mReadPermissions);
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            throw new IllegalStateException("LoginButton is not in an activity");
        }
        return (Activity) context;
    }

    private void updateText() {
        // The text is refreshed only on attach, on a login success and on this button's own
        // logout; the Facebook SDK's button also follows token changes made elsewhere.
        setText(AccessToken.getCurrentAccessToken() != null ? "Log out" : "Log in with Facebook");
    }
}
