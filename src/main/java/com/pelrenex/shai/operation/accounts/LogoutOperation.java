/*
 * Signs the user out and wipes local state. When awareServer is true, it first asks the content
 * service to unregister this device's FCM token; an I/O failure there is only logged. The finally
 * block then clears tokens, the instance id, background services, notifications, content rows,
 * preferences and cached attachments, then signs out of Facebook and Google. Both sign-outs block
 * on network calls, so execute must run off the main thread.
 */
package com.pelrenex.shai.operation.accounts;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.iid.FirebaseInstanceId;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.app.chat.ChatService;
import com.pelrenex.shai.app.location.LocationManager;
import com.pelrenex.shai.app.walkWithMe.WalkWithMeService;
import com.pelrenex.shai.content.BaseContract;
import com.pelrenex.shai.content.TokenManager;
import com.pelrenex.shai.network.endpoint.ContentEndpoint;
import com.pelrenex.shai.network.service.ContentService;
import com.pelrenex.shai.operation.Operation;
import com.pelrenex.shai.operation.exceptions.OperationException;
import com.pelrenex.shai.utils.Environments;

import java.io.File;
import java.io.IOException;

public class LogoutOperation extends Operation<Boolean, Void> {

    private static final String TAG = LogoutOperation.class.getSimpleName();

    private final Context mContext;
    private final TokenManager mTokenManager;
    private final NotificationManager mNotificationManager;

    public LogoutOperation(Context context) {
        super(context);
        mTokenManager = TokenManager.getInstance(context);
        // The application context is kept for the system services, content resolver and
        // preferences used during cleanup.
        mContext = context.getApplicationContext();
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public Void execute(Boolean awareServer) throws OperationException {
        Logger.i(TAG, "Performing Logout...");

        try {
            // A null awareServer throws NullPointerException on unboxing here; the finally block
            // still runs its cleanup before that exception leaves execute.
            if (awareServer) {
                String fcmToken = FirebaseInstanceId.getInstance().getToken();

                ContentService contentService = ContentEndpoint.getInstance(getContext()).getService();
                contentService.unregisterPush(fcmToken).execute();
            }
        } catch (IOException e) {
            // Only I/O failures are caught, so on a network error the server keeps the token but
            // local logout still completes.
            Logger.w(TAG, "Failed unregistering tokens", e);
        } finally {

            mTokenManager.clearAll();

            try {
                // Deleting the instance id invalidates the FCM token; an I/O failure here is
                // ignored so the remaining cleanup still runs.
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException ignored) { }

            ChatService.shutdownNow(mContext);
            LocationManager.getInstance(mContext).shutdownNow();
            WalkWithMeService.shutdownNow(mContext);

            mNotificationManager.cancelAll();

            // Clear Content Provider - delete all rows
            mContext.getContentResolver().delete(BaseContract.ALL_CONTENT_URI, null, null);

            // Clear Preferences
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The editor's apply writes asynchronously; clearing it also removes invitation_id,
            // which the signup operations read from this file.
            editor.clear().apply();

            File externalPrivateAttachmentsDir = Environments.getPrivateExternalCacheDir(mContext, "attachments");

            // The null and exists checks skip deletion when there is no attachments folder.
            if (externalPrivateAttachmentsDir != null && externalPrivateAttachmentsDir.exists()) {
                deleteRecursively(externalPrivateAttachmentsDir);
            }

            // Logout from Facebook
            logoutFacebook();

            // Logout from Google
            logoutGoogle();
        }

        Logger.i(TAG, "Performing Logout... DONE");
        return null;
    }

    /**
     * Deletes depth-first because File.delete fails on a non-empty directory; listFiles returns
     * null for plain files, which ends the recursion. Failed deletes are not reported.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    private void logoutFacebook() {
        // The SDK is initialized first so that AccessToken.getCurrentAccessToken can read the
        // stored token.
        FacebookSdk.sdkInitialize(getContext());
        if (AccessToken.getCurrentAccessToken() != null) {
            // The DELETE on /me/permissions/ blocks in executeAndWait; the callback then logs out
            // locally whatever the Graph response contains.
            new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/me/permissions/",
                    null,
                    HttpMethod.DELETE,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse graphResponse) {
                            LoginManager.getInstance().logOut();
                        }
                    }).executeAndWait();
        }
    }

    private void logoutGoogle() {
        Logger.d(TAG, "Logging out from Google...");

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getContext().getString(R.string.google_server_client_id))
                .requestEmail()
                .build();

        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        Logger.d(TAG, "Connecting Google API...");
        // blockingConnect waits for the connection and cannot be called on the main thread; if
        // connecting fails, revocation is skipped without an error.
        ConnectionResult result = mGoogleApiClient.blockingConnect();

        try {
            if (result.isSuccess()) {
                Logger.d(TAG, "Revoking Google API Access...");
                Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).await();
                Logger.d(TAG, "Revoking Google API Access... DONE");
            }
        } finally {

            // Runs even if revokeAccess throws, so the client is not left connected.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                Logger.d(TAG, "Disconnecting Google API...");
                mGoogleApiClient.disconnect();
            }
        }

        Logger.d(TAG, "Logging out from Google... DONE");
    }
}
