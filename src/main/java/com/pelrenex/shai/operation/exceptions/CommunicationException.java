/*
 * Checked subtype of OperationException that carries only a message.
 */
package com.pelrenex.shai.operation.exceptions;

public class CommunicationException extends OperationException {
    public CommunicationException(String message) {
        super(message);
    }
}
