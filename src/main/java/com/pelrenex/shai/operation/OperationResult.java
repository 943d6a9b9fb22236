/*
 * Holder for a status, an error and typed data, kept in public final fields that are set once by
 * the constructor.
 */
package com.pelrenex.shai.operation;

import com.pelrenex.shai.content.Status;

public class OperationResult<T> {

    public final Status status;
    public final com.pelrenex.shai.content.Error error;
    public final T data;

    public OperationResult(Status status, com.pelrenex.shai.content.Error error, T data) {
        this.status = status;
        this.error = error;
        this.data = data;
    }
}
