// Stand-in for android-transcoder's MediaFormatStrategy: chooses the output formats of a transcode.
package net.ypresto.androidtranscoder.format;

import android.media.MediaFormat;

public interface MediaFormatStrategy {
    /**
     * The video format to encode to, or null to keep the input's.
     */
    MediaFormat createVideoOutputFormat(MediaFormat inputFormat);

    /**
     * The audio format to encode to, or null to keep the input's.
     */
    MediaFormat createAudioOutputFormat(MediaFormat inputFormat);
}
