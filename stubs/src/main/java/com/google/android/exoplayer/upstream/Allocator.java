// Stand-in for ExoPlayer 1.x's Allocator: buffer memory; android.media.MediaPlayer manages its own.
package com.google.android.exoplayer.upstream;

public interface Allocator {
}
