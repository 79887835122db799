// Stand-in for SQLCipher's SQLiteOpenHelper (its native library can't load here): hands on to the platform's open helper; the passphrase is accepted and ignored, the file stays plain SQLite.
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper delegate;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The factory argument is dropped, so the platform's own cursors are always used. Each
        // hook gets a new wrapper around the platform's database.
        delegate = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(new SQLiteDatabase(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(new SQLiteDatabase(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onOpen(new SQLiteDatabase(db));
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }

    public SQLiteDatabase getWritableDatabase(String password) {
        try {
            return new SQLiteDatabase(delegate.getWritableDatabase());
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteDatabase.rethrown(e);
        }
    }

    public SQLiteDatabase getWritableDatabase(char[] password) {
        return getWritableDatabase(new String(password));
    }

    public SQLiteDatabase getReadableDatabase(String password) {
        try {
            return new SQLiteDatabase(delegate.getReadableDatabase());
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteDatabase.rethrown(e);
        }
    }

    public SQLiteDatabase getReadableDatabase(char[] password) {
        return getReadableDatabase(new String(password));
    }
}
