/*
 * Offers d, v, i, w and e logging entry points in plain, format-with-arguments and
 * message-with-Throwable forms. Every body is empty, so calls return without writing anything and
 * format strings are never applied to their arguments.
 */
package com.pelrenex.core.utils;

public class Logger {

    public static final void d(final String tag, final String msg) {
    }

    public static final void v(final String tag, final String msg) {
    }

    public static final void i(final String tag, final String msg) {
    }

    public static final void w(final String tag, final String msg) {
    }

    public static final void e(final String tag, final String msg) {
    }

    public static final void d(final String tag, final String formatter, final Object... args) {
    }

    public static final void v(final String tag, final String formatter, final Object... args) {
    }

    public static final void i(final String tag, final String formatter, final Object... args) {
    }

    public static final void w(final String tag, final String formatter, final Object... args) {
    }

    public static final void e(final String tag, final String formatter, final Object... args) {
    }

    /**
     * Only the w and e levels have a Throwable form.
     */
    public static final void w(final String tag, final String msg, final Throwable e) {
    }

    public static final void e(final String tag, final String msg, final Throwable e) {
    }
}
