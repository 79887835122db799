// Stand-in for SQLCipher's SQLiteException (its native library can't load here): what the stand-in's opens throw when the platform SQLite fails.
package net.sqlcipher.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {

    public SQLiteException(String message) {
        super(message);
    }
}
