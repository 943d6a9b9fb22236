// Stand-in for ExoPlayer 1.x's ExtractorSampleSource: the media at a URI, read through a DataSource; a failure to open it is reported to its listener.
package com.google.android.exoplayer.extractor;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;

import java.io.IOException;

/**
 * The media at {@code uri}. When it cannot be opened, {@link EventListener#onLoadError} is called
 * through {@code eventHandler}.
 */
public final class ExtractorSampleSource implements SampleSource {
    private final Uri mUri;
    private final DataSource mDataSource;
    private final Handler mEventHandler;
    private final EventListener mEventListener;
    private final int mEventSourceId;
    private MediaPlayer mPlayer;

    public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator,
                                 int requestedBufferSize, Handler eventHandler,
                                 EventListener eventListener, int eventSourceId) {
        // The allocator and buffer size are ignored here; ExoPlayer's source buffers through them.
        mUri = uri;
        mDataSource = dataSource;
        mEventHandler = eventHandler;
        mEventListener = eventListener;
        mEventSourceId = eventSourceId;
    }

    /**
     * Once per player: the audio and the video renderer of one media share their source.
     */
    @Override
    public void setDataSourceOf(MediaPlayer player) throws IOException {
        if (player == mPlayer) {
            return;
        }
        mPlayer = player;
        try {
            mDataSource.setDataSourceOf(player, mUri);
        } catch (final IOException e) {
            if (mEventHandler != null && mEventListener != null) {
                mEventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mEventListener.onLoadError(mEventSourceId, e);
                    }
                });
            }
            // Rethrown as well as reported, so prepare fails at once; ExoPlayer's source reports
            // each failed load to the listener and retries before giving up.
            throw e;
        }
    }

    public interface EventListener {
        void onLoadError(int sourceId, IOException e);
    }
}
