// Stand-in for ExoPlayer 1.x's MediaCodecVideoTrackRenderer: a video track, played by android.media.MediaPlayer onto the surface sent to it.
package com.google.android.exoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Surface;

import java.io.IOException;

/**
 * The video of {@code source}, drawn onto the surface given with {@link #MSG_SET_SURFACE} (none
 * until then). Video size changes are reported to the listener through {@code eventHandler}.
 */
public class MediaCodecVideoTrackRenderer extends MediaCodecTrackRenderer {
    public static final int MSG_SET_SURFACE = 1;

    private final SampleSource mSource;
    private final Handler mEventHandler;
    private final EventListener mEventListener;
    private MediaPlayer mPlayer;
    private Surface mSurface;

    public MediaCodecVideoTrackRenderer(Context context, SampleSource source,
                                        MediaCodecSelector mediaCodecSelector, int videoScalingMode,
                                        long allowedJoiningTimeMs, Handler eventHandler,
                                        EventListener eventListener, int maxDroppedFrameCountToNotify) {
        // Scaling mode, joining time and dropped-frame count are ignored here; ExoPlayer uses
        // them.
        mSource = source;
        mEventHandler = eventHandler;
        mEventListener = eventListener;
    }

    @Override
    protected void configure(MediaPlayer player) throws IOException {
        mPlayer = player;
        mSource.setDataSourceOf(player);
        player.setSurface(mSurface);
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, final int width, final int height) {
                if (mEventHandler != null && mEventListener != null && width > 0 && height > 0) {
                    mEventHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Rotation is always 0 and pixel ratio 1 here, where ExoPlayer reports
                            // the format's values.
                            mEventListener.onVideoSizeChanged(width, height, 0, 1f);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDisabled() {
        mPlayer = null;
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == MSG_SET_SURFACE) {
            mSurface = (Surface) message;
            if (mPlayer != null) {
                mPlayer.setSurface(mSurface);
            }
        }
    }

    public interface EventListener extends MediaCodecTrackRenderer.EventListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                float pixelWidthHeightRatio);
    }
}
