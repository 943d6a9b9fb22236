/*
 * Fluent builder that seeds a UriTypeMatcher with a default value and registers path patterns
 * under one fixed authority, pairing each path with a result of type T.
 */
package com.pelrenex.core.content;

public class UriTypeMatcherBuilder<T> {

    private final UriTypeMatcher mMatcher;
    private final String mAuthority;

    public UriTypeMatcherBuilder(final String authority, final T defaultValue) {
        mMatcher = new UriTypeMatcher<T>(defaultValue);
        mAuthority = authority;
    }

    public UriTypeMatcherBuilder<T> withUri(final String path, final T result) {
        mMatcher.addURI(mAuthority, path, result);
        return this;
    }

    public UriTypeMatcher<T> build() {
        return mMatcher;
    }
}
