/*
 * A Picasso transformation that draws the source through a clamped bitmap shader into a new
 * ARGB_8888 bitmap of the same size. The drawing is a rounded rectangle filling the whole bounds.
 */
package com.pelrenex.shai.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Rounds the corners of the image with the given radius; the cut corners become transparent.
 */
public class RoundedTransformation implements Transformation {

    private final float mRadius;

    /**
     * @param radius corner radius in pixels
     */
    public RoundedTransformation(float radius) {
        mRadius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        final Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The rectangle spans the full bitmap, so only the corners lose pixels. A radius of 0
        // gives a plain copy.
        new Canvas(result).drawRoundRect(
                new RectF(0, 0, source.getWidth(), source.getHeight()), mRadius, mRadius, paint);
        // result is always a new bitmap, so the source is always recycled, as Picasso requires
        // when a different bitmap is returned.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The radius is part of the key, so images rounded differently are cached apart.
        return "RoundedTransformation(" + mRadius + ")";
    }
}
