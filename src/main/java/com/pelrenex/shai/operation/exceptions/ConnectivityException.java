/*
 * Checked OperationException subtype with just a message, for separate catch blocks.
 */
package com.pelrenex.shai.operation.exceptions;

public class ConnectivityException extends OperationException {
    public ConnectivityException(String message) {
        super(message);
    }
}
