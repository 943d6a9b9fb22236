/*
 * OperationException subtype whose only content is the message string.
 */
package com.pelrenex.shai.operation.exceptions;

public class TokenVerificationInvalidException extends OperationException {
    public TokenVerificationInvalidException(String message) {
        super(message);
    }
}
