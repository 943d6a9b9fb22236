/*
 * Pairs a table name with the MIME type a matched content URI resolves to, with value equality
 * over both fields so instances can be compared or used as map keys.
 */
package com.pelrenex.core.content;

import android.content.ContentResolver;
import android.support.annotation.NonNull;

public class UriMatch {

    public final String table;
    public final String mimeType;

    public UriMatch(@NonNull final String table, @NonNull final String mimeType) {
        this.table = table;
        this.mimeType = mimeType;
    }

    /**
     * True for types starting with vnd.android.cursor.item, such as
     * "vnd.android.cursor.item/note"; false for directory types such as
     * "vnd.android.cursor.dir/note".
     */
    public boolean isSingle() {
        // Item MIME types denote a single row
        return mimeType.startsWith(ContentResolver.CURSOR_ITEM_BASE_TYPE);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final UriMatch uriMatch = (UriMatch) o;

        if (table != null ? !table.equals(uriMatch.table) : uriMatch.table != null) return false;
        return mimeType != null ? mimeType.equals(uriMatch.mimeType) : uriMatch.mimeType == null;

    }

    @Override
    public int hashCode() {
        // Computes 31 * hash(table) + hash(mimeType), using 0 for a null field, so equal instances
        // hash equally.
        int result = table != null ? table.hashCode() : 0;
        result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
        return result;
    }
}
