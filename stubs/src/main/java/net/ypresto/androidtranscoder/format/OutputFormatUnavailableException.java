// Stand-in for android-transcoder's OutputFormatUnavailableException: no output format fits the input.
package net.ypresto.androidtranscoder.format;

public class OutputFormatUnavailableException extends RuntimeException {
    public OutputFormatUnavailableException(String detailMessage) {
        super(detailMessage);
    }
}
