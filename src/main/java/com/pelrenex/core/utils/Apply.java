/*
 * Callback receiving one item per call; Lists2 feeds it list and varargs items.
 */
package com.pelrenex.core.utils;

public interface Apply<T> {
    void apply(T t);
}
