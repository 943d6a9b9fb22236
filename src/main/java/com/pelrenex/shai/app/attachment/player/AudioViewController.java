package com.pelrenex.shai.app.attachment.player;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.R;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

/**
 * Audio controller driving the play/pause button, seek bar and time labels of an audio view.
 */
public class AudioViewController {

  private static final String TAG = AudioViewController.class.getSimpleName();
  // @Nullable
  private AudioPlayer mPlayer;
  private boolean mShowing;
  private boolean mDragging;
  private static final int SHOW_PROGRESS = 2;
  StringBuilder mFormatBuilder;
  Formatter mFormatter;
  private ImageButton mPauseButton;
  private ProgressBar mProgress;
  private TextView mEndTime, mCurrentTime;

  private View mRoot;

  private Handler mHandler = new MessageHandler(this);

  /**
   * Sets the media player to control audio duration and seek.
   * @param player The media player to be controlled.
   */
  public void setMediaPlayer(MediaPlayerControl player) {
    // Only AudioPlayer instances are accepted; any other MediaPlayerControl fails this cast.
    mPlayer = (AudioPlayer) player;
    mPlayer.addListener(new AudioListener());
    updatePausePlay();
  }

  /**
   * Starts the controller. from view.
   * @param v View to startButton with.
   */
  public void start(View v) {
    mRoot = v;
    mPauseButton = (ImageButton) v.findViewById(R.id.button_play);
    if (mPauseButton != null) {
      mPauseButton.requestFocus();
      mPauseButton.setOnClickListener(mPauseListener);
    }

    mProgress = (SeekBar) v.findViewById(R.id.seek_bar);
    if (mProgress != null && mProgress instanceof SeekBar) {
      SeekBar seeker = (SeekBar) mProgress;
      seeker.setOnSeekBarChangeListener(mSeekListener);
      // Progress is kept in thousandths of the duration.
      mProgress.setMax(1000);
    }

    mEndTime = (TextView) v.findViewById(R.id.text_end_time);
    mCurrentTime = (TextView) v.findViewById(R.id.text_current_time);
    mFormatBuilder = new StringBuilder();
    mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

    show();
  }


  /**
   * Shows the current progress and starts the periodic progress updates.
   */
  public void show() {
    if (!mShowing) {
      setProgress();
      if (mPauseButton != null) {
        mPauseButton.requestFocus();
      }
      mShowing = true;
    }
    updatePausePlay();

    // endlessly loading every 1000ms
    mHandler.sendEmptyMessage(SHOW_PROGRESS);
  }

  /**
   * Checks if the viewcontroller is showing
   * @return Showing state
   */
  public boolean isShowing() {
    return mShowing;
  }

  /**
   * Formats a time in milliseconds as [h:]mm:ss.
   * @return the formatted time
   */
  private String stringForTime(int timeMs) {
    // Milliseconds are truncated: 65000 gives "01:05" and 3725000 gives "1:02:05"; hours appear
    // only when non-zero.
    int totalSeconds = timeMs / 1000;

    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    int hours = totalSeconds / 3600;

    // The Formatter appends to mFormatBuilder, so it is cleared before each use.
    mFormatBuilder.setLength(0);
    if (hours > 0) {
      return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
    } else {
      return mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }
  }

  private int setProgress() {
    Logger.d(TAG, "set progress");
    // While dragging, the bar is left to the user's thumb and 0 is returned.
    if (mPlayer == null || mDragging) {
      return 0;
    }
    int position = mPlayer.getCurrentPosition();
    int duration = mPlayer.getDuration();

    if (mProgress != null) {
      if (duration > 0) {
        // use long to avoid overflow
        long pos = 1000L * position / duration;
        mProgress.setProgress((int) pos);
      }
      int percent = mPlayer.getBufferPercentage();
      // Buffer percent 0..100 times 10 fits the same 0..1000 scale.
      mProgress. setSecondaryProgress(percent * 10);
    }

    if (mEndTime != null) {
      mEndTime.setText(stringForTime(duration));
    }
    if (mCurrentTime != null) {
      mCurrentTime.setText(stringForTime(position));
    }

    return position;
  }

