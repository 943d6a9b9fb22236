/*
 * Turns a URI from another app into a file system path. A file URI gives its path directly, a
 * content URI is queried for its data column, and any other scheme gives null.
 */
package com.pelrenex.core.content;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

/**
 * Resolves content URIs to the files behind them.
 */
public class DocumentsContentHelper {

    /**
     * The path of a file URI, or the data column of a content URI (as the download and media
     * providers expose). Null when the URI has no file behind it or it cannot be read.
     */
    @Nullable
    public static String getPath(final Context context, final Uri uri) {
        // The scheme is compared ignoring case. A URI with a null scheme matches neither branch
        // and ends as null.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                // Only the first row is read. A null cursor or one with no rows leaves the path
                // null.
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (RuntimeException ignored) {
                // A provider without a data column cannot give a path.
            } finally {
                // The cursor is closed on every path out, including when the query or the read
                // throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return path;
    }
}
