/*
 * Maps URI path patterns to typed values. Each pattern is registered with an int code equal to its
 * value's index in a list, and a match looks that code up again.
 */
package com.pelrenex.core.content;

import android.content.UriMatcher;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed twin of {@link UriMatcher}: paths map to values of T instead of int codes, with the same
 * path patterns ("*" for one segment of text, "#" for one of digits).
 */
public class UriTypeMatcher<T> {

    private final UriMatcher mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private final List<T> mValues = new ArrayList<>();
    private final T mDefaultValue;

    public UriTypeMatcher(final T defaultValue) {
        mDefaultValue = defaultValue;
    }

    public void addURI(final String authority, final String path, final T value) {
        // The code is the list size before the add, so codes run 0, 1, 2 and always index the
        // value added with them. For example, the third addURI gets code 2 and its value sits at
        // index 2.
        mMatcher.addURI(authority, path, mValues.size());
        mValues.add(value);
    }

    /**
     * Returns the value added for the first matching path, or the default value.
     */
    public T match(final Uri uri) {
        final int index = mMatcher.match(uri);
        return index == UriMatcher.NO_MATCH ? mDefaultValue : mValues.get(index);
    }
}
