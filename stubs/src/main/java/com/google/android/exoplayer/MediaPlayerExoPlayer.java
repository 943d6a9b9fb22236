// Stand-in for ExoPlayer 1.x's player implementation: playback handed on to android.media.MediaPlayer.
package com.google.android.exoplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * An {@link ExoPlayer} over one {@link MediaPlayer}, made anew on each prepare. Listener calls are
 * posted to the player's thread, so a listener may call the player back.
 */
final class MediaPlayerExoPlayer implements ExoPlayer, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener {

    private final Handler mHandler;
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();
    private MediaPlayer mMediaPlayer;
    private TrackRenderer[] mRenderers = new TrackRenderer[0];
    private int mState = STATE_IDLE;
    private boolean mPlayWhenReady;
    private long mPositionMs;
    private int mBufferedPercentage = -1;

    MediaPlayerExoPlayer() {
        Looper looper = Looper.myLooper();
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public int getPlaybackState() {
        return mState;
    }

    @Override
    public void prepare(TrackRenderer... renderers) {
        releaseMediaPlayer();
        MediaPlayer player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnInfoListener(this);
        mMediaPlayer = player;
        mRenderers = renderers;
        mBufferedPercentage = -1;
        try {
            for (TrackRenderer renderer : renderers) {
                renderer.configure(player);
            }
            player.prepareAsync();
            setState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            fail(e);
        }
    }

    private boolean isPrepared() {
        return mMediaPlayer != null
                && (mState == STATE_READY || mState == STATE_BUFFERING || mState == STATE_ENDED);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (player != mMediaPlayer) {
            return;
        }
        if (mPositionMs > 0) {
            player.seekTo((int) mPositionMs);
        }
        if (mPlayWhenReady) {
            player.start();
        }
        setState(STATE_READY);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (player != mMediaPlayer || !isPrepared()) {
            return;
        }
        mPositionMs = Math.max(0, player.getDuration());
        setState(STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        if (player == mMediaPlayer) {
            fail(new IOException("MediaPlayer error " + what + ", " + extra));
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
        if (player == mMediaPlayer) {
            mBufferedPercentage = percent;
        }
    }

    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        // Buffering comes only from MediaPlayer's info events here; ExoPlayer derives it from
        // whether its renderers have enough data.
        if (player == mMediaPlayer && isPrepared() && mState != STATE_ENDED) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setState(STATE_READY);
            }
        }
        return false;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (mPlayWhenReady == playWhenReady) {
            return;
        }
        mPlayWhenReady = playWhenReady;
        if (isPrepared() && mState != STATE_ENDED) {
            if (playWhenReady) {
                mMediaPlayer.start();
            } else {
                mMediaPlayer.pause();
            }
        }
        final int state = mState;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
                for (Listener listener : mListeners) {
                    // Posted right after the state change here, whereas ExoPlayer reports the
                    // commit once its playback thread has taken the new value.
                    listener.onPlayWhenReadyCommitted();
                }
            }
        });
    }

    @Override
    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        mPositionMs = positionMs;
        if (isPrepared()) {
            mMediaPlayer.seekTo((int) positionMs);
            if (mState == STATE_ENDED) {
                if (mPlayWhenReady) {
                    mMediaPlayer.start();
                }
                setState(STATE_READY);
            }
        }
    }

    @Override
    public void stop() {
        mPositionMs = getCurrentPosition();
        releaseMediaPlayer();
        setState(STATE_IDLE);
    }

    @Override
    public long getDuration() {
        if (!isPrepared()) {
            return UNKNOWN_TIME;
        }
        int duration = mMediaPlayer.getDuration();
        return duration < 0 ? UNKNOWN_TIME : duration;
    }

    @Override
    public long getCurrentPosition() {
        if (!isPrepared() || mState == STATE_ENDED) {
            return mPositionMs;
        }
        return mMediaPlayer.getCurrentPosition();
    }

    /**
     * As reported by the media player; a source it reports nothing for (a local file) is all
     * buffered once prepared.
     */
    @Override
    public int getBufferedPercentage() {
        if (!isPrepared()) {
            return 0;
        }
        // ExoPlayer computes this from the buffered position over the duration instead.
        return mBufferedPercentage < 0 ? 100 : mBufferedPercentage;
    }

    @Override
    public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
        try {
            target.handleMessage(messageType, message);
        } catch (ExoPlaybackException e) {
            fail(e);
        }
    }

    @Override
    public void release() {
        releaseMediaPlayer();
        mListeners.clear();
        mHandler.removeCallbacksAndMessages(null);
        mState = STATE_IDLE;
    }

    private void fail(Exception cause) {
        releaseMediaPlayer();
        final ExoPlaybackException error = new ExoPlaybackException(cause);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onPlayerError(error);
                }
            }
        });
        setState(STATE_IDLE);
    }

    private void setState(final int state) {
        if (mState == state) {
            return;
        }
        mState = state;
        final boolean playWhenReady = mPlayWhenReady;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onPlayerStateChanged(playWhenReady, state);
                }
            }
        });
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            for (TrackRenderer renderer : mRenderers) {
                renderer.onDisabled();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
