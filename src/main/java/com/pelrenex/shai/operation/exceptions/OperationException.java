/*
 * Base checked exception for this package; every subtype here passes its message through.
 */
package com.pelrenex.shai.operation.exceptions;

public class OperationException extends Exception {

    public OperationException(String message) {
        super(message);
    }
}
