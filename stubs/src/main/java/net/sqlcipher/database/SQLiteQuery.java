// Stand-in for SQLCipher for Android (net.zetetic:android-database-sqlcipher): its native code only
// runs on a device. This stand-in hands on to android.database.sqlite; the key is accepted and not
// applied.
package net.sqlcipher.database;

/**
 * The compiled query given to {@link SQLiteDatabase.CursorFactory}: wraps the framework's.
 */
public final class SQLiteQuery {

    final android.database.sqlite.SQLiteQuery mQuery;

    SQLiteQuery(android.database.sqlite.SQLiteQuery query) {
        mQuery = query;
    }
}
