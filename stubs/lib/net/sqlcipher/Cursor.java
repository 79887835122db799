// Stand-in for SQLCipher's Cursor type (its native library can't load here): the platform cursor under SQLCipher's name, as greenDAO links it.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
