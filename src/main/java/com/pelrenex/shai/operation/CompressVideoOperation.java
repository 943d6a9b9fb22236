/*
 * Shrinks a video to H.264 whose longer side is 480 pixels by running a MediaTranscoderEngine on a
 * one-thread executor while the calling thread waits for the result. execute checks the platform
 * level, calls compressFile and turns any failure into an OperationException. compressFile submits
 * a task that opens the source, sets it as the engine's data source and transcodes to dest with
 * ExportPreset480x360Strategy. That strategy reads the input size and asks getExportPreset480x360
 * for the output format, which requires the shorter side to scale to a whole number of pixels.
 */
package com.pelrenex.shai.operation;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Build;

import com.pelrenex.core.utils.Logger;
import com.pelrenex.shai.operation.exceptions.OperationException;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import net.ypresto.androidtranscoder.engine.MediaTranscoderEngine;
import net.ypresto.androidtranscoder.format.MediaFormatStrategy;
import net.ypresto.androidtranscoder.format.OutputFormatUnavailableException;

public class CompressVideoOperation extends CompressionOperation {
    private static final String TAG = CompressVideoOperation.class.getSimpleName();

    /**
     * Target size of the longer side in pixels; the shorter side is scaled by the same ratio.
     */
    private static final int LONGER_LENGTH_480x360 = 480;

    // single thread executor service.
    private final ExecutorService mServiceExecutor = Executors.newFixedThreadPool(1);

    public CompressVideoOperation(Context context) {
        super(context);
    }

    //region CompressionOperation implementation

    @Override
    public Boolean execute(Params params) throws OperationException {
        Logger.i(TAG, "Compressing file...\nsrc=%s\ndest=%s", params.src, params.dest);

        Boolean result = null;
        // Below API level 18 (JELLY_BEAN_MR2) nothing is compressed and the method returns null
        // rather than true, so callers must treat null as not done.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Logger.i(TAG, "Compressing file... NOT SUPPORTED FOR API VERSION: %d",
                    Build.VERSION.SDK_INT);
        } else {
            try {
                compressFile(params.src, params.dest);

                Logger.w(TAG, "Compressing file... DONE");

                result = true;
            } catch (Exception e) {
                // Any failure, including the ExecutionException that wraps an error from the
                // worker thread, is logged with its cause and replaced by an OperationException
                // with a fixed message that carries no cause.
                Logger.w(TAG, "Compressing file... FAILED", e);

                // reduce to operation exception.
                throw new OperationException("Unable to compress file!");
            }
        }

        return result;
    }

    //endregion

    //region implementation

    // run compression task on a background thread.
    private void compressFile(final File src, final File dest) throws Exception {
        // submit compression task.
        Future<Boolean> futureTask = mServiceExecutor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                FileInputStream srcStream = null;

                try {
                    srcStream = new FileInputStream(src);

                    final MediaTranscoderEngine engine = new MediaTranscoderEngine();
                    // The engine reads through this descriptor, so the stream must stay open until
                    // transcodeVideo returns; the finally block closes it only afterwards.
                    engine.setDataSource(srcStream.getFD());

                    engine.transcodeVideo(dest.getAbsolutePath(), new ExportPreset480x360Strategy());
                } finally {
                    // get rid of the input file stream silently,
                    // thus will not effect returning a result / throwing an exception.
                    if (srcStream != null) {
                        try {
                            srcStream.close();
                        } catch (Exception e) {
                            /* do nothing..*/
                        }
                    }
                }

                // Reached only when transcoding returned normally; any exception leaves call() and
                // is rethrown from Future.get() wrapped in an ExecutionException.
                return true;
            }
        });

        // blocking get until finished.
        futureTask.get();
    }

    private static MediaFormat getExportPreset480x360(int width, int height) {
        int longer = Math.max(width, height);
        int shorter = Math.min(width, height);
        // Example: 480x360 has a longer side of 480, so null is returned as the video output
        // format, the same value the strategy returns for audio.
        if (longer <= LONGER_LENGTH_480x360) {
            // already small enough, no output format.
            return null;
        } else {
            // The scale must land on a whole pixel: for 1920x1080, 1080*480 = 518400 divides by
            // 1920 with no remainder; for 700x500, 500*480 = 240000 leaves 600 over 700, so the
            // method throws.
            int residue = shorter * LONGER_LENGTH_480x360 % longer;
            if (residue != 0) {
                double ambiguousScaledHeight;

                //get the used division.
                ambiguousScaledHeight = shorter;
                // Computed in double only for the error message, e.g. about 342.857 for 700x500.
                ambiguousScaledHeight *= LONGER_LENGTH_480x360;
                ambiguousScaledHeight /= longer;

                String message = String.format(
                        "Could not fit to integer, original: (%d, %d), scaled: (%d, %f)", longer,
                        shorter, LONGER_LENGTH_480x360, ambiguousScaledHeight);
                throw new OutputFormatUnavailableException(message);
            } else {
                // Exact after the residue check: 1920x1080 gives 518400 / 1920 = 270.
                int scaledShorter = shorter * LONGER_LENGTH_480x360 / longer;
                int outWidth, outHeight;
                // Orientation is kept: landscape or square input gets 480 as width, portrait input
                // gets 480 as height, so 1080x1920 becomes 270x480.
                if (width >= height) {
                    outWidth = LONGER_LENGTH_480x360;
                    outHeight = scaledShorter;
                } else {
                    outWidth = scaledShorter;
                    outHeight = LONGER_LENGTH_480x360;
                }

                MediaFormat videoFormat = MediaFormat.createVideoFormat("video/avc", outWidth,
                        outHeight);
                // Fixed settings for every scaled output: 1,000,000 bit/s, 30 frames per second
                // and a key frame interval of 1 second.
                videoFormat.setInteger("bitrate", 1000000);
                videoFormat.setInteger("color-format", 2130708361);
                videoFormat.setInteger("frame-rate", 30);
                videoFormat.setInteger("channel-count", 2);
                videoFormat.setInteger("i-frame-interval", 1);
                return videoFormat;
            }
        }
    }

    //endregion

    //region sub-types

    private class ExportPreset480x360Strategy implements MediaFormatStrategy {

        @Override
        public MediaFormat createVideoOutputFormat(MediaFormat inputFormat) {
            // Reads the input track's size; an OutputFormatUnavailableException from the preset is
            // not caught here and propagates to the engine.
            int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);

            return getExportPreset480x360(width, height);
        }

        @Override
        public MediaFormat createAudioOutputFormat(MediaFormat inputFormat) {
            // Returns null for every audio track, whatever its input format.
            return null;
        }
    }

    //endregion
}
