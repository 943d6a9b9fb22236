/*
 * Collects the column values of one provider row through typed puts, each written straight into
 * the one ContentValues this builder holds and returning the builder for the next call. Since
 * build hands out that held instance, any put made after build also changes the values already
 * handed out.
 */
package com.pelrenex.core.content;

import android.content.ContentValues;
import android.support.annotation.Nullable;

/**
 * Chained puts into one {@link ContentValues}. build returns that same instance, not a copy.
 */
public class ContentValuesBuilder {

    /**
     * A ContentValues keeps one value per key, so a later put or putAll with the same key replaces
     * the earlier value, whatever its type.
     */
    private final ContentValues mValues = new ContentValues();

    public ContentValuesBuilder put(final String key, final String value) {
        mValues.put(key, value);
        return this;
    }

    public ContentValuesBuilder put(final String key, final Byte value) {
        mValues.put(key, value);
        return this;
    }

    public ContentValuesBuilder put(final String key, final Short value) {
        mValues.put(key, value);
        return this;
    }

    public ContentValuesBuilder put(final String key, final Integer value) {
        mValues.put(key, value);
        return this;
    }

    public ContentValuesBuilder put(final String key, final Long value) {
        mValues.put(key, value);
        return this;
    }

    public ContentValuesBuilder put(final String key, final Float value) {
        mValues.put(key, value);
        return this;
    }

    public ContentValuesBuilder put(final String key, final Double value) {
        mValues.put(key, value);
        return this;
    }

    public ContentValuesBuilder put(final String key, final Boolean value) {
        mValues.put(key, value);
        return this;
    }

    public ContentValuesBuilder put(final String key, final byte[] value) {
        mValues.put(key, value);
        return this;
    }

    /**
     * A null argument adds nothing, so an absent optional group of values can be passed as is.
     */
    public ContentValuesBuilder putAll(@Nullable final ContentValues values) {
        if (values != null) {
            // A key present in both sets ends up with the value from the given set, because putAll
            // overwrites existing keys.
            mValues.putAll(values);
        }
        return this;
    }

    public ContentValues build() {
        return mValues;
    }
}
