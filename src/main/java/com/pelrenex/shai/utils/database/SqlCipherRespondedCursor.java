/*
 * Wraps an SQLCipher cursor so that the Bundle passed to respond is stored and later returned by
 * getExtras, with null replaced by an empty Bundle.
 */
package com.pelrenex.shai.utils.database;

import android.os.Bundle;

import net.sqlcipher.Cursor;
import net.sqlcipher.CursorWrapper;

/**
 * Wrapper for {@link Cursor} to include {@link Bundle}
 */
public class SqlCipherRespondedCursor extends CursorWrapper {

    /**
     * Starts empty, so getExtras returns a non-null Bundle even before respond is called.
     */
    private Bundle mExtras = Bundle.EMPTY;

    public SqlCipherRespondedCursor(Cursor cursor) {
        super(cursor);
    }

    @Override
    public Bundle respond(Bundle extras) {
        mExtras = extras == null ? Bundle.EMPTY : extras;
        return mExtras;
    }

    @Override
    public Bundle getExtras() {
        return mExtras;
    }
}
