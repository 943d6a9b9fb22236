/*
 * Message-only subtype of OperationException, distinguishable from others by type.
 */
package com.pelrenex.shai.operation.exceptions;

public class NewCredentialsRequiredException extends OperationException {
    public NewCredentialsRequiredException(String message) {
        super(message);
    }
}
