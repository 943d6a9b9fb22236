/*
 * Wraps an ExoPlayer to play one audio URI and exposes the play, pause, seek and position calls
 * that the audio view controller uses, with times as int milliseconds. The start method resumes a
 * player that is already ready. Otherwise, prepareAudio builds a pipeline: a URI data source feeds
 * an extractor sample source, which feeds a MediaCodec audio renderer that is handed to the player
 * and set to play. Load, decode and audio-track failures arrive through the listener callbacks
 * below and are only logged. State-change listeners are attached to the wrapped player through
 * addListener.
 */
package com.pelrenex.shai.app.attachment.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.Util;
import com.pelrenex.core.utils.Logger;

import java.io.IOException;

/**
 * Passed as the event listener to both the sample source and the renderer, so their error and
 * decoder callbacks land in this class.
 */
public class AudioPlayer implements
    AudioViewController.MediaPlayerControl,
    ExtractorSampleSource.EventListener,
    MediaCodecAudioTrackRenderer.EventListener{

  private static final String TAG = AudioPlayer.class.getSimpleName();
  private ExoPlayer mPlayer;

  private Handler mHandler;
  /**
   * Position in milliseconds that prepareAudio seeks to before each prepare; it starts at 0 and is
   * only read in this class.
   */
  public long playerPosition = 0;

  private String mAudioPath;

  private Context mContext;

  private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
  /**
   * The sample source gets 256 segments of 64 KiB, so it may buffer up to 16 MiB of audio.
   */
  private static final int BUFFER_SEGMENT_COUNT = 256;

  public AudioPlayer(Context context, ExoPlayer player, String audioPath){
    this.mPlayer = player;
    this.mAudioPath = audioPath;
    this.mContext = context;
  }

  public void setPlayer(ExoPlayer player){
    this.mPlayer = player;
  }

  /**
   * @return true if the audio can be paused
   */
  @Override public boolean canPause() {
    return true;
  }

  /**
   * @return the percentage of the audio that has been buffered.
   */
  @Override public int getBufferPercentage() {
    return mPlayer.getBufferedPercentage();
  }

  /**
   * @return the current position of the media player.
   */
  @Override public int getCurrentPosition() {
    // Reports 0 while the duration is unknown, so the controller never sees an undefined position
    // before preparation completes.
    return (int) (mPlayer.getDuration() == ExoPlayer.UNKNOWN_TIME?0:mPlayer.getCurrentPosition());
  }

  /**
   * @return the total duration of the audio stream.
   */
  @Override public int getDuration() {
    return (int) (mPlayer.getDuration() == ExoPlayer.UNKNOWN_TIME?0:mPlayer.getDuration());
  }

  /**
   * @return true if the audio stream is playing.
   */
  @Override public boolean isPlaying() {
    return mPlayer.getPlayWhenReady();
  }

  /**
   * Resumes the audio stream if the player is ready, otherwise prepares it again.
   */
  @Override public void start() {
    if (mPlayer != null && mPlayer.getPlaybackState() == ExoPlayer.STATE_READY) {
      mPlayer.setPlayWhenReady(true);
    } else {
      // Playback that has reached the end is rewound before preparing again. While the duration is
      // unknown, both sides read 0, so this branch always seeks to 0.
      if (getCurrentPosition() >= getDuration()) {
        seekTo(0);
      }
      prepareAudio();
    }
  }

  /**
   * Pauses the audio stream if it isn't paused.
   */
  @Override public void pause() {
    mPlayer.setPlayWhenReady(false);
  }

  /**
   * Moves the current position in the audio stream.
   * @param timeMillis the position the seek to in milliseconds.
   */
  @Override public void seekTo(int timeMillis) {
    // Clamps to the known duration. For example, with a duration of 60000, a request of 75000
    // becomes 60000 and a request of -5 becomes 0.
    long newPos = mPlayer.getDuration() == ExoPlayer.UNKNOWN_TIME ? 0 : Math.min(Math.max(0, timeMillis), getDuration());
    mPlayer.seekTo(newPos);
  }

  @Override public void onLoadError(int sourceId, IOException e) {
    Logger.e(TAG, "onLoadError: %s", e.getMessage());
  }

  @Override public void onAudioTrackInitializationError(AudioTrack.InitializationException e) {
    Logger.e(TAG, "onAudioTrackInitializationError: %s", e.getMessage());
  }

  @Override public void onAudioTrackWriteError(AudioTrack.WriteException e) {
    Logger.e(TAG, "onAudioTrackWriteError: %s", e.getMessage());
  }

  @Override public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs,
                                             long elapsedSinceLastFeedMs) {
    Logger.e(TAG, "onAudioTrackUnderrun: bufferSize: %s bufferSizeMs %s elapsedSinceLastFeedMs %s",
        String.valueOf(bufferSize),String.valueOf(bufferSizeMs),String.valueOf(elapsedSinceLastFeedMs));
  }

  @Override public void onDecoderInitializationError(
      MediaCodecTrackRenderer.DecoderInitializationException e) {
    Logger.e(TAG, "onDecoderInitializationError: %s", e.getMessage());
  }

  @Override public void onCryptoError(MediaCodec.CryptoException e) {
    Logger.e(TAG, "onCryptoError: %s", e.getMessage());
  }

  @Override public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs,
                                             long initializationDurationMs) {
    Logger.d(TAG, "onDecoderInitialized: %s, time left is %s", decoderName, String.valueOf(elapsedRealtimeMs));
  }

  /**
   * Adds the given audioListener to the ExoPlayer.
   * @param listener Listener to add.
   */
  public void addListener(AudioViewController.AudioListener listener) {
    mPlayer.addListener(listener);
  }

  /**
   * Stops the audio gracefully
   */
  public void stop(){
    mPlayer.stop();
    // Clearing play-when-ready after stop makes isPlaying report false, so the controller shows
    // the play image.
    mPlayer.setPlayWhenReady(false);
  }

  private void prepareAudio() {
    Logger.d(TAG, mAudioPath);
    // The new Handler binds to the calling thread's Looper, and the bandwidth meter, sample source
    // and renderer post their callbacks to it.
    mHandler = new Handler();

    Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);

    String userAgent = Util.getUserAgent(mContext, "com.chabad.pas");

    // Build the audio renderer.
    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(mHandler, null);
    DataSource dataSource = new DefaultUriDataSource(mContext, bandwidthMeter, userAgent);
    // The last argument is the source id that onLoadError receives.
    ExtractorSampleSource sampleSource = new ExtractorSampleSource(Uri.parse(mAudioPath), dataSource,
        allocator, BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE, mHandler, this,
        0);

    // The renderer pulls samples from sampleSource and plays them on the music stream, using the
    // device's reported audio capabilities.
    MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource,
        MediaCodecSelector.DEFAULT, null, true, mHandler, this,
        AudioCapabilities.getCapabilities(mContext), AudioManager.STREAM_MUSIC);

    // Inject the renderer into the player.
    mPlayer.seekTo(playerPosition);
    // Seeking before prepare makes the player start loading at playerPosition rather than at the
    // beginning.
    mPlayer.prepare(audioRenderer);

    // play when we're ready.
    mPlayer.setPlayWhenReady(true);
  }
}