  private View.OnClickListener mPauseListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      doPauseResume();
    }
  };

  /**
   * Updates the play/pause button based on playback-state
   */
  public void updatePausePlay() {
    // Until both start(View) and setMediaPlayer() have run, the icon is left unchanged.
    if (mRoot == null || mPauseButton == null || mPlayer == null) {
      return;
    }

    if (mPlayer.isPlaying()) {
      mPauseButton.setImageResource(R.drawable.ic_pause_circle_filled_white_24dp);
    } else {
      mPauseButton.setImageResource(R.drawable.ic_play_circle_filled_white_24dp);
    }
  }

  /**
   * Sets the pauseButton to the play image
   */
  public void setPause(){
    mPauseButton.setImageResource(R.drawable.ic_play_circle_filled_white_24dp);
  }

  private void doPauseResume() {
    if (mPlayer == null) {
      return;
    }

    if (mPlayer.isPlaying()) {
      mPlayer.pause();
    } else {
      mPlayer.start();
      // Messages should be repeated every 1000ms to update
      // repetitions are not sheduled automaticly
      mHandler.sendEmptyMessage(SHOW_PROGRESS);
    }
    updatePausePlay();
  }

  private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
    @Override public void onStartTrackingTouch(SeekBar bar) {
      Logger.d(TAG, "on start tracking touch");
      show();

      // Suspends setProgress and the update loop until onStopTrackingTouch clears it.
      mDragging = true;

      // Remove all messages for the handler.
      // Otherwise the handler will trigger multiple times on a single drag.
      mHandler.removeMessages(SHOW_PROGRESS);
    }

    @Override public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
      Logger.d(TAG, "on progress change");
      if (mPlayer == null || !fromuser) {
        // We're not interested in programmatically generated changes to
        // the progress bar's position.
        return;
      }

      long duration = mPlayer.getDuration();
      // Inverse of setProgress: bar value 250 with a 120000 ms duration seeks to 30000 ms.
      long newposition = (duration * progress) / 1000L;
      mPlayer.seekTo((int) newposition);
      if (mCurrentTime != null) {
        mCurrentTime.setText(stringForTime((int) newposition));
      }
    }

    @Override public void onStopTrackingTouch(SeekBar bar) {
      mDragging = false;
      setProgress();
      updatePausePlay();
      show();

      // Restart update handler;
      mHandler.sendEmptyMessage(SHOW_PROGRESS);
    }
  };

  /**
   * Updates the player based on the player state
   */
  public class AudioListener implements ExoPlayer.Listener{
    @Override public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      Logger.d(TAG, "playWhenReady = %s playbackState = %s",String.valueOf(playWhenReady), String.valueOf(playbackState));
      // State changes while paused are ignored, so the buffering spinner only shows when playback
      // is wanted.
      if(playWhenReady){
        if(playbackState == ExoPlayer.STATE_ENDED){
          // Stopping leaves the player out of READY, so the next start() rewinds and prepares
          // again.
          mPlayer.stop();
          updatePausePlay();
        }
        if(playbackState == ExoPlayer.STATE_IDLE || playbackState == ExoPlayer.STATE_PREPARING
            || playbackState == ExoPlayer.STATE_BUFFERING){
          showBuffering();
        }
        if(playbackState == ExoPlayer.STATE_READY){
            stopBuffering();
            mHandler.sendEmptyMessage(SHOW_PROGRESS);
        }
      }

    }

    @Override public void onPlayWhenReadyCommitted() {
      Logger.d(TAG, "onPlayWhenReadyCommitted Triggered");
    }

    @Override public void onPlayerError(ExoPlaybackException error) {
      Logger.d(TAG, "onPlayerError = %s", error.getMessage());
      // Needs start(View) to have set mRoot before any playback error is reported.
      Toast.makeText(mRoot.getContext(), "Failed to play audio", Toast.LENGTH_SHORT).show();
      mPlayer.stop();
      updatePausePlay();
      stopBuffering();

    }
  }

  // Show the buffering spinner instead of the play/pause button
  private void showBuffering() {
    // Requires start(View) first: mRoot and mPauseButton are dereferenced without checks.
    View progressBarLoading = mRoot.findViewById(R.id.progress_bar_buffering);
    mPauseButton.setVisibility(View.GONE);
    progressBarLoading.setVisibility(View.VISIBLE);
  }

  // Show the play/pause button instead of the buffering spinner
  private void stopBuffering() {
    View progressBarLoading = mRoot.findViewById(R.id.progress_bar_buffering);
    mPauseButton.setVisibility(View.VISIBLE);
    progressBarLoading.setVisibility(View.GONE);
  }

  /**
   * Functionality holding the audio properties for the media controller
   */
  public interface MediaPlayerControl {

    /**
     * @return true if the audio can be paused
     */
    boolean canPause();

    /**
     * @return the percentage of the audio that has been buffered.
     */
    int getBufferPercentage();

    /**
     * @return the current position of the media player.
     */
    int getCurrentPosition();

    /**
     * @return the total duration of the audio stream.
     */
    int getDuration();

    /**
     * @return true if the audio stream is playing.
     */
    boolean isPlaying();

    /**
     * Starts the audio stream if it hasn't been started already.
     */
    void start();

    /**
     * Pauses the audio stream if it isn't paused.
     */
    void pause();

    /**
     * Moves the current position in the audio stream.
     * @param timeMillis the position the seek to in milliseconds.
     */
    void seekTo(int timeMillis);

  }

  /**
   * Holds the controller weakly so pending delayed messages do not keep it reachable; a cleared
   * reference or missing player drops the message.
   */
  private static class MessageHandler extends Handler {
    private final WeakReference<AudioViewController> mView;

    MessageHandler(AudioViewController view) {
      mView = new WeakReference<AudioViewController>(view);
    }

    @Override
    public void handleMessage(Message msg) {
      AudioViewController view = mView.get();
      if (view == null || view.mPlayer == null) {
        return;
      }

      int pos;
      switch (msg.what) {
        case SHOW_PROGRESS:
          pos = view.setProgress();
          // The loop ends once dragging, hidden or paused; doPauseResume, onStopTrackingTouch and
          // the READY state each send SHOW_PROGRESS again to restart it.
          if (!view.mDragging && view.mShowing && view.mPlayer.isPlaying()) {
            msg = obtainMessage(SHOW_PROGRESS);
            // Schedules the next tick at the next whole second of playback: at pos 2350 the delay
            // is 650 ms, so the time label changes close to each second boundary.
            sendMessageDelayed(msg, 1000 - (pos % 1000));
          }
          break;
      }
    }
  }
}
