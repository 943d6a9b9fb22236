// Stand-in for SQLCipher for Android (net.zetetic:android-database-sqlcipher): its native code only
// runs on a device. This stand-in hands on to android.database.sqlite; the key is accepted and not
// applied.
package net.sqlcipher;

/**
 * Wraps a SQLCipher cursor and hands every call on to it.
 */
public class CursorWrapper extends android.database.CursorWrapper implements Cursor {

    public CursorWrapper(Cursor cursor) {
        super(cursor);
    }
}
