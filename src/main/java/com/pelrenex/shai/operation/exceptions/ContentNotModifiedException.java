/*
 * OperationException subtype holding only a message, catchable apart from siblings.
 */
package com.pelrenex.shai.operation.exceptions;

public class ContentNotModifiedException extends OperationException {
    public ContentNotModifiedException(String message) {
        super(message);
    }
}
