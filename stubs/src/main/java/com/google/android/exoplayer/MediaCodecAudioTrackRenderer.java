// Stand-in for ExoPlayer 1.x's MediaCodecAudioTrackRenderer: an audio track, played by android.media.MediaPlayer on the given stream.
package com.google.android.exoplayer;

import android.media.MediaPlayer;
import android.os.Handler;

import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.drm.DrmSessionManager;

import java.io.IOException;

/**
 * The audio of {@code source}, played on the audio stream {@code streamType}.
 */
public class MediaCodecAudioTrackRenderer extends MediaCodecTrackRenderer {
    private final SampleSource mSource;
    private final int mStreamType;

    public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector,
                                        DrmSessionManager drmSessionManager,
                                        boolean playClearSamplesWithoutKeys, Handler eventHandler,
                                        EventListener eventListener,
                                        AudioCapabilities audioCapabilities, int streamType) {
        // Only the source and stream type are kept, and the listener is never called here, unlike
        // ExoPlayer, which reports decoder and audio track errors to it.
        mSource = source;
        mStreamType = streamType;
    }

    @Override
    protected void configure(MediaPlayer player) throws IOException {
        player.setAudioStreamType(mStreamType);
        mSource.setDataSourceOf(player);
    }

    public interface EventListener extends MediaCodecTrackRenderer.EventListener {
        void onAudioTrackInitializationError(AudioTrack.InitializationException e);

        void onAudioTrackWriteError(AudioTrack.WriteException e);

        void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);
    }
}
