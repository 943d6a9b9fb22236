/*
 * Reads EditText contents as strings with a fallback for empty fields, and checks whether a group
 * of fields is all empty or all filled.
 */
package com.pelrenex.core.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

public class EditTexts {

    /**
     * Whitespace counts as content, so "  " is returned as is; only null or zero-length text
     * yields defaultValue.
     */
    @Nullable
    public static String getText(
            @NonNull final EditText editText,
            @Nullable final String defaultValue) {
        final String result;
        final Editable editable = editText.getText();
        if (editable != null) {
            final String text = editable.toString();
            result = TextUtils2.isNotEmpty(text) ? text : defaultValue;
        } else {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Stops at the first field holding text; called with no fields it returns true.
     */
    public static boolean areAllEmpty(@NonNull final EditText... editTexts) {
        boolean result = true;
        for (final EditText editText : editTexts) {
            final Editable editable = editText.getText();
            if (editable != null && TextUtils2.isNotEmpty(editable.toString())) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Stops at the first empty field; with no fields it also returns true, so both group checks
     * can be true at once.
     */
    public static boolean areAllNotEmpty(@NonNull final EditText... editTexts) {
        boolean result = true;
        for (final EditText editText : editTexts) {
            final Editable editable = editText.getText();
            if (editable == null || TextUtils.isEmpty(editable.toString())) {
                result = false;
                break;
            }
        }
        return result;
    }
}
