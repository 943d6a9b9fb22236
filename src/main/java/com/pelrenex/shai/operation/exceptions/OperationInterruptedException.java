/*
 * OperationException subtype with no fields beyond the inherited message.
 */
package com.pelrenex.shai.operation.exceptions;

public class OperationInterruptedException extends OperationException {
    public OperationInterruptedException(String message) {
        super(message);
    }
}
