/*
 * Checked exception extending OperationException; its only state is the message.
 */
package com.pelrenex.shai.operation.exceptions;

public class InvalidArgumentsException extends OperationException {
    public InvalidArgumentsException(String message) {
        super(message);
    }
}
