// Stand-in for the Facebook SDK's LoginManager: starts the Facebook login screen and turns its result into the current access token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

/**
 * Logs in through {@link FacebookActivity} and out. Facebook's login service is not rebuilt, so
 * the requested permissions are not asked for. The result of a login comes back to the
 * fragment or activity that started it, which hands it to its {@link CallbackManager}.
 */
public class LoginManager {
    private static final LoginManager sInstance = new LoginManager();

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        // The permissions are ignored here, unlike the Facebook SDK, which requests them and
        // rejects publish permissions.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), FacebookActivity.class),
                CallbackManagerImpl.REQUEST_CODE_LOGIN);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class),
                CallbackManagerImpl.REQUEST_CODE_LOGIN);
    }

    public void logOut() {
        // Only the token is cleared here; the Facebook SDK also clears the current profile.
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * Sends the results of logins to {@code callback}.
     */
    public void registerCallback(CallbackManager callbackManager,
                                 final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(
                CallbackManagerImpl.REQUEST_CODE_LOGIN, new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        handleResult(resultCode, data, callback);
                        return true;
                    }
                });
    }

    private void handleResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return;
        }
        String token = data != null ? data.getStringExtra(FacebookActivity.EXTRA_ACCESS_TOKEN) : null;
        if (resultCode != Activity.RESULT_OK || token == null) {
            callback.onError(new FacebookException("Facebook login failed"));
            return;
        }
        AccessToken accessToken = new AccessToken(token);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
    }
}
