/*
 * A single static helper that loads a drawable resource for a context through the support
 * library's ContextCompat.
 */
package com.pelrenex.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

public class Drawables {

    /**
     * The drawable of the context's theme, on every API level.
     */
    public static Drawable getDrawable(final Context context, @DrawableRes final int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
