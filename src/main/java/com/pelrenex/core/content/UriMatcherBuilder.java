/*
 * Fluent builder that registers path patterns with codes under one fixed authority on a platform
 * UriMatcher, whose constructor code is returned for unmatched URIs.
 */
package com.pelrenex.core.content;

import android.content.UriMatcher;

public class UriMatcherBuilder {

    private final UriMatcher mMatcher;
    private final String mAuthority;

    public UriMatcherBuilder(final String authority, final int defaultCode) {
        mMatcher = new UriMatcher(defaultCode);
        mAuthority = authority;
    }

    public UriMatcherBuilder withUri(final String path, final int code) {
        mMatcher.addURI(mAuthority, path, code);
        return this;
    }

    public UriMatcher build() {
        return mMatcher;
    }
}
