/*
 * Plays a video URI with ExoPlayer, using one extractor source that feeds a video renderer and an
 * audio renderer. onStart builds the player and onStop releases it. The position and play flag are
 * kept in fields in between, so playback resumes where it left off. The texture view's surface and
 * the player can appear in either order: whichever comes second hands the surface to the video
 * renderer. Player state changes update the loading indicator and the play icon, and restart a
 * one-second ticker that refreshes the seek bar and the time labels.
 */
package com.pelrenex.shai.app.attachment.player;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.Util;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;
import com.pelrenex.shai.databinding.FragmentAttachmentVideoBinding;

import java.util.Locale;

/**
 * Plays the video at the intent data URI (a stored file's URL with its ticket, or a local file)
 * with play/pause, seek bar and time controls. Playback starts at once, stops when the screen is
 * left and goes on from the same position when it comes back.
 */
public class PlayerActivity extends AppCompatActivity implements ExoPlayer.Listener,
        MediaCodecVideoTrackRenderer.EventListener {

    private static final String TAG = PlayerActivity.class.getSimpleName();

    /**
     * Each allocator segment holds 64 KiB.
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    /**
     * With 64 KiB segments the buffer can hold 256 × 65,536 = 16,777,216 bytes.
     */
    private static final int BUFFER_SEGMENT_COUNT = 256;
    /**
     * The seek bar runs from 0 to 1000.
     */
    private static final int PROGRESS_MAX = 1000;

    private FragmentAttachmentVideoBinding mBinding;
    /**
     * Runs on the thread that creates the activity, the main thread. The ticker and the renderer
     * and bandwidth events all run there.
     */
    private final Handler mHandler = new Handler();

    private Uri mContentUri;
    private ExoPlayer mPlayer;
    private MediaCodecVideoTrackRenderer mVideoRenderer;
    private Surface mSurface;
    /**
     * Kept across release and prepare. It stays 0 for a fresh start.
     */
    private long mPlayerPosition = 0;
    private boolean mPlayWhenReady = true;
    /**
     * While true, the ticker leaves the seek bar alone so it does not fight the user's thumb.
     */
    private boolean mDragging = false;

    /**
     * Reschedules itself every 1000 ms only while playback is wanted and has not ended. After
     * that, only a state change starts it again.
     */
    private final Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mPlayer != null && mPlayer.getPlayWhenReady()
                    && mPlayer.getPlaybackState() != ExoPlayer.STATE_ENDED) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = FragmentAttachmentVideoBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mContentUri = getIntent().getData();

        mBinding.textureVideo.setSurfaceTextureListener(new SurfaceListener());
        mBinding.buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });
        mBinding.seekBar.setMax(PROGRESS_MAX);
        mBinding.seekBar.setOnSeekBarChangeListener(new SeekListener());
    }

    @Override
    protected void onStart() {
        super.onStart();
        preparePlayer();
    }

    @Override
    protected void onStop() {
        releasePlayer();
        super.onStop();
    }

    private void preparePlayer() {
        // Guards against a second player when onStart runs while one already exists.
        if (mPlayer != null) {
            return;
        }
        // Two renderer slots, one for video and one for audio.
        mPlayer = ExoPlayer.Factory.newInstance(2);
        mPlayer.addListener(this);

        String userAgent = Util.getUserAgent(this, "com.chabad.pas");
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(mHandler, null);
        DefaultUriDataSource dataSource = new DefaultUriDataSource(this, bandwidthMeter, userAgent);
        // Audio and video are read from one source.
        ExtractorSampleSource sampleSource = new ExtractorSampleSource(mContentUri, dataSource,
                new DefaultAllocator(BUFFER_SEGMENT_SIZE), BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE,
                null, null, 0);
        mVideoRenderer = new MediaCodecVideoTrackRenderer(this, sampleSource, MediaCodecSelector.DEFAULT,
                MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000, mHandler, this, 50);
        MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource,
                MediaCodecSelector.DEFAULT, null, true, null, null,
                AudioCapabilities.getCapabilities(this), AudioManager.STREAM_MUSIC);

        // The seek is set before prepare, so playback resumes at the saved position.
        mPlayer.seekTo(mPlayerPosition);
        mPlayer.prepare(mVideoRenderer, audioRenderer);
        // Handles the surface arriving before the player. When it arrives later, SurfaceListener
        // sends it instead.
        if (mSurface != null) {
            mPlayer.sendMessage(mVideoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, mSurface);
        }
        // True on first start. After a stop it restores whatever was in effect.
        mPlayer.setPlayWhenReady(mPlayWhenReady);
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            // Saved before release, because the player cannot be asked afterwards.
            mPlayerPosition = mPlayer.getCurrentPosition();
            mPlayWhenReady = mPlayer.getPlayWhenReady();
            mHandler.removeCallbacks(mUpdateProgress);
            mPlayer.release();
            mPlayer = null;
            mVideoRenderer = null;
        }
    }

    private void togglePlayPause() {
        if (mPlayer == null) {
            return;
        }
        int state = mPlayer.getPlaybackState();
        // The player falls back to IDLE after an error, so the player is rebuilt and the source
        // opened again.
        if (state == ExoPlayer.STATE_IDLE) {
            // After an error the source is opened again.
            releasePlayer();
            mPlayWhenReady = true;
            preparePlayer();
        } else if (state == ExoPlayer.STATE_ENDED) {
            // At the end, play starts over from 0.
            mPlayer.seekTo(0);
            mPlayer.setPlayWhenReady(true);
        } else {
            mPlayer.setPlayWhenReady(!mPlayer.getPlayWhenReady());
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        boolean loading = playbackState == ExoPlayer.STATE_PREPARING
                || playbackState == ExoPlayer.STATE_BUFFERING;
        mBinding.loadingIndicator.setVisibility(loading ? View.VISIBLE : View.GONE);

        // The pause icon shows only while playback is really running, not when it has ended or is
        // idle.
        boolean playing = playWhenReady && playbackState != ExoPlayer.STATE_ENDED
                && playbackState != ExoPlayer.STATE_IDLE;
        mBinding.buttonPlay.setImageResource(playing
                ? R.drawable.ic_pause_circle_filled_white_24dp
                : R.drawable.ic_play_circle_filled_white_24dp);

        // Removing before posting keeps a single ticker chain running. The post refreshes the
        // display at once.
        mHandler.removeCallbacks(mUpdateProgress);
        mHandler.post(mUpdateProgress);
    }

    @Override
    public void onPlayWhenReadyCommitted() {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Logger.e(TAG, "onPlayerError: %s", error.getMessage());
        Toast.makeText(this, R.string.attachment_error_playback, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                   float pixelWidthHeightRatio) {
        // The ratio is width times pixel ratio over height. For example, 1920×1080 with a pixel
        // ratio of 1 gives about 1.78. A height of 0 falls back to 1 to avoid dividing by zero.
        mBinding.videoFrame.setAspectRatio(height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
    }

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
        Logger.e(TAG, "onDecoderInitializationError: %s", e.getMessage());
    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {
        Logger.e(TAG, "onCryptoError: %s", e.getMessage());
    }

    @Override
    public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs,
                                     long initializationDurationMs) {
        Logger.d(TAG, "onDecoderInitialized: %s", decoderName);
    }

    private void updateProgress() {
        if (mPlayer == null || mDragging) {
            return;
        }
        long duration = mPlayer.getDuration();
        long position = mPlayer.getCurrentPosition();
        // An unknown duration is shown as 00:00 and leaves the bar at 0.
        if (duration == ExoPlayer.UNKNOWN_TIME) {
            duration = 0;
        }
        // The bar is kept in thousandths of the duration.
        mBinding.seekBar.setProgress(duration > 0 ? (int) (PROGRESS_MAX * position / duration) : 0);
        // Turns a 0–100 percentage into the 0–1000 range, so 40% becomes 400.
        mBinding.seekBar.setSecondaryProgress(mPlayer.getBufferedPercentage() * PROGRESS_MAX / 100);
        mBinding.textCurrentTime.setText(formatTime(position));
        mBinding.textEndTime.setText(formatTime(duration));
    }

    /**
     * [h:]mm:ss, hours only when there are any.
     */
    private static String formatTime(long timeMs) {
        // For example, 3,725,000 ms is 3725 s, shown as 1:02:05. 65,000 ms is shown as 01:05.
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0
                ? String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    private class SeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek, so the ticker's own setProgress calls never move playback. For
            // example, progress 500 of a 200,000 ms video seeks to 100,000 ms.
            if (fromUser && mPlayer != null && mPlayer.getDuration() != ExoPlayer.UNKNOWN_TIME) {
                long position = mPlayer.getDuration() * progress / PROGRESS_MAX;
                mPlayer.seekTo(position);
                mBinding.textCurrentTime.setText(formatTime(position));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mDragging = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mDragging = false;
            // Refreshes right away instead of waiting up to a second for the next tick.
            updateProgress();
        }
    }

    /**
     * The video is drawn onto the texture view's surface while it exists.
     */
    private class SurfaceListener implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // The surface is kept, so a player prepared later can still receive it.
            mSurface = new Surface(surfaceTexture);
            if (mPlayer != null) {
                mPlayer.sendMessage(mVideoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, mSurface);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // The renderer is detached before the surface is released, so it never draws into a
            // released surface.
            if (mPlayer != null) {
                mPlayer.sendMessage(mVideoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, null);
            }
            mSurface.release();
            mSurface = null;
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }
}
