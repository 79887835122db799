package com.miritix.ppsq.base.dbUp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.miritix.ppsq.base.db.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app database; an upgrade keeps every table and its rows and only creates the tables
 * an older schema lacks.
 */
public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
