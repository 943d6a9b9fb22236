// Stand-in for ExoPlayer 1.x's SampleSource: where a renderer's media comes from.
package com.google.android.exoplayer;

import android.media.MediaPlayer;

import java.io.IOException;

public interface SampleSource {
    /**
     * Sets this source as the data source of {@code player}; a failure is also reported to the
     * source's own listener.
     */
    void setDataSourceOf(MediaPlayer player) throws IOException;
}
