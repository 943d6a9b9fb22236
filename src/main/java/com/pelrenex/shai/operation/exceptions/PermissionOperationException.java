/*
 * Checked, message-only OperationException subtype, caught by its type.
 */
package com.pelrenex.shai.operation.exceptions;

public class PermissionOperationException extends OperationException {
    public PermissionOperationException(String message) {
        super(message);
    }
}
