/*
 * Static helpers that build HTML for the mail service: escaped plain text with line breaks, and a
 * break escaped once more.
 */
package com.pelrenex.shai.utils;

import android.text.TextUtils;

/**
 * Plain text to the HTML the mail service takes.
 */
public class HtmlTextUtil {

    private static final String LINE_BREAK = "<br>";

    /**
     * Escapes the markup characters and turns each line end into a line break, e.g. "a < b\nc"
     * gives "a &lt; b<br>c".
     */
    public static String toHtml(String text) {
        // CRLF pairs are replaced before lone LF, so "\r\n" becomes a single break instead of a
        // stray \r plus a break. A lone "\r" stays as it is.
        return TextUtils.htmlEncode(text).replace("\r\n", LINE_BREAK).replace("\n", LINE_BREAK);
    }

    /**
     * A line break written escaped, so it passes one Html.fromHtml as text and becomes a real
     * line break when that text is read as HTML again.
     */
    public static String addLine() {
        return TextUtils.htmlEncode(LINE_BREAK);
    }
}
