// Stand-in for android-transcoder (net.ypresto.androidtranscoder), not served by Maven Central:
// it transcodes with MediaCodec, which only runs on a device. This stand-in copies the input.
package net.ypresto.androidtranscoder.engine;

import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Transcodes the video read from a file descriptor into a file. Without a device codec, the output
 * is a copy of the input, whatever the strategy.
 */
public class MediaTranscoderEngine {

    private FileDescriptor mInputFileDescriptor;

    public void setDataSource(FileDescriptor fileDescriptor) {
        mInputFileDescriptor = fileDescriptor;
    }

    public void transcodeVideo(String outputPath, MediaFormatStrategy formatStrategy) throws IOException, InterruptedException {
        // An unset source throws NullPointerException here, not the library's
        // IllegalStateException, and the copy keeps the input's container instead of writing
        // MPEG-4.
        InputStream in = new FileInputStream(mInputFileDescriptor);
        OutputStream out = new FileOutputStream(outputPath);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
        }
    }
}
