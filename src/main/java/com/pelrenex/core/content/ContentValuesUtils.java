/*
 * Null-tolerant emptiness checks for ContentValues, plus put helpers that fill a key only when it
 * is missing, with one overload per value type ContentValues accepts, and one that writes a string
 * only when it has content.
 */
package com.pelrenex.core.content;

import android.content.ContentValues;
import android.support.annotation.Nullable;

import com.pelrenex.core.utils.TextUtils2;

public class ContentValuesUtils {

    /**
     * A null map counts as empty, and isNotEmpty is its exact negation.
     */
    public static boolean isEmpty(@Nullable final ContentValues values) {
        return values == null || values.size() == 0;
    }

    public static boolean isNotEmpty(@Nullable final ContentValues values) {
        return values != null && values.size() > 0;
    }

    /**
     * Puts the value only when the key is absent; a key already mapped, even to null, is left
     * untouched, so values the caller set win over these defaults. The other overloads behave the
     * same for their types.
     */
    public static void verifyExistOrUpdate(final ContentValues values, final String key, final String value) {
        if (!values.containsKey(key)) {
            values.put(key, value);
        }
    }

    public static void verifyExistOrUpdate(final ContentValues values, final String key, final Byte value) {
        if (!values.containsKey(key)) {
            values.put(key, value);
        }
    }

    public static void verifyExistOrUpdate(final ContentValues values, final String key, final Short value) {
        if (!values.containsKey(key)) {
            values.put(key, value);
        }
    }

    public static void verifyExistOrUpdate(final ContentValues values, final String key, final Integer value) {
        if (!values.containsKey(key)) {
            values.put(key, value);
        }
    }

    public static void verifyExistOrUpdate(final ContentValues values, final String key, final Long value) {
        if (!values.containsKey(key)) {
            values.put(key, value);
        }
    }

    public static void verifyExistOrUpdate(final ContentValues values, final String key, final Float value) {
        if (!values.containsKey(key)) {
            values.put(key, value);
        }
    }

    public static void verifyExistOrUpdate(final ContentValues values, final String key, final Double value) {
        if (!values.containsKey(key)) {
            values.put(key, value);
        }
    }

    public static void verifyExistOrUpdate(final ContentValues values, final String key, final Boolean value) {
        if (!values.containsKey(key)) {
            values.put(key, value);
        }
    }

    public static void verifyExistOrUpdate(final ContentValues values, final String key, final byte[] value) {
        if (!values.containsKey(key)) {
            values.put(key, value);
        }
    }

    /**
     * Skips both null and empty strings, so a value of "" leaves any entry already stored under
     * the key in place; any other string overwrites it.
     */
    public static void updateIfNotNull(final ContentValues values, final String key, final String value) {
        if (TextUtils2.isNotEmpty(value)) {
            values.put(key, value);
        }
    }
}
