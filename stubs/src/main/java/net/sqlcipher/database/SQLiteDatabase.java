// Stand-in for SQLCipher for Android (net.zetetic:android-database-sqlcipher): its native code only
// runs on a device. This stand-in hands on to android.database.sqlite; the key is accepted and not
// applied.
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;

import net.sqlcipher.Cursor;

/**
 * An open database: every call is handed on to the framework's
 * {@link android.database.sqlite.SQLiteDatabase}. Cursors are made by the helper's
 * {@link CursorFactory}, or are plain {@link SQLiteCursor}s when it has none.
 */
public class SQLiteDatabase {

    public static final int CONFLICT_IGNORE = android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE;
    public static final int CONFLICT_REPLACE = android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

    /**
     * Makes the cursor of each query.
     */
    public interface CursorFactory {
        Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query);
    }

    final android.database.sqlite.SQLiteDatabase mDatabase;
    private final android.database.sqlite.SQLiteDatabase.CursorFactory mFactory;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database, final CursorFactory factory) {
        mDatabase = database;
        mFactory = new android.database.sqlite.SQLiteDatabase.CursorFactory() {
            @Override
            public android.database.Cursor newCursor(android.database.sqlite.SQLiteDatabase db,
                    android.database.sqlite.SQLiteCursorDriver masterQuery, String editTable,
                    android.database.sqlite.SQLiteQuery query) {
                SQLiteCursorDriver driver = new SQLiteCursorDriver(masterQuery);
                SQLiteQuery sqLiteQuery = new SQLiteQuery(query);
                return factory != null
                        ? factory.newCursor(SQLiteDatabase.this, driver, editTable, sqLiteQuery)
                        : new SQLiteCursor(SQLiteDatabase.this, driver, editTable, sqLiteQuery);
            }
        };
    }

    /**
     * Loads the native libraries on a device; the framework's SQLite needs none.
     */
    public static void loadLibs(Context context) {
    }

    public boolean isOpen() {
        return mDatabase.isOpen();
    }

    public void execSQL(String sql) {
        mDatabase.execSQL(sql);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return (Cursor) mDatabase.queryWithFactory(mFactory, false, table, columns, selection,
                selectionArgs, groupBy, having, orderBy, limit);
    }

    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues,
                                     int conflictAlgorithm) {
        return mDatabase.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return mDatabase.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return mDatabase.delete(table, whereClause, whereArgs);
    }

    public void beginTransaction() {
        mDatabase.beginTransaction();
    }

    public void setTransactionSuccessful() {
        mDatabase.setTransactionSuccessful();
    }

    public void endTransaction() {
        mDatabase.endTransaction();
    }
}
