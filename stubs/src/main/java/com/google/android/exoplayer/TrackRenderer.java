// Stand-in for ExoPlayer 1.x's TrackRenderer: one track of the media a player plays.
package com.google.android.exoplayer;

import android.media.MediaPlayer;

import java.io.IOException;

public abstract class TrackRenderer {
    /**
     * Sets up {@code player} to play this track.
     */
    protected abstract void configure(MediaPlayer player) throws IOException;
}
