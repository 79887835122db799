// Stand-in for SQLCipher's SQLiteDatabase (its native library can't load here): hands on to the platform's android.database.sqlite; the passphrase is accepted and ignored, so files stay plain SQLite.
package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLiteDatabase {

    /** Only ever passed as null; cursors come from the platform. */
    public interface CursorFactory {
    }

    private static final Pattern KEY_CLAUSE = Pattern.compile("\\s+KEY\\s+[xX]?'(?:[^']|'')*'", Pattern.CASE_INSENSITIVE);
    private static final Pattern EXPORT = Pattern.compile("^\\s*SELECT\\s+sqlcipher_export\\s*\\(\\s*'([^']*)'\\s*\\)", Pattern.CASE_INSENSITIVE);
    private static final Pattern CREATE_HEAD = Pattern.compile("^(CREATE\\s+(?:UNIQUE\\s+)?(?:TABLE|INDEX)\\s+(?:IF\\s+NOT\\s+EXISTS\\s+)?)", Pattern.CASE_INSENSITIVE);

    private final android.database.sqlite.SQLiteDatabase delegate;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    /** Nothing native to load. */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
        try {
            return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags));
        } catch (android.database.sqlite.SQLiteException e) {
            throw rethrown(e);
        }
    }

    static SQLiteException rethrown(android.database.sqlite.SQLiteException e) {
        SQLiteException thrown = new SQLiteException(e.getMessage());
        thrown.initCause(e);
        return thrown;
    }

    /**
     * Runs SQL as SQLite can: an ATTACH loses its KEY clause, and sqlcipher_export('db') copies
     * the main database's tables, indexes and rows into the attached db.
     */
    public void rawExecSQL(String sql) {
        try {
            Matcher export = EXPORT.matcher(sql);
            if (export.find()) {
                export(export.group(1));
                return;
            }
            String trimmed = sql.trim();
            String head = trimmed.toUpperCase(Locale.ROOT);
            if (head.startsWith("ATTACH")) {
                delegate.execSQL(KEY_CLAUSE.matcher(trimmed).replaceAll(""));
            } else if (head.startsWith("SELECT") || head.startsWith("PRAGMA")) {
                android.database.Cursor cursor = delegate.rawQuery(trimmed, null);
                cursor.moveToFirst();
                cursor.close();
            } else {
                delegate.execSQL(trimmed);
            }
        } catch (android.database.sqlite.SQLiteException e) {
            throw rethrown(e);
        }
    }

    private void export(String target) {
        String schema = quote(target) + ".";
        List<String[]> objects = new ArrayList<>();
        // `type = 'index'` is 0 for tables, so tables sort first and each index's table already
        // exists in the target when the index is created. Views and triggers are not copied,
        // unlike SQLCipher's sqlcipher_export, which also copies them.
        android.database.Cursor cursor = delegate.rawQuery("SELECT type, name, sql FROM main.sqlite_master"
                + " WHERE type IN ('table', 'index') AND sql NOT NULL AND name NOT LIKE 'sqlite\\_%' ESCAPE '\\'"
                + " ORDER BY type = 'index'", null);
        while (cursor.moveToNext()) {
            objects.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)});
        }
        cursor.close();
        for (String[] object : objects) {
            Matcher create = CREATE_HEAD.matcher(object[2]);
            if (!create.find()) {
                continue;
            }
            delegate.execSQL(create.group(1) + schema + object[2].substring(create.end()));
            if ("table".equals(object[0])) {
                delegate.execSQL("INSERT INTO " + schema + quote(object[1]) + " SELECT * FROM main." + quote(object[1]));
            }
        }
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    public net.sqlcipher.Cursor rawQuery(String sql, String[] selectionArgs) {
        return new PlatformCursor(delegate.rawQuery(sql, selectionArgs));
    }

    public void execSQL(String sql) {
        delegate.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        delegate.execSQL(sql, bindArgs);
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(delegate.compileStatement(sql));
    }

    public void beginTransaction() {
        delegate.beginTransaction();
    }

    public void setTransactionSuccessful() {
        delegate.setTransactionSuccessful();
    }

    public void endTransaction() {
        delegate.endTransaction();
    }

    public boolean inTransaction() {
        return delegate.inTransaction();
    }

    public boolean isDbLockedByCurrentThread() {
        return delegate.isDbLockedByCurrentThread();
    }

    public int getVersion() {
        return delegate.getVersion();
    }

    public void setVersion(int version) {
        delegate.setVersion(version);
    }

    public void close() {
        delegate.close();
    }

    private static class PlatformCursor extends CursorWrapper implements net.sqlcipher.Cursor {
        PlatformCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
