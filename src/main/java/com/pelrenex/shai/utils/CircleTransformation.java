/*
 * A Picasso transformation that takes the centred square of the image and paints it as a filled,
 * anti-aliased circle. The circle is drawn on a new transparent ARGB_8888 bitmap with the same
 * side as the square.
 */
package com.pelrenex.shai.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops the image to the largest centred circle; the corners outside it become transparent.
 */
public class CircleTransformation implements Transformation {

    private static final String TAG = "CircleTransformation";

    @Override
    public Bitmap transform(Bitmap source) {
        // A 300x200 image, for example, gives size 200, x 50 and y 0, so equal margins are dropped
        // from the longer side.
        final int size = Math.min(source.getWidth(), source.getHeight());
        final int x = (source.getWidth() - size) / 2;
        final int y = (source.getHeight() - size) / 2;
        // createBitmap can return the source itself when the square covers the whole image, which
        // the recycle check below relies on.
        final Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        final Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A circle centred at (radius, radius) touches all four edges of the square.
        final float radius = size / 2f;
        new Canvas(result).drawCircle(radius, radius, radius, paint);

        // Picasso requires the source to be recycled when another bitmap is returned.
        if (squared != source) {
            squared.recycle();
        }
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The key is constant because there are no parameters, so every use shares the cached
        // results.
        return TAG;
    }
}
