// Stand-in for ExoPlayer 1.x's DefaultAllocator: buffer memory; android.media.MediaPlayer manages its own.
package com.google.android.exoplayer.upstream;

public final class DefaultAllocator implements Allocator {
    /**
     * The size is ignored; ExoPlayer's allocator hands out buffers of it.
     */
    public DefaultAllocator(int individualAllocationSize) {
    }
}
