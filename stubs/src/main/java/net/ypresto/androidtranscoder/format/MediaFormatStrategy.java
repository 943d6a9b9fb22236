// Stand-in for android-transcoder (net.ypresto.androidtranscoder), not served by Maven Central:
// it transcodes with MediaCodec, which only runs on a device. This stand-in copies the input.
package net.ypresto.androidtranscoder.format;

import android.media.MediaFormat;

/**
 * Chooses the output format of each track from its input format; null keeps the track as it is.
 */
public interface MediaFormatStrategy {

    MediaFormat createVideoOutputFormat(MediaFormat inputFormat);

    MediaFormat createAudioOutputFormat(MediaFormat inputFormat);
}
