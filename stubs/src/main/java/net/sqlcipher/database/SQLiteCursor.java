// Stand-in for SQLCipher for Android (net.zetetic:android-database-sqlcipher): its native code only
// runs on a device. This stand-in hands on to android.database.sqlite; the key is accepted and not
// applied.
package net.sqlcipher.database;

import net.sqlcipher.Cursor;

/**
 * The cursor over a query's rows: the framework's {@link android.database.sqlite.SQLiteCursor}.
 */
public class SQLiteCursor extends android.database.sqlite.SQLiteCursor implements Cursor {

    public SQLiteCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        super(driver.mDriver, editTable, query.mQuery);
    }
}
