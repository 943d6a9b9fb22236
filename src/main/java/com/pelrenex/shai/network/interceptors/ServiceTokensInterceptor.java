/*
 * OkHttp interceptor that authenticates each request with a TokenManager token for the endpoint
 * given at construction, and retries once after refreshing tokens on a 401. Requests whose last
 * path segment is "login" skip the pre-call authentication checks and are never retried. When the
 * user is not authenticated, or a refresh throws, it returns a locally built 401 instead of
 * calling the network or instead of the server's reply. A refresh already running elsewhere is
 * awaited rather than started again.
 */
package com.pelrenex.shai.network.interceptors;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.core.utils.Uris;
import com.pelrenex.shai.content.TokenManager;
import com.pelrenex.shai.operation.exceptions.OperationException;
import com.pelrenex.shai.utils.EmptyResponseBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Protocol;

public class ServiceTokensInterceptor implements Interceptor {

    private static final String TAG = ServiceTokensInterceptor.class.getSimpleName();

    private final Context mContext;
    /**
     * This is the key for token lookup; the request's own URL is never used for it.
     */
    private final Uri mEndpoint;

    private TokenManager mTokenManager;

    public ServiceTokensInterceptor(Context context, Uri endpoint) {
        super();
        mContext = context;
        mTokenManager = TokenManager.getInstance(mContext);
        mEndpoint = endpoint;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {

        okhttp3.Request request = chain.request();
        boolean isLoginRequest = isServiceLoginRequest(request);
        okhttp3.Response response;

        if (!isLoginRequest) {
            if (!mTokenManager.isUserAuthenticated()) {
                // Returns before chain.proceed, so no network call is made for an unauthenticated
                // user.
                return createAuthenticationErrorResponse(request);
            }

            if (mTokenManager.isRefreshingTokens()) {
                Logger.d(TAG, "Waiting for tokens refreshing: %s", request.url());
                // Blocks until the running refresh ends; the next check reads the authentication
                // state again after the wait.
                mTokenManager.waitUntilRefreshingTokensFinished();
                if (!mTokenManager.isUserAuthenticated()) {
                    return createAuthenticationErrorResponse(request);
                }
            }
        }

        String token = mTokenManager.getToken(mEndpoint);
        request = appendWithToken(request, token);

        response = chain.proceed(request);

        // Only a 401 takes the refresh path; every other error code is returned unchanged.
        if (!response.isSuccessful() && (response.code() == 401)) {
            Logger.d(TAG, "Token expired: %s ", request.url().encodedPath());
            // OkHttp refuses a second chain.proceed while an earlier response is still open, so
            // this body must be closed before the retry. On the local-401 paths the closed
            // response is simply discarded.
            response.body().close();
            if (!isLoginRequest && mTokenManager.isUserAuthenticated()) {
                if (mTokenManager.isRefreshingTokens()) {
                    Logger.d(TAG, "Waiting for tokens refreshing: %s", request.url().encodedPath());
                    mTokenManager.waitUntilRefreshingTokensFinished();
                } else {
                    try {
                        Logger.d(TAG, "Refreshing tokens...\n%s", request.url().encodedPath());
                        mTokenManager.refreshTokens();
                    } catch (OperationException e) {
                        Logger.w(TAG, "Refreshing tokens... FAILED");
                        return createAuthenticationErrorResponse(request);
                    }
                }

                if (!mTokenManager.isUserAuthenticated()) {
                    return createAuthenticationErrorResponse(request);
                } else {
                    Logger.d(TAG, "Refreshing tokens... SUCCESS\n%s", request.url().encodedPath());
                    token = mTokenManager.getToken(mEndpoint);
                    request = appendWithToken(request, token);
                    Logger.d(TAG, "Retrying: %s", request.url().encodedPath());
                    // This is the single retry: a second 401 here is returned as it is, with no
                    // further refresh.
                    response = chain.proceed(request);
                }
            } else {
                // A login request, or an unauthenticated user, gets the local 401 in place of the
                // server reply, whose body is already closed.
                return createAuthenticationErrorResponse(request);
            }
        }

        return response;
    }

    private boolean isServiceLoginRequest(okhttp3.Request request) {
        Uri requestUri = Uri.parse(request.url().toString());
        // The match is case-insensitive, so a path ending in "/Login" also counts; the query and
        // earlier segments are ignored.
        return requestUri.getLastPathSegment().equalsIgnoreCase("login");
    }

    // Replaces the "ticket" query parameter and sets the Authorization header with the token
    private okhttp3.Request appendWithToken(okhttp3.Request request, String token) {
        // A null or empty token leaves the request untouched. Existing ticket parameters are
        // removed first, so on retry a URL with ticket=old becomes ticket=new rather than carrying
        // both. header() likewise replaces any earlier Authorization value.
        if (!TextUtils.isEmpty(token)) {
            Uri uri = Uri.parse(request.url().toString());
            uri = Uris.removeQueryParameters(uri, "ticket");
            uri = uri.buildUpon().appendQueryParameter("ticket", token).build();
            request = request.newBuilder()
                    .url(uri.toString())
                    .header("Authorization", token)
                    .build();
        }
        return request;
    }

    private okhttp3.Response createAuthenticationErrorResponse(okhttp3.Request request) {
        // Synthetic 401 with an empty JSON body and "{}" as its message, which callers receive
        // like a server 401.
        return new okhttp3.Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(401)
                .header("Content-Type", "application/json")
                .message("{}")
                .body(new EmptyResponseBody("application/json"))
                .build();
    }

    private okhttp3.Response createConnectionErrorResponse(okhttp3.Request request) {
        return new okhttp3.Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(404)
                .header("Content-Type", "application/json")
                .message("{}")
                .body(new EmptyResponseBody("application/json"))
                .build();
    }

}
