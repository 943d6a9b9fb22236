/*
 * Adds string-ID helpers to the platform content URI utilities: reading the last path segment as
 * an ID, appending an ID segment, and cutting the last segment off.
 */
package com.pelrenex.core.content;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

public class ContentUrisHelper extends ContentUris {

    public static String parseStringId(final Uri contentUri) {
        return contentUri.getLastPathSegment();
    }

    public static Uri.Builder appendId(final Uri.Builder builder, final String id) {
        // Appends the content URI ID, if any
        if (!TextUtils.isEmpty(id)) {
            // The ID is appended as already encoded, so reserved characters are not escaped and an
            // ID containing '/' adds several segments.
            builder.appendEncodedPath(String.valueOf(id));
        }
        return builder;
    }

    public static Uri withAppendedId(final Uri contentUri, final String id) {
        // Defensive empty check
        if (TextUtils.isEmpty(id)) {
            return contentUri;
        }
        return appendId(contentUri.buildUpon(), id).build();
    }

    public static Uri withoutLastSegment(final Uri contentUri) {
        final String uriPath = contentUri.toString();
        return Uri.parse(uriPath.substring(0, uriPath.lastIndexOf('/')));
    }
}
