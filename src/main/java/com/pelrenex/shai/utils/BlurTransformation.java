/*
 * A Picasso transformation that blurs an image by shrinking it and scaling it back up with
 * bilinear filtering. The shrink factor comes from the screen density when the object is built.
 * key() includes that factor, so Picasso caches each factor apart.
 */
package com.pelrenex.shai.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Blurs the image by scaling it down to one pixel per {@link #BLUR_RADIUS_DP}
 * density-independent pixels and back up with filtering.
 */
public class BlurTransformation implements Transformation {

    private static final float BLUR_RADIUS_DP = 8f;

    private final int mRadius;

    public BlurTransformation(Context context) {
        // Density 2.0, for example, gives a radius of 16, which shrinks a 320x160 image to 20x10.
        // The max keeps the factor at 1 or more on low densities.
        mRadius = Math.max(1,
                Math.round(BLUR_RADIUS_DP * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Each side stays at least 1 pixel, so an image smaller than the radius still scales.
        final Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / mRadius),
                                                       Math.max(1, source.getHeight() / mRadius), true);
        final Bitmap result = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        // createScaledBitmap can return its input when the size is unchanged, as with a radius of
        // 1. So a bitmap is recycled only when it is not the one returned.
        if (small != result) {
            small.recycle();
        }
        if (source != result) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "BlurTransformation(" + mRadius + ")";
    }
}
