/*
 * An OkHttp response body with zero length and the given media type. Every call to source()
 * returns a new empty buffer, so each read ends at once.
 */
package com.pelrenex.shai.utils;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * A response body without content, of the given media type.
 */
public class EmptyResponseBody extends ResponseBody {

    private final MediaType mMediaType;

    public EmptyResponseBody(String mediaType) {
        // MediaType.parse returns null for a malformed string, and contentType then reports null.
        mMediaType = MediaType.parse(mediaType);
    }

    @Override
    public MediaType contentType() {
        return mMediaType;
    }

    @Override
    public long contentLength() {
        return 0;
    }

    @Override
    public BufferedSource source() {
        return new Buffer();
    }
}
