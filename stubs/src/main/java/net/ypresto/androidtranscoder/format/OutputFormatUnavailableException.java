// Stand-in for android-transcoder (net.ypresto.androidtranscoder), not served by Maven Central:
// it transcodes with MediaCodec, which only runs on a device. This stand-in copies the input.
package net.ypresto.androidtranscoder.format;

/**
 * Thrown by a strategy that has no output format for the input.
 */
public class OutputFormatUnavailableException extends RuntimeException {

    public OutputFormatUnavailableException(String detailMessage) {
        super(detailMessage);
    }
}
