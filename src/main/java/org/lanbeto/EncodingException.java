/*
 * Only forwards its two constructors to cryptacular's EncodingException, so a handler for
 * cryptacular's type also catches this one.
 */
package org.lanbeto;

/**
 * Thrown when data cannot be encoded or decoded. This package builds on cryptacular, whose
 * exception this is.
 */
public class EncodingException extends org.cryptacular.EncodingException {

    public EncodingException(String message) {
        super(message);
    }

    public EncodingException(String message, Throwable cause) {
        super(message, cause);
    }
}
