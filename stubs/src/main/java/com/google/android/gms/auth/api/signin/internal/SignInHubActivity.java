// Stand-in for Google Play services' sign-in screen: hands back the id token named by the system property shai.google.token.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * The sign-in screen of Google sign-in. Google's sign-in service is not rebuilt: the account's id
 * token is the value of the system property {@value #PROPERTY_ID_TOKEN}. Without it the sign-in
 * fails. The screen ends at once with its result.
 */
public class SignInHubActivity extends Activity {
    public static final String PROPERTY_ID_TOKEN = "shai.google.token";

    private static final String EXTRA_ID_TOKEN = "googleSignInIdToken";
    private static final String EXTRA_STATUS_CODE = "googleSignInStatus";

    public static final GoogleSignInApi API = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(client.getContext(), SignInHubActivity.class);
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null) {
                return new GoogleSignInResult(null,
                        new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
            }
            String idToken = data.getStringExtra(EXTRA_ID_TOKEN);
            if (idToken == null) {
                return new GoogleSignInResult(null, new Status(data.getIntExtra(EXTRA_STATUS_CODE,
                        GoogleSignInStatusCodes.SIGN_IN_FAILED)));
            }
            return new GoogleSignInResult(new GoogleSignInAccount(idToken),
                    new Status(CommonStatusCodes.SUCCESS));
        }

        @Override
        public PendingResult<Status> revokeAccess(GoogleApiClient client) {
            // Nothing is revoked here: success comes back at once, already set, whereas Google
            // revokes the app's access to the account.
            return new BasePendingResult<>(new Status(CommonStatusCodes.SUCCESS));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No account picker is shown. The token comes from this process's Java system properties,
        // which are separate from Android's setprop properties. An empty or missing value fails
        // the sign-in.
        String idToken = System.getProperty(PROPERTY_ID_TOKEN);
        Intent data = new Intent();
        if (TextUtils.isEmpty(idToken)) {
            data.putExtra(EXTRA_STATUS_CODE, GoogleSignInStatusCodes.SIGN_IN_FAILED);
            setResult(RESULT_CANCELED, data);
        } else {
            data.putExtra(EXTRA_ID_TOKEN, idToken);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
