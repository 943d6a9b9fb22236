/*
 * Null-safe size and emptiness checks for lists, collections and arrays, where null always counts
 * as size 0, plus loops that hand each item to an Apply callback.
 */
package com.pelrenex.core.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collection;
import java.util.List;

public class Lists2 {

    public static int size(@Nullable final List<?> list) {
        return list != null ? list.size() : 0;
    }

    public static int size(@Nullable final Object[] list) {
        return list != null ? list.length : 0;
    }

    /**
     * For a List argument the compiler picks this overload over the Collection one; both give the
     * same answer.
     */
    public static boolean isEmpty(@Nullable final List<?> list) {
        return list == null || list.size() == 0;
    }

    public static boolean isNotEmpty(@Nullable final List<?> list) {
        return list != null && list.size() > 0;
    }

    public static boolean isEmpty(@Nullable final Collection<?> col) {
        return col == null || col.size() == 0;
    }

    public static boolean isNotEmpty(@Nullable final Collection<?> col) {
        return col != null && col.size() > 0;
    }

    public static boolean isEmpty(@Nullable final Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(@Nullable final Object[] array) {
        return array != null && array.length > 0;
    }

    /**
     * Null entries count as empty; the loop stops at the first list holding an element, and no
     * arguments gives true.
     */
    public static boolean areAllEmpty(@NonNull final List<?>... lists) {
        boolean result = true;
        for (final List<?> list : lists) {
            if (list != null && list.size() > 0) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Visits items in list order; unlike the checks above, a null list is not tolerated and throws
     * NullPointerException.
     */
    public static <T> void forEach(final List<T> list, final Apply<T> callback) {
        for (final T t : list) {
            callback.apply(t);
        }
    }

    public static <T> void applyFor(final Apply<T> callback, final T ... items) {
        for (final T t : items) {
            callback.apply(t);
        }
    }
}
