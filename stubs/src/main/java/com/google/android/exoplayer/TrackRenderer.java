// Stand-in for ExoPlayer 1.x's TrackRenderer: one track of the media a player plays.
package com.google.android.exoplayer;

import android.media.MediaPlayer;

import java.io.IOException;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {
    /**
     * Sets up {@code player} to play this track.
     */
    protected abstract void configure(MediaPlayer player) throws IOException;

    /**
     * The player set up by {@link #configure(MediaPlayer)} no longer plays this track.
     */
    protected void onDisabled() {
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
    }
}
