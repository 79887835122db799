/*
 * Maps RecordTable objects to rows of one SQLite table keyed by a text ID. It creates and drops
 * the table, binds an entity's fields to insert and update statements, and reads rows back into
 * new or existing entities. Properties, the CREATE TABLE text, the bind indexes and the cursor
 * offsets all share one column order, so a column change must be made in all four. Entities it
 * attaches get the session, which their relation, delete, update and refresh methods need.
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
 * DAO for table "RECORD_TABLE".
*/
public class RecordTableDao extends AbstractDao<RecordTable, String> {

    public static final String TABLENAME = "RECORD_TABLE";

    /**
     * Properties of entity RecordTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal. Cursor reads use offset plus the ordinal,
         * and statements bind at the ordinal plus one; for example, MemberId, ordinal 8, binds at
         * index 9. Only Id is marked as primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property CreateTime = new Property(1, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property CrtTime = new Property(3, String.class, "crtTime", false, "CRT_TIME");
        public final static Property TableId = new Property(4, String.class, "tableId", false, "TABLE_ID");
        public final static Property TermainlId = new Property(5, String.class, "termainlId", false, "TERMAINL_ID");
        public final static Property RecordModel = new Property(6, String.class, "recordModel", false, "RECORD_MODEL");
        public final static Property IsOnline = new Property(7, boolean.class, "isOnline", false, "IS_ONLINE");
        public final static Property MemberId = new Property(8, String.class, "memberId", false, "MEMBER_ID");
    }

    /**
     * Null when the DAO is built with the one-argument constructor. Entities attached then get no
     * session, so delete, update, refresh and an unloaded getRecordTaskList throw DaoException.
     */
    private DaoSession daoSession;


    public RecordTableDao(DaoConfig config) {
        super(config);
    }
    
    public RecordTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of the statement failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CREATE_TIME is INTEGER because a Date is kept as milliseconds since the epoch. ID is
        // TEXT PRIMARY KEY NOT NULL, so every row needs an id set by the caller.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_TABLE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CREATE_TIME\" INTEGER," + // 1: createTime
                "\"NAME\" TEXT," + // 2: name
                "\"CRT_TIME\" TEXT," + // 3: crtTime
                "\"TABLE_ID\" TEXT," + // 4: tableId
                "\"TERMAINL_ID\" TEXT," + // 5: termainlId
                "\"RECORD_MODEL\" TEXT," + // 6: recordModel
                "\"IS_ONLINE\" INTEGER NOT NULL ," + // 7: isOnline
                "\"MEMBER_ID\" TEXT);"); // 8: memberId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordTable entity) {
        // Statements are reused between rows, so clearing first makes each null field, which is
        // skipped below, bind as NULL instead of keeping the previous row's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Stored as epoch milliseconds; for example, a Date 1.5 s after the epoch becomes
            // 1500.
            stmt.bindLong(2, createTime.getTime());
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String crtTime = entity.getCrtTime();
        if (crtTime != null) {
            stmt.bindString(4, crtTime);
        }
 
        String tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindString(5, tableId);
        }
 
        String termainlId = entity.getTermainlId();
        if (termainlId != null) {
            stmt.bindString(6, termainlId);
        }
 
        String recordModel = entity.getRecordModel();
        if (recordModel != null) {
            stmt.bindString(7, recordModel);
        }
        // Always bound, as 1 or 0, since the column is NOT NULL and the field is a primitive.
        stmt.bindLong(8, entity.getIsOnline() ? 1L: 0L);
 
        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(9, memberId);
        }
    }

    /**
     * Same bindings for the platform SQLiteStatement; both methods must keep the same indexes and
     * order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordTable entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(2, createTime.getTime());
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String crtTime = entity.getCrtTime();
        if (crtTime != null) {
            stmt.bindString(4, crtTime);
        }
 
        String tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindString(5, tableId);
        }
 
        String termainlId = entity.getTermainlId();
        if (termainlId != null) {
            stmt.bindString(6, termainlId);
        }
 
        String recordModel = entity.getRecordModel();
        if (recordModel != null) {
            stmt.bindString(7, recordModel);
        }
        stmt.bindLong(8, entity.getIsOnline() ? 1L: 0L);
 
        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(9, memberId);
        }
    }

    @Override
    protected final void attachEntity(RecordTable entity) {
        super.attachEntity(entity);
        // Without this, the entity could not resolve getRecordTaskList or run its own delete,
        // update and refresh.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so one cursor can carry several
        // entities; with offset 9, for example, the key is read from column 9.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public RecordTable readEntity(Cursor cursor, int offset) {
        // A NULL column gives null, except IS_ONLINE, where any non-zero value reads as true.
        RecordTable entity = new RecordTable( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // createTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // crtTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tableId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // termainlId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // recordModel
            cursor.getShort(offset + 7) != 0, // isOnline
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // memberId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RecordTable entity, int offset) {
        // Overwrites every field of an existing instance from the row, the id included, rather
        // than making a new instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreateTime(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCrtTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTableId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTermainlId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRecordModel(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsOnline(cursor.getShort(offset + 7) != 0);
        entity.setMemberId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final String updateKeyAfterInsert(RecordTable entity, long rowId) {
        // The key is the id set by the caller, not SQLite's rowId. An entity therefore needs its
        // id before insert, or the NOT NULL key column rejects it.
        return entity.getId();
    }
    
    @Override
    public String getKey(RecordTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecordTable entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because the three-argument readEntity can overwrite every field of an existing
        // RecordTable.
        return true;
    }
    
}
