package com.pelrenex.shai.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Transformation that works as a dummy one. You can pass along this instance when your image
 * doesn't need any transformation but has to be called {@link com.squareup.picasso.RequestCreator#transform(Transformation)}
 */

public class NullTransformation implements Transformation {

    private static final String TAG = "NullTransformation";

    @Override
    public Bitmap transform(Bitmap source) {
        return source;
    }

    @Override
    public String key() {
        // A constant key, so every instance yields the same cache key suffix.
        return TAG;
    }
}
