/*
 * Maps RecordTask entities to and from the RECORD_TASK SQLite table for greenDAO. createTable and
 * dropTable manage the schema. On write, bindValues copies each field into a statement's 1-based
 * parameters in column order. On read, readEntity and readKey pull the same columns from a cursor
 * at 0-based offsets from a given start. The Properties ordinals, the CREATE TABLE column list,
 * the bind indexes and the cursor offsets must stay in one shared order, so adding a column means
 * changing all four together.
 */
package com.miritix.ppsq.base.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The key type is String: rows are identified by the caller-supplied text ID column, not by an
 * SQLite rowid.
 */
public class RecordTaskDao extends AbstractDao<RecordTask, String> {

    public static final String TABLENAME = "RECORD_TASK";

    /**
     * Session handed to each attached entity; only the two-argument constructor sets it, so with
     * the one-argument constructor attachEntity passes entities null.
     */
    private DaoSession daoSession;

    /**
     * Built once by _queryRecordTable_RecordTaskList on its first call and reused by every later
     * call.
     */
    private Query<RecordTask> recordTable_RecordTaskListQuery;

    public RecordTaskDao(DaoConfig config) {
        super(config);
    }

    public RecordTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "RECORD_TASK"
        // (...), so running it against an existing table does nothing instead of raising an SQL
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Booleans are stored as INTEGER 0 or 1 and Dates as INTEGER milliseconds; columns backed
        // by Java primitives are NOT NULL, while those backed by objects accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_TASK\" (" +
            "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
            "\"NAME\" TEXT," + // 1: name
            "\"RECORD_TIME\" TEXT," + // 2: recordTime
            "\"CAMERA_IP\" TEXT," + // 3: cameraIp
            "\"BATCH_NO\" TEXT," + // 4: batchNo
            "\"IS_RECORD\" INTEGER NOT NULL ," + // 5: isRecord
            "\"TV_TIME\" INTEGER," + // 6: tvTime
            "\"IS_CHECK\" INTEGER NOT NULL ," + // 7: isCheck
            "\"RECORD_MODEL\" TEXT," + // 8: recordModel
            "\"RECORD_TYPE\" INTEGER NOT NULL ," + // 9: recordType
            "\"RECORD_STAUS\" INTEGER NOT NULL ," + // 10: recordStaus
            "\"IS_ONLINE\" INTEGER NOT NULL ," + // 11: isOnline
            "\"IS_FIRST\" INTEGER NOT NULL ," + // 12: isFirst
            "\"CREATE_TIME\" INTEGER," + // 13: createTime
            "\"UPDATE_TIME\" INTEGER," + // 14: updateTime
            "\"TABLE_ID\" TEXT," + // 15: tableId
            "\"MEMBER_ID\" TEXT);"); // 16: memberId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; with false, dropping an absent table
        // throws from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_TASK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordTask entity) {
        // Statements are reused across entities, and null fields are skipped below; without
        // clearing, a skipped parameter would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Parameter indexes are 1-based, one more than the Properties ordinal: id is ordinal 0
            // and parameter 1.
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String recordTime = entity.getRecordTime();
        if (recordTime != null) {
            stmt.bindString(3, recordTime);
        }

        String cameraIp = entity.getCameraIp();
        if (cameraIp != null) {
            stmt.bindString(4, cameraIp);
        }

        String batchNo = entity.getBatchNo();
        if (batchNo != null) {
            stmt.bindString(5, batchNo);
        }
        // A primitive boolean has no null case, so it is always bound: true becomes 1 and false
        // becomes 0.
        stmt.bindLong(6, entity.getIsRecord() ? 1L : 0L);

        Long tvTime = entity.getTvTime();
        if (tvTime != null) {
            stmt.bindLong(7, tvTime);
        }
        stmt.bindLong(8, entity.getIsCheck() ? 1L : 0L);

        String recordModel = entity.getRecordModel();
        if (recordModel != null) {
            stmt.bindString(9, recordModel);
        }
        // recordType and recordStaus are primitive ints, always bound and widened to long.
        stmt.bindLong(10, entity.getRecordType());
        stmt.bindLong(11, entity.getRecordStaus());
        stmt.bindLong(12, entity.getIsOnline() ? 1L : 0L);
        stmt.bindLong(13, entity.getIsFirst() ? 1L: 0L);
 
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Stored as epoch milliseconds: a Date 1500 ms after the epoch binds 1500, and
            // readEntity rebuilds it with new Date(1500).
            stmt.bindLong(14, createTime.getTime());
        }
 
        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(15, updateTime.getTime());
        }
 
        String tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindString(16, tableId);
        }
 
        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(17, memberId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordTask entity) {
        // Same mapping as the DatabaseStatement overload, for the Android SQLiteStatement path;
        // both overloads must bind identical indexes and values.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String recordTime = entity.getRecordTime();
        if (recordTime != null) {
            stmt.bindString(3, recordTime);
        }

        String cameraIp = entity.getCameraIp();
        if (cameraIp != null) {
            stmt.bindString(4, cameraIp);
        }

        String batchNo = entity.getBatchNo();
        if (batchNo != null) {
            stmt.bindString(5, batchNo);
        }
        stmt.bindLong(6, entity.getIsRecord() ? 1L : 0L);

        Long tvTime = entity.getTvTime();
        if (tvTime != null) {
            stmt.bindLong(7, tvTime);
        }
        stmt.bindLong(8, entity.getIsCheck() ? 1L : 0L);

        String recordModel = entity.getRecordModel();
        if (recordModel != null) {
            stmt.bindString(9, recordModel);
        }
        stmt.bindLong(10, entity.getRecordType());
        stmt.bindLong(11, entity.getRecordStaus());
        stmt.bindLong(12, entity.getIsOnline() ? 1L : 0L);
        stmt.bindLong(13, entity.getIsFirst() ? 1L : 0L);

        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(14, createTime.getTime());
        }

        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(15, updateTime.getTime());
        }

        String tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindString(16, tableId);
        }

        String memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindString(17, memberId);
        }
    }

    @Override
    protected final void attachEntity(RecordTask entity) {
        // Runs the base attach first, then gives the entity this DAO's session so the entity can
        // reach it later.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset; a non-zero offset lets this read a RecordTask
        // that follows other columns in a joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RecordTask readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column order.
        // Nullable columns turn SQL NULL into Java null, and boolean columns read a short and
        // treat any non-zero value as true.
        RecordTask entity = new RecordTask(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // recordTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cameraIp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // batchNo
            cursor.getShort(offset + 5) != 0, // isRecord
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // tvTime
            cursor.getShort(offset + 7) != 0, // isCheck
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // recordModel
            cursor.getInt(offset + 9), // recordType
            cursor.getInt(offset + 10), // recordStaus
            cursor.getShort(offset + 11) != 0, // isOnline
            cursor.getShort(offset + 12) != 0, // isFirst
            cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)), // createTime
            cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)), // updateTime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // tableId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // memberId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecordTask entity, int offset) {
        // Refills an existing entity in place, using the same offsets and null rules as the
        // constructor form, so a caller holding the object sees the row's current values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRecordTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCameraIp(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBatchNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsRecord(cursor.getShort(offset + 5) != 0);
        entity.setTvTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIsCheck(cursor.getShort(offset + 7) != 0);
        entity.setRecordModel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRecordType(cursor.getInt(offset + 9));
        entity.setRecordStaus(cursor.getInt(offset + 10));
        entity.setIsOnline(cursor.getShort(offset + 11) != 0);
        entity.setIsFirst(cursor.getShort(offset + 12) != 0);
        entity.setCreateTime(cursor.isNull(offset + 13) ? null : new java.util.Date(cursor.getLong(offset + 13)));
        entity.setUpdateTime(cursor.isNull(offset + 14) ? null : new java.util.Date(cursor.getLong(offset + 14)));
        entity.setTableId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMemberId(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    protected final String updateKeyAfterInsert(RecordTask entity, long rowId) {
        // rowId is ignored because the key is the text id already set on the entity, so an insert
        // leaves the key unchanged.
        return entity.getId();
    }
    
    @Override
    public String getKey(RecordTask entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecordTask entity) {
        // Any non-null id counts as having a key.
        return entity.getId() != null;
    }

    /** Internal query to resolve the "recordTable_RecordTaskList" to-many relationship of RecordTable. */
    public List<RecordTask> _queryRecordTable_RecordTaskList(String batchNo) {
        // The query is built lazily under the DAO's lock, so concurrent first calls create it only
        // once.
        synchronized (this) {
            if (recordTable_RecordTaskListQuery == null) {
                QueryBuilder<RecordTask> queryBuilder = queryBuilder();
                // The null here is a placeholder for parameter 0; the real batch number is set on
                // each call below.
                queryBuilder.where(Properties.BatchNo.eq(null));
                recordTable_RecordTaskListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting the parameter
        // does not disturb other threads using the shared query.
        Query<RecordTask> query = recordTable_RecordTaskListQuery.forCurrentThread();
        query.setParameter(0, batchNo);
        // Returns every task whose BATCH_NO equals batchNo; a null batchNo compares with = NULL in
        // SQL, which matches no rows.
        return query.list();
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells greenDAO that update() may rewrite existing rows by key.
        return true;
    }
    
    /** Properties of entity RecordTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is both the cursor offset and the position in createTable's column list;
         * the fourth argument marks Id as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property RecordTime = new Property(2, String.class, "recordTime", false, "RECORD_TIME");
        public final static Property CameraIp = new Property(3, String.class, "cameraIp", false, "CAMERA_IP");
        public final static Property BatchNo = new Property(4, String.class, "batchNo", false, "BATCH_NO");
        /**
         * Primitive boolean type matches the NOT NULL INTEGER column holding 0 or 1.
         */
        public final static Property IsRecord = new Property(5, boolean.class, "isRecord", false, "IS_RECORD");
        public final static Property TvTime = new Property(6, Long.class, "tvTime", false, "TV_TIME");
        public final static Property IsCheck = new Property(7, boolean.class, "isCheck", false, "IS_CHECK");
        public final static Property RecordModel = new Property(8, String.class, "recordModel", false, "RECORD_MODEL");
        public final static Property RecordType = new Property(9, int.class, "recordType", false, "RECORD_TYPE");
        public final static Property RecordStaus = new Property(10, int.class, "recordStaus", false, "RECORD_STAUS");
        public final static Property IsOnline = new Property(11, boolean.class, "isOnline", false, "IS_ONLINE");
        public final static Property IsFirst = new Property(12, boolean.class, "isFirst", false, "IS_FIRST");
        /**
         * Date properties map to the INTEGER millisecond columns written by bindValues.
         */
        public final static Property CreateTime = new Property(13, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(14, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
        public final static Property TableId = new Property(15, String.class, "tableId", false, "TABLE_ID");
        public final static Property MemberId = new Property(16, String.class, "memberId", false, "MEMBER_ID");
    }

}
