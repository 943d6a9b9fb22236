/*
 * Builds a Bundle, such as the extras of an attachment event, with chained puts. Each put writes
 * into the one Bundle held and returns the builder.
 */
package com.pelrenex.core.os;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Chained puts into one {@link Bundle}, the write-side counterpart of {@link Bundles}. build
 * returns that same instance, not a copy.
 */
public class BundleBuilder {

    /**
     * A put for a key already present replaces its value, whatever type it had.
     */
    private final Bundle mBundle = new Bundle();

    public BundleBuilder putString(final String key, final String value) {
        mBundle.putString(key, value);
        return this;
    }

    public BundleBuilder putParcelable(final String key, final Parcelable value) {
        mBundle.putParcelable(key, value);
        return this;
    }

    public BundleBuilder putBoolean(final String key, final boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }

    public Bundle build() {
        return mBundle;
    }
}
