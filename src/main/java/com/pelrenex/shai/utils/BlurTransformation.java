package com.pelrenex.shai.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Blurs the image with a box blur, one horizontal and one vertical pass, of a radius of
 * {@link #BLUR_RADIUS_DP} density-independent pixels.
 */
public class BlurTransformation implements Transformation {

    private static final float BLUR_RADIUS_DP = 8f;

    private final int mRadius;

    public BlurTransformation(Context context) {
        mRadius = Math.max(1,
                Math.round(BLUR_RADIUS_DP * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public Bitmap transform(Bitmap source) {
        final int width = source.getWidth();
        final int height = source.getHeight();
        final int[] pixels = new int[width * height];
        final int[] transposed = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each pass blurs rows and writes them as columns, so the second pass blurs the columns
        // and turns the image back.
        blurRowsTransposed(pixels, transposed, width, height, mRadius);
        blurRowsTransposed(transposed, pixels, height, width, mRadius);
        final Bitmap result = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "BlurTransformation(" + mRadius + ")";
    }

    /**
     * Averages every pixel of each row of in (width x height) with its radius neighbours on both
     * sides, edges repeated, and stores row y as column y of out (height x width).
     */
    private static void blurRowsTransposed(int[] in, int[] out, int width, int height, int radius) {
        final int window = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            final int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                final int p = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] =
                        ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                final int added = in[row + Math.min(x + radius + 1, width - 1)];
                final int removed = in[row + Math.max(x - radius, 0)];
                a += (added >>> 24) - (removed >>> 24);
                r += ((added >> 16) & 0xff) - ((removed >> 16) & 0xff);
                g += ((added >> 8) & 0xff) - ((removed >> 8) & 0xff);
                b += (added & 0xff) - (removed & 0xff);
            }
        }
    }
}
