/*
 * Reads a TextView's text as a string, either raw or trimmed, and falls back to a caller default
 * when nothing usable is there.
 */
package com.pelrenex.core.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

public class TextViews {


    /**
     * Whitespace-only text counts as content and is returned unchanged.
     */
    @Nullable
    public static String getText(
            @NonNull final TextView textView,
            @Nullable final String defaultValue) {
        final String result;
        final CharSequence text = textView.getText();
        if (text != null) {
            final String s = text.toString();
            result = TextUtils2.isNotEmpty(s) ? s : defaultValue;
        } else {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Trimming happens before the emptiness check, so "  " yields defaultValue and " ab " yields
     * "ab".
     */
    @Nullable
    public static String getTimmedText(
            @NonNull final TextView textView,
            @Nullable final String defaultValue) {
        final String result;
        final CharSequence text = textView.getText();
        if (text != null) {
            final String s = text.toString();
            if (s != null) {
                final String trimmedText = s.trim();
                result = TextUtils2.isNotEmpty(trimmedText) ? trimmedText : defaultValue;
            } else {
                result = defaultValue;
            }
        } else {
            result = defaultValue;
        }
        return result;
    }
}
