/*
 * Cursor wrapper that stores the bundle given to respond and returns it from getExtras, without
 * delegating either call to the wrapped cursor.
 */
package com.pelrenex.core.database;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;

public class RespondedCursor extends CursorWrapper {

    private Bundle mExtras = Bundle.EMPTY;

    public RespondedCursor(Cursor cursor) {
        super(cursor);
    }

    @Override
    public Bundle respond(Bundle extras) {
        // A null bundle is stored as Bundle.EMPTY, so getExtras never returns null.
        mExtras = extras != null ? extras : Bundle.EMPTY;
        return mExtras;
    }

    @Override
    public Bundle getExtras() {
        return mExtras;
    }
}
