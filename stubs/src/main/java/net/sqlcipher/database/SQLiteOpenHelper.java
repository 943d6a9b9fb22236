// Stand-in for SQLCipher for Android (net.zetetic:android-database-sqlcipher): its native code only
// runs on a device. This stand-in hands on to android.database.sqlite; the key is accepted and not
// applied.
package net.sqlcipher.database;

import android.content.Context;

/**
 * Creates, upgrades and opens a database through the framework's
 * {@link android.database.sqlite.SQLiteOpenHelper}. The password is accepted and not applied.
 */
public abstract class SQLiteOpenHelper {

    private final SQLiteDatabase.CursorFactory mFactory;
    private final android.database.sqlite.SQLiteOpenHelper mHelper;
    private SQLiteDatabase mDatabase;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        mFactory = factory;
        mHelper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Neither getter ever fails over a wrong password, and the file stays plain SQLite, whereas
     * SQLCipher refuses to open a database keyed with another password.
     */
    public synchronized SQLiteDatabase getReadableDatabase(String password) {
        try {
            return wrap(mHelper.getReadableDatabase());
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        try {
            return wrap(mHelper.getWritableDatabase());
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public synchronized void close() {
        mHelper.close();
        mDatabase = null;
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (mDatabase == null || mDatabase.mDatabase != db) {
            mDatabase = new SQLiteDatabase(db, mFactory);
        }
        return mDatabase;
    }
}
