/*
 * String helpers: emptiness and blankness checks, title-casing the first character, locale-free
 * formatting and UTF-8 Base64 encoding.
 */
package com.pelrenex.core.utils;

import android.util.Base64;

import com.google.common.base.Strings;

import java.io.UnsupportedEncodingException;

public class TextUtils2 {

    public static final String EMPTY = "";


    /**
     * Check if text has any content at all.
     *
     * @param text Text to evaluate
     * @return {@code false} if the text is empty or {@code null}, otherwise {@code true}
     */
    public static boolean isNotEmpty(final String text) {
        return text != null && text.length() > 0;
    }

    /**
     * Strings made only of whitespace fail: " \t" gives false, while " a" gives true.
     */
    public static boolean isNotBlank(final String text) {
        return text != null && text.length() > 0 && !text.matches("\\s*|\\n*|\\t*");
    }

    /**
     * A null or zero-length array gives false; otherwise the result is true only if every element
     * is non-null and non-empty, so ("a", "") gives false.
     */
    public static boolean areNotEmpty(final String... texts) {
        boolean result = false;
        final int SIZE = texts != null ? texts.length : 0;
        if (SIZE != 0) {
            result = true;
            for (int i = 0; i < SIZE; i++) {
                final String text = texts[i];
                if (text == null || text.length() == 0) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Null or empty input is returned unchanged; "hello" becomes "Hello", and a first letter
     * already in title case is kept.
     */
    public static String capitalize(final String string) {
        String _string;
        if (!Strings.isNullOrEmpty(string)) {
            final char first = string.charAt(0);
            _string = !Character.isTitleCase(first) ?
                    Character.toTitleCase(first) + string.substring(1)
                    : string;
        } else {
            _string = string;
        }
        return _string;
    }

    public static String formatRaw(final String formatter, final Object... objects) {
        // A null Locale means no localization is applied, so %d always prints plain ASCII digits.
        return String.format(null, formatter, objects);
    }

    public static String toBase64(final String from) {
        String result;
        try {
            // Base64.DEFAULT inserts line breaks and a trailing newline, so "hi" encodes to aGk=
            // followed by a newline; the null branch exists only to satisfy the checked exception
            // getBytes declares.
            result = Base64.encodeToString(from.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (final UnsupportedEncodingException e) {
            result = null;
        }
        return result;
    }
}
