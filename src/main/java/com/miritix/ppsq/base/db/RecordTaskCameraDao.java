/*
 * Maps RecordTaskCamera objects to the RECORD_TASK_CAMERA SQLite table for greenDAO, keyed by the
 * String id. createTable and dropTable manage the schema, the two bindValues methods copy an
 * entity into a statement, and the readEntity methods copy a cursor row back. The Properties
 * ordinals tie these together: the property with ordinal n is bound at parameter n+1, read at
 * cursor column offset+n, and declared as column n+1. All four places must change together.
 */
package com.miritix.ppsq.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "RECORD_TASK_CAMERA".
*/
public class RecordTaskCameraDao extends AbstractDao<RecordTaskCamera, String> {

    public static final String TABLENAME = "RECORD_TASK_CAMERA";

    /**
     * Properties of entity RecordTaskCamera.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, field name, a primary-key flag and the
         * column name. Only Id is marked as key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property TaskId = new Property(2, String.class, "taskId", false, "TASK_ID");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Postion = new Property(5, int.class, "postion", false, "POSTION");
        public final static Property CameraIp = new Property(6, String.class, "cameraIp", false, "CAMERA_IP");
        public final static Property Code = new Property(7, String.class, "code", false, "CODE");
        public final static Property CameraFileName = new Property(8, String.class, "cameraFileName", false, "CAMERA_FILE_NAME");
        public final static Property RecordType = new Property(9, int.class, "recordType", false, "RECORD_TYPE");
        public final static Property CameraCode = new Property(10, String.class, "cameraCode", false, "CAMERA_CODE");
    }


    public RecordTaskCameraDao(DaoConfig config) {
        super(config);
    }
    
    public RecordTaskCameraDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_TASK_CAMERA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TASK_ID\" TEXT," + // 2: taskId
                "\"STATUS\" TEXT," + // 3: status
                "\"TYPE\" TEXT," + // 4: type
                "\"POSTION\" INTEGER NOT NULL ," + // 5: postion
                "\"CAMERA_IP\" TEXT," + // 6: cameraIp
                "\"CODE\" TEXT," + // 7: code
                "\"CAMERA_FILE_NAME\" TEXT," + // 8: cameraFileName
                "\"RECORD_TYPE\" INTEGER NOT NULL ," + // 9: recordType
                "\"CAMERA_CODE\" TEXT);"); // 10: cameraCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_TASK_CAMERA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordTaskCamera entity) {
        // Clears earlier bindings first because greenDAO reuses statements. A null String is then
        // skipped and goes in as SQL NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Parameter numbers start at 1, one past the property ordinal: id has ordinal 0 and is
            // bound at 1.
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(3, taskId);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
        // Ints are bound without a null check because a primitive cannot be null and these columns
        // are NOT NULL. For example, postion has ordinal 5 and goes to parameter 6.
        stmt.bindLong(6, entity.getPostion());
 
        String cameraIp = entity.getCameraIp();
        if (cameraIp != null) {
            stmt.bindString(7, cameraIp);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(8, code);
        }
 
        String cameraFileName = entity.getCameraFileName();
        if (cameraFileName != null) {
            stmt.bindString(9, cameraFileName);
        }
        stmt.bindLong(10, entity.getRecordType());
 
        String cameraCode = entity.getCameraCode();
        if (cameraCode != null) {
            stmt.bindString(11, cameraCode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordTaskCamera entity) {
        // Performs the same binding as the DatabaseStatement overload, but for a raw Android
        // SQLiteStatement. The two must stay identical so a row is written the same way on either
        // path.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(3, taskId);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
        stmt.bindLong(6, entity.getPostion());
 
        String cameraIp = entity.getCameraIp();
        if (cameraIp != null) {
            stmt.bindString(7, cameraIp);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(8, code);
        }
 
        String cameraFileName = entity.getCameraFileName();
        if (cameraFileName != null) {
            stmt.bindString(9, cameraFileName);
        }
        stmt.bindLong(10, entity.getRecordType());
 
        String cameraCode = entity.getCameraCode();
        if (cameraCode != null) {
            stmt.bindString(11, cameraCode);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset+0. offset is where this entity's columns start in the cursor: 0
        // for a plain query, later for a joined one.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public RecordTaskCamera readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+10 in ordinal order into the full constructor. For
        // example, with offset 0, cameraIp comes from column 6.
        RecordTaskCamera entity = new RecordTaskCamera( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // taskId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.getInt(offset + 5), // postion
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cameraIp
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // code
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cameraFileName
            cursor.getInt(offset + 9), // recordType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // cameraCode
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RecordTaskCamera entity, int offset) {
        // Refills an existing object in place when it is reloaded, using the same column positions
        // as the constructor-based read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaskId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // getInt is called without an isNull check, which matches the NOT NULL INTEGER columns.
        entity.setPostion(cursor.getInt(offset + 5));
        entity.setCameraIp(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCameraFileName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRecordType(cursor.getInt(offset + 9));
        entity.setCameraCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final String updateKeyAfterInsert(RecordTaskCamera entity, long rowId) {
        // Returns the existing String id and ignores rowId, because the key is the ID text column
        // rather than SQLite's row id.
        return entity.getId();
    }
    
    @Override
    public String getKey(RecordTaskCamera entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecordTaskCamera entity) {
        // An entity counts as keyed only when its id is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells greenDAO that entities of this type may be updated in place.
        return true;
    }
    
}
