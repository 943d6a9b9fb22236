/*
 * Three states: running, done, or failed with an error.
 */
package com.pelrenex.shai.content;

public enum Status {
    RUNNING,
    DONE,
    ERROR
}
