/*
 * Immutable pair of non-negative ints where start never exceeds end. The constructor enforces this
 * by throwing IllegalArgumentException.
 */
package com.pelrenex.shai.utils;

public class Range {

    public final static int MIN_VALUE = 0;
    public final static int MAX_VALUE = Integer.MAX_VALUE;

    public final int start;
    public final int end;

    public Range(int start, int end) {
        if (start < MIN_VALUE) {
            throw new IllegalArgumentException("start value must be 0 or positive!");
        }
        if (end < MIN_VALUE) {
            throw new IllegalArgumentException("end value must be 0 or positive!");
        }
        // Equal values are allowed, so an empty range such as (5, 5) is valid.
        if (start > end) {
            throw new IllegalArgumentException("end value must be bigger than start!");
        }
        this.start = start;
        this.end = end;
    }

    @Override
    public String toString() {
        return "Range{" +
                "start=" + start +
                ", end=" + end +
                '}';
    }
}
