// Stand-in for the Facebook SDK's login screen: hands back the access token named by the system property shai.facebook.token.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The Facebook login screen. Facebook's login service is not rebuilt: the access token is the
 * value of the system property {@value #PROPERTY_ACCESS_TOKEN}; without it the login is cancelled.
 * The screen ends at once with its result.
 */
public class FacebookActivity extends Activity {
    public static final String PROPERTY_ACCESS_TOKEN = "shai.facebook.token";

    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.access_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The token is read from a system property here, unlike the Facebook SDK, whose login
        // screen signs in through Facebook's service.
        String token = System.getProperty(PROPERTY_ACCESS_TOKEN);
        if (TextUtils.isEmpty(token)) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCESS_TOKEN, token));
        }
        finish();
    }
}
