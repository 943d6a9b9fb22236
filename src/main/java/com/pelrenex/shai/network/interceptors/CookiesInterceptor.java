/*
 * OkHttp interceptor that keeps cookies for a URL in CookieManager. Before the call it attaches
 * the stored cookies as Cookie headers, and after the call it stores the response's Set-Cookie
 * values. The parsed request URL is the key for both the lookup and the store. Both directions
 * pass each value through checkValue, so a rejected value is logged and is neither sent nor kept.
 */
package com.pelrenex.shai.network.interceptors;

import android.content.Context;
import android.net.Uri;

import com.pelrenex.core.utils.Lists2;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.content.CookieManager;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;

public class CookiesInterceptor implements Interceptor {

    private static final String TAG = CookiesInterceptor.class.getSimpleName();

    /**
     * This is a substring match, not a prefix match: checkValue drops any cookie that contains
     * "__utm" anywhere.
     */
    private static final String BROKEN_COOKIES_VALUES = "__utm";

    private final CookieManager mCookieManager;

    public CookiesInterceptor(Context context) {
        super();
        mCookieManager = CookieManager.getInstance(context);
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {

        okhttp3.Request request = chain.request();
        Uri endpoint = Uri.parse(chain.request().url().toString());
        Set<String> cookies = mCookieManager.get(endpoint);

        if (Lists2.isNotEmpty(cookies)) {
            okhttp3.Request.Builder builder = chain.request().newBuilder();
            for (String cookie : cookies) {
                if (checkValue(cookie)) {
                    Logger.d(TAG, "Cookie >> %s", cookie);
                    // addHeader, not header, so each accepted cookie goes out on its own Cookie
                    // line. If every stored cookie is rejected, the rebuilt request carries none.
                    builder.addHeader("Cookie", cookie);
                } else {
                    Logger.w(TAG, "BAD Cookie >> %s", cookie);
                }
            }
            request = builder.build();
        }

        okhttp3.Response response = chain.proceed(request);

        if (!response.headers("Set-Cookie").isEmpty()) {
            Set<String> newCookies = new HashSet<>();
            for (String cookie : response.headers("Set-Cookie")) {
                if (checkValue(cookie)) {
                    Logger.d(TAG, "Set-Cookie << %s", cookie);
                    newCookies.add(cookie);
                } else {
                    Logger.w(TAG, "BAD Set-Cookie << %s", cookie);
                }
            }
            // This runs whenever any Set-Cookie header exists, so if every value is rejected an
            // empty set is passed to the manager.
            mCookieManager.put(endpoint, newCookies);
        }

        return response;
    }

    // Rejects tracking cookies and values containing control or non-ASCII characters
    private boolean checkValue(String value) {
        boolean isValid = false;
        if (value != null) {
            isValid = !value.contains(BROKEN_COOKIES_VALUES);
            if (isValid) {
                for (int index = 0, length = value.length(); index < length; index++) {
                    char ch = value.charAt(index);
                    // The bounds also exclude tab (0x09) and DEL (0x7F). For example, a value
                    // containing a tab fails, as does any char above 0x7F. A null value stays
                    // false.
                    if (ch <= 0x1F || ch >= 0x7F) {
                        isValid = false;
                        break;
                    }
                }
            }
        }

        return isValid;
    }

}
