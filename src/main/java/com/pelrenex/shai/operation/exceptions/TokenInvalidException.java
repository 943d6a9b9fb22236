/*
 * Message-only checked exception extending the shared OperationException base.
 */
package com.pelrenex.shai.operation.exceptions;

public class TokenInvalidException extends OperationException {
    public TokenInvalidException(String message) {
        super(message);
    }
}
