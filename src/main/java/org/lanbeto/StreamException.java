/*
 * Only passes its IOException cause to cryptacular's StreamException; the single constructor
 * requires that cause.
 */
package org.lanbeto;

import java.io.IOException;

/**
 * Thrown when a stream cannot be read or written. This package builds on cryptacular, whose
 * exception this is.
 */
public class StreamException extends org.cryptacular.StreamException {

    public StreamException(IOException cause) {
        super(cause);
    }
}
