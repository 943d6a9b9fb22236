/*
 * Builds the Retrofit service for the sign-up endpoint once per process and hands it out.
 * getInstance is the only way in; the constructor creates the cookie-keeping client and the
 * service together.
 */
package com.pelrenex.shai.network.endpoint;

import android.content.Context;
import android.net.Uri;

import com.pelrenex.shai.network.service.SignupService;

import okhttp3.OkHttpClient;

/**
 * The invitation sign-up service. Its calls run before login, so its client carries cookies but no
 * service ticket.
 */
public class SignupEndpoint {

    /**
     * Resolved once when the class is initialized, so setting the "shai.server" property later
     * does not change it.
     */
    public static final Uri ENDPOINT_URI = Endpoints.restServiceUri("signup");

    /**
     * volatile lets a thread that sees the field set outside the lock also see a fully built
     * instance, which the double-checked getInstance relies on.
     */
    private static volatile SignupEndpoint sINSTANCE = null;

    private final SignupService mService;

    private SignupEndpoint(Context context) {
        OkHttpClient client = Endpoints.newClient(context);
        mService = Endpoints.newRetrofit(ENDPOINT_URI, client).create(SignupService.class);
    }

    public static SignupEndpoint getInstance(Context context) {
        // Only the first caller's context is used, as its application context.
        if (sINSTANCE == null) {
            synchronized (SignupEndpoint.class) {
                if (sINSTANCE == null) {
                    sINSTANCE = new SignupEndpoint(context.getApplicationContext());
                }
            }
        }
        return sINSTANCE;
    }

    public SignupService getService() {
        return mService;
    }
}
