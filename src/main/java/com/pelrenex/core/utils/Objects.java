/*
 * Checks whether a varargs group of references is entirely null or entirely non-null, each loop
 * stopping at the first reference that decides the answer.
 */
package com.pelrenex.core.utils;

import android.support.annotation.Nullable;

public class Objects {

    /**
     * With no arguments, both this and areAllNotNull return true.
     */
    public static final boolean areAllNull(@Nullable final Object... objects) {
        boolean result = true;
        for (final Object o : objects) {
            if (o != null) {
                result = false;
                break;
            }
        }
        return result;
    }

    public static final boolean areAllNotNull(@Nullable final Object... objects) {
        boolean result = true;
        for (final Object o : objects) {
            if (o == null) {
                result = false;
                break;
            }
        }
        return result;
    }
}
