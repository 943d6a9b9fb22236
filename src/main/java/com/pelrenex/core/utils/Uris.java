/*
 * Holds fixed URI strings for a phone scheme, bundled asset pages and a resource URI format, and
 * builds or rewrites URIs: tel: links, queries with one parameter removed, and query text made
 * from maps or value lists.
 */
package com.pelrenex.core.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.chabad.pas.R;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class Uris {

    public static final String SCHEME_PHONE = "tel";
    public static final String EULA_CONTENT = "file:///android_asset/eula.html";
    public static final String BACKGROUND_IMAGE_PATH = "file:///android_asset/bg_login.jpg";
    /**
     * The %d slot takes a resource id, giving an android.resource URI for that resource inside the
     * app package.
     */
    public static final String FORMAT_RESOURCE = "android.resource://com.chabad.pas/%d";
    public static final String IMAGE_URI_DEFAULT_USER = TextUtils2.formatRaw(
            Uris.FORMAT_RESOURCE,
            R.drawable.ic_account_circle_white_36dp);

    /**
     * Concatenates without encoding, so "123" becomes tel:123.
     */
    public static Uri constructTelephoneUri(final String phone) {
        return Uri.parse(new StringBuilder()
                .append(SCHEME_PHONE)
                .append(":").append(phone)
                .toString());
    }

    /**
     * Rebuilds the query without any parameter whose name equals paramToExclude, ignoring case,
     * and keeps the rest in order; a=1&b=2&A=3 minus "a" gives b=2. A URI without a query is
     * returned unchanged.
     */
    public static final Uri removeQueryParameters(
            final Uri uri,
            final String paramToExclude) {
        final String queryParams = uri.getQuery();
        Uri _uri;
        if (TextUtils2.isNotEmpty(queryParams)) {
            final String[] allParamsAndValues = queryParams.split("&");
            if (Lists2.isNotEmpty(allParamsAndValues)) {
                String[] separatedParam;
                String param;
                String value;

                final Uri.Builder uriBuilder = uri.buildUpon().clearQuery();

                for (final String paramAndvalue : allParamsAndValues) {
                    // A limit of 2 keeps any '=' inside the value, and a bare name such as flag
                    // becomes flag= because its value defaults to empty.
                    separatedParam = paramAndvalue.split("=", 2);
                    if (Lists2.isNotEmpty(separatedParam)) {
                        param = separatedParam[0];
                        value = separatedParam.length > 1 ? separatedParam[1] : "";
                        if (!paramToExclude.equalsIgnoreCase(param)) {
                            // getQuery returned decoded text, and appendQueryParameter encodes it
                            // again as each pair is added.
                            uriBuilder.appendQueryParameter(param, value);
                        }
                    }
                }
                _uri = uriBuilder.build();
            } else {
                _uri = uri;
            }
        } else {
            _uri = uri;
        }
        return _uri;
    }

    /**
     * Joins entries in the map's iteration order as key=value pairs separated by &, with no
     * encoding; a null value prints as null and an empty map gives "".
     */
    public static final String toQueryParams(final Map<String, ?> query) {
        final Iterator<? extends Map.Entry<String, ?>> entryIterator = query.entrySet().iterator();
        final StringBuilder queryParamsBuilder = new StringBuilder();
        Map.Entry<String, ?> entry;
        while (entryIterator.hasNext()) {
            entry = entryIterator.next();
            queryParamsBuilder.append(entry.getKey())
                    .append("=").append(entry.getValue());
            if (entryIterator.hasNext()) {
                queryParamsBuilder.append("&");
            }
        }
        return queryParamsBuilder.toString();
    }

    /**
     * Null or empty input gives null rather than ""; ["x", "y"] gives "x,y".
     */
    public static String toQueryValues(final Collection<String> values) {
        return Lists2.isNotEmpty(values) ?
                TextUtils.join(",", values)
                : null;
    }
}
