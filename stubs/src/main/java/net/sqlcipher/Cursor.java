// Stand-in for SQLCipher for Android (net.zetetic:android-database-sqlcipher): its native code only
// runs on a device. This stand-in hands on to android.database.sqlite; the key is accepted and not
// applied.
package net.sqlcipher;

/**
 * A cursor of the SQLCipher API: here simply an {@link android.database.Cursor}.
 */
public interface Cursor extends android.database.Cursor {
}
