/*
 * Builds the Retrofit service for the CAS endpoint once per process and hands it out. getInstance
 * is the only way in; the constructor creates the cookie-keeping client and the service together.
 */
package com.pelrenex.shai.network.endpoint;

import android.content.Context;
import android.net.Uri;

import com.pelrenex.shai.network.service.CasService;

import okhttp3.OkHttpClient;

/**
 * The CAS sign-in service: grant tickets, service tickets, social sign-up. Its calls run before any
 * ticket exists, so its client carries cookies but no service ticket.
 */
public class CasEndpoint {

    /**
     * Resolved once when the class is initialized, so setting the "shai.server" property later
     * does not change it.
     */
    public static final Uri ENDPOINT_URI = Endpoints.restServiceUri("cas");

    /**
     * volatile lets a thread that sees the field set outside the lock also see a fully built
     * instance, which the double-checked getInstance relies on.
     */
    private static volatile CasEndpoint sINSTANCE = null;

    private final CasService mService;

    private CasEndpoint(Context context) {
        OkHttpClient client = Endpoints.newClient(context);
        mService = Endpoints.newRetrofit(ENDPOINT_URI, client).create(CasService.class);
    }

    public static CasEndpoint getInstance(Context context) {
        // Only the first caller's context is used, as its application context.
        if (sINSTANCE == null) {
            synchronized (CasEndpoint.class) {
                if (sINSTANCE == null) {
                    sINSTANCE = new CasEndpoint(context.getApplicationContext());
                }
            }
        }
        return sINSTANCE;
    }

    public CasService getService() {
        return mService;
    }
}
