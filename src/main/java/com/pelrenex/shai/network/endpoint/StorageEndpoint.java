/*
 * Builds the storage service once per process, together with its ticket-signing client. The same
 * client serves Retrofit calls, the chunked upload and file downloads, so all three share one
 * ticket lookup, one cookie store and one connection pool.
 */
package com.pelrenex.shai.network.endpoint;

import android.content.Context;
import android.net.Uri;

import com.pelrenex.shai.network.service.StorageService;

import okhttp3.OkHttpClient;

/**
 * The file storage service: every request carries the storage ticket and the cookies (the storage
 * login sets a session cookie).
 */
public class StorageEndpoint {

    public static final Uri ENDPOINT_URI = Endpoints.restServiceUri("storage");

    /**
     * volatile lets a thread that sees the field set outside the lock also see a fully built
     * instance, which the double-checked getInstance relies on.
     */
    private static volatile StorageEndpoint sINSTANCE = null;

    private final OkHttpClient mClient;
    private final StorageService mService;

    private StorageEndpoint(Context context) {
        // The client looks up its ticket by ENDPOINT_URI and is stored so that both getters can
        // return this same instance.
        mClient = Endpoints.newServiceClient(context, ENDPOINT_URI);
        mService = Endpoints.newRetrofit(ENDPOINT_URI, mClient).create(StorageService.class);
    }

    public static StorageEndpoint getInstance(Context context) {
        // Only the first caller's context is used, as its application context.
        if (sINSTANCE == null) {
            synchronized (StorageEndpoint.class) {
                if (sINSTANCE == null) {
                    sINSTANCE = new StorageEndpoint(context.getApplicationContext());
                }
            }
        }
        return sINSTANCE;
    }

    public StorageService getService() {
        return mService;
    }

    /**
     * The client under the service, for the chunked upload.
     */
    public OkHttpClient getClient() {
        return mClient;
    }

    /**
     * The client that downloads stored files (images loaded by Picasso): the same ticket and
     * cookies, since file URLs are served by the storage.
     */
    public OkHttpClient getClientForFiles() {
        // Returns the very same object as getClient, not a separate client.
        return mClient;
    }
}
