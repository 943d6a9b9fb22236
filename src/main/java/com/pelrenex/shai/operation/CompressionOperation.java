/*
 * Base for operations that compress a source file into a destination file and report a Boolean
 * result; Params carries the two files, fixed at construction.
 */
package com.pelrenex.shai.operation;

import android.content.Context;

import java.io.File;

public abstract class CompressionOperation extends Operation<CompressionOperation.Params, Boolean> {

    public CompressionOperation(Context context) {
        super(context);
    }

    //region sub-types

    public static class Params {
        public final File src;
        public final File dest;

        public Params(File src, File dest) {
            this.src = src;
            this.dest = dest;
        }
    }

    //endregion
}
