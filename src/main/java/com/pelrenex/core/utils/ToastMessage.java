/*
 * Runnable that shows a short toast with either a literal string or a string resource, so a
 * message can be posted to a handler and shown later.
 */
package com.pelrenex.core.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

public class ToastMessage implements Runnable {

    private final Context context;
    @StringRes
    private int messageRes;
    private String message;

    public ToastMessage(
            final Context context,
            @StringRes final int message) {
        // Keeps the application context so that a pending runnable does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        this.messageRes = message;
    }

    public ToastMessage(
            final Context context,
            final String message) {
        this.context = context.getApplicationContext();
        this.message = message;
    }

    @Override
    public void run() {
        // A non-empty literal message wins; otherwise the resource id is looked up. Toast needs a
        // thread with a Looper, such as the main thread.
        final String _message = TextUtils2.isNotEmpty(this.message) ?
                this.message
                : context.getString(messageRes);
        Toast.makeText(context, _message, Toast.LENGTH_SHORT).show();
    }
}
