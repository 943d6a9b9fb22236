// Stand-in for SQLCipher for Android (net.zetetic:android-database-sqlcipher): its native code only
// runs on a device. This stand-in hands on to android.database.sqlite; the key is accepted and not
// applied.
package net.sqlcipher.database;

/**
 * The driver of one query, as given to {@link SQLiteDatabase.CursorFactory}: wraps the framework's.
 */
public final class SQLiteCursorDriver {

    final android.database.sqlite.SQLiteCursorDriver mDriver;

    SQLiteCursorDriver(android.database.sqlite.SQLiteCursorDriver driver) {
        mDriver = driver;
    }
}
