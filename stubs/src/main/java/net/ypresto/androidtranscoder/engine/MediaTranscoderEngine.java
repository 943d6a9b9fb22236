// Stand-in for android-transcoder's MediaTranscoderEngine: encoding needs the device's codecs, so transcoding copies the input.
package net.ypresto.androidtranscoder.engine;

import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Transcodes the media read from {@link #setDataSource(FileDescriptor)} into a file. The device's
 * codecs are not rebuilt, so the output is a copy of the input.
 */
public class MediaTranscoderEngine {
    private FileDescriptor mInputFileDescriptor;

    public void setDataSource(FileDescriptor fileDescriptor) {
        mInputFileDescriptor = fileDescriptor;
    }

    /**
     * Writes the input, from its current position, to {@code outputPath}. The input descriptor
     * stays open.
     */
    public void transcodeVideo(String outputPath, MediaFormatStrategy formatStrategy)
            throws IOException, InterruptedException {
        if (outputPath == null) {
            throw new NullPointerException("Output path cannot be null.");
        }
        if (mInputFileDescriptor == null) {
            throw new IllegalStateException("Data source is not set.");
        }
        // Not closed: closing it would close the caller's descriptor.
        FileInputStream input = new FileInputStream(mInputFileDescriptor);
        try (FileOutputStream output = new FileOutputStream(outputPath)) {
            byte[] buffer = new byte[64 * 1024];
            int count;
            while ((count = input.read(buffer)) != -1) {
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
                output.write(buffer, 0, count);
            }
        }
    }
}
