// Stand-in for ExoPlayer 1.x's ExoPlayer: a media player, handing playback on to android.media.MediaPlayer.
package com.google.android.exoplayer;

/**
 * Plays the tracks given to {@link #prepare(TrackRenderer...)}. Listeners are called on the thread
 * that made the player (the main thread when it has no looper).
 */
public interface ExoPlayer {
    long UNKNOWN_TIME = -1;

    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    void addListener(Listener listener);

    int getPlaybackState();

    void prepare(TrackRenderer... renderers);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void seekTo(long positionMs);

    void stop();

    long getDuration();

    long getCurrentPosition();

    int getBufferedPercentage();

    /**
     * Hands {@code message} to {@code target}, here on the calling thread.
     */
    void sendMessage(ExoPlayerComponent target, int messageType, Object message);

    /**
     * Stops playback for good; the player is not used afterwards.
     */
    void release();

    final class Factory {
        private Factory() {
        }

        public static ExoPlayer newInstance(int rendererCount) {
            // rendererCount is ignored here; ExoPlayer's factory sizes its player by it.
            return new MediaPlayerExoPlayer();
        }
    }

    interface ExoPlayerComponent {
        void handleMessage(int messageType, Object message) throws ExoPlaybackException;
    }

    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayWhenReadyCommitted();

        void onPlayerError(ExoPlaybackException error);
    }
}
