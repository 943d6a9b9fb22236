/*
 * Builds the Retrofit service for the update server once per process. Its client signs each
 * request with the ticket stored for this endpoint and keeps cookies. getInstance is the only way
 * in.
 */
package com.pelrenex.shai.network.endpoint;

import android.content.Context;
import android.net.Uri;

import com.pelrenex.shai.network.service.UpdateService;

import okhttp3.OkHttpClient;

/**
 * The self-update server: the version descriptor and the APK.
 */
public class UpdateEndpoint {

    public static final Uri ENDPOINT_URI = Endpoints.restServiceUri("update");

    /**
     * volatile lets a thread that sees the field set outside the lock also see a fully built
     * instance, which the double-checked getInstance relies on.
     */
    private static volatile UpdateEndpoint sINSTANCE = null;

    private final UpdateService mService;

    private UpdateEndpoint(Context context) {
        // Unlike the CAS and sign-up endpoints, requests here carry the ticket the interceptor
        // finds for ENDPOINT_URI.
        OkHttpClient client = Endpoints.newServiceClient(context, ENDPOINT_URI);
        mService = Endpoints.newRetrofit(ENDPOINT_URI, client).create(UpdateService.class);
    }

    public static UpdateEndpoint getInstance(Context context) {
        // Only the first caller's context is used, as its application context.
        if (sINSTANCE == null) {
            synchronized (UpdateEndpoint.class) {
                if (sINSTANCE == null) {
                    sINSTANCE = new UpdateEndpoint(context.getApplicationContext());
                }
            }
        }
        return sINSTANCE;
    }

    public UpdateService getService() {
        return mService;
    }
}
