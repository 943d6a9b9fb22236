/*
 * Holds the shared rules for building endpoint URIs and HTTP clients. A service URI comes from
 * build constants, and a system property can redirect it. Each client keeps cookies; clients for
 * ticketed services also run a ticket interceptor ahead of the cookie one. An endpoint class calls
 * a URI builder, then a client builder, then newRetrofit, in that order.
 */
package com.pelrenex.shai.network.endpoint;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.pelrenex.shai.BuildConfig;
import com.pelrenex.shai.network.interceptors.CookiesInterceptor;
import com.pelrenex.shai.network.interceptors.ServiceTokensInterceptor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one place of the rules the endpoint classes share: their URIs and their HTTP clients.
 */
final class Endpoints {

    /**
     * JVM system property that points the REST services at another server, e.g.
     * "http://127.0.0.1:8099". Unset on a device.
     */
    static final String PROPERTY_SERVER = "shai.server";

    private Endpoints() {
    }

    /**
     * The URI of a service on the build's server: SERVER_SCHEME://SERVER_AUTHORITY, the authority
     * formatted with the flavour and the service name, e.g.
     * "https://tenant-chabad.backend.example/content".
     */
    static Uri serviceUri(String service) {
        // SERVER_AUTHORITY is a format string that receives the flavour first and the service name
        // second.
        return Uri.parse(BuildConfig.SERVER_SCHEME + "://"
                + String.format(BuildConfig.SERVER_AUTHORITY, BuildConfig.FLAVOR, service));
    }

    /**
     * The URI of a REST service: {@link #serviceUri(String)}, with scheme and authority taken from
     * the "shai.server" property when it is set (the path is kept), e.g.
     * "http://127.0.0.1:8099/content".
     */
    static Uri restServiceUri(String service) {
        Uri uri = serviceUri(service);
        String server = System.getProperty(PROPERTY_SERVER);
        // A null or empty property both keep the build's server.
        if (!TextUtils.isEmpty(server)) {
            Uri serverUri = Uri.parse(server);
            uri = uri.buildUpon()
                    .scheme(serverUri.getScheme())
                    .encodedAuthority(serverUri.getEncodedAuthority())
                    .build();
        }
        return uri;
    }

    /**
     * A client that keeps the cookies of the servers it talks to.
     */
    static OkHttpClient newClient(Context context) {
        // Only the cookie interceptor is added; every other setting is OkHttp's default.
        return new OkHttpClient.Builder()
                .addInterceptor(new CookiesInterceptor(context))
                .build();
    }

    /**
     * A client that also signs every request with the service ticket stored for the endpoint,
     * refreshing the tickets once on a 401.
     */
    static OkHttpClient newServiceClient(Context context, Uri endpoint) {
        // Interceptors run in the order they are added, so the ticket interceptor sees each
        // request first and the cookie interceptor runs closer to the network.
        return new OkHttpClient.Builder()
                .addInterceptor(new ServiceTokensInterceptor(context, endpoint))
                .addInterceptor(new CookiesInterceptor(context))
                .build();
    }

    /**
     * Retrofit over the endpoint, with Gson bodies. The service paths are relative, so the base
     * URL ends with "/".
     */
    static Retrofit newRetrofit(Uri endpoint, OkHttpClient client) {
        // Retrofit throws IllegalArgumentException when a base URL's path does not end in "/".
        // Adding one turns ".../content" into ".../content/", so a relative path such as "items"
        // resolves to ".../content/items".
        return new Retrofit.Builder()
                .baseUrl(endpoint.toString() + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
