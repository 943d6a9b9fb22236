/*
 * Subtype of OperationException that stores nothing beyond its message.
 */
package com.pelrenex.shai.operation.exceptions;

public class TokenExpiredException extends OperationException {
    public TokenExpiredException(String message) {
        super(message);
    }
}
