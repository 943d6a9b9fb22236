// Stand-in for ExoPlayer 1.x's MediaCodecSelector: which decoder to use; android.media.MediaPlayer chooses its own.
package com.google.android.exoplayer;

public interface MediaCodecSelector {
    MediaCodecSelector DEFAULT = new MediaCodecSelector() {
    };
}
