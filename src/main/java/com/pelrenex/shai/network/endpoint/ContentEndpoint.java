/*
 * Builds the content service once per process, together with the ticket-signing client under it.
 * That one client serves both the Retrofit calls and direct OkHttp requests. getInstance is the
 * only way to reach either, and the client looks up its ticket by ENDPOINT_URI.
 */
package com.pelrenex.shai.network.endpoint;

import android.content.Context;
import android.net.Uri;

import com.pelrenex.shai.network.service.ContentService;

import okhttp3.OkHttpClient;

/**
 * The content service: every request carries the content ticket and the cookies.
 */
public class ContentEndpoint {

    public static final Uri ENDPOINT_URI = Endpoints.restServiceUri("content");

    /**
     * The content service's former name ("catalogue"): the content ticket is asked for under it.
     */
    public static final Uri ENDPOINT_URI_OLD = Endpoints.restServiceUri("catalogue");

    /**
     * volatile lets a thread that sees the field set outside the lock also see a fully built
     * instance, which the double-checked getInstance relies on.
     */
    private static volatile ContentEndpoint sINSTANCE = null;

    private final OkHttpClient mClient;
    private final ContentService mService;

    private ContentEndpoint(Context context) {
        // The client is kept in a field so that getClient and the Retrofit service share one
        // ticket interceptor and one cookie handler. The ticket lookup uses ENDPOINT_URI, not
        // ENDPOINT_URI_OLD.
        mClient = Endpoints.newServiceClient(context, ENDPOINT_URI);
        mService = Endpoints.newRetrofit(ENDPOINT_URI, mClient).create(ContentService.class);
    }

    public static ContentEndpoint getInstance(Context context) {
        // Only the first caller's context is used, as its application context.
        if (sINSTANCE == null) {
            synchronized (ContentEndpoint.class) {
                if (sINSTANCE == null) {
                    sINSTANCE = new ContentEndpoint(context.getApplicationContext());
                }
            }
        }
        return sINSTANCE;
    }

    public ContentService getService() {
        return mService;
    }

    /**
     * The client under the service, for requests made without Retrofit (the unified sync).
     */
    public OkHttpClient getClient() {
        return mClient;
    }
}
