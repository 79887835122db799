/*
 * Holds one row of the RECORD_TASK table as a greenDAO active entity. Plain fields with getters
 * and setters carry the column values, while a transient session and DAO let the entity delete,
 * update or refresh itself. The DAO exists only after __setDaoSession has run with a non-null
 * session. Until then, or after it is given null, each of the three active calls throws
 * DaoException and does not touch the database.
 */
package com.miritix.ppsq.base.db;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "RECORD_TASK".
 */
public class RecordTask {

    private String id;
    private String name;
    private String recordTime;
    private String cameraIp;
    private String batchNo;
    /**
     * Primitive flags and ints default to false and 0 when the no-arg constructor is used, so an
     * unset flag reads the same as a stored false.
     */
    private boolean isRecord;
    /**
     * This field is boxed, unlike the other numeric fields, so tvTime can be null where the others
     * default to 0.
     */
    private Long tvTime;
    private boolean isCheck;
    private String recordModel;
    private int recordType;
    private int recordStaus;
    private boolean isOnline;
    private boolean isFirst;
    /**
     * The Date fields are held by reference exactly as passed in, so they may be null and are
     * shared with the caller.
     */
    private java.util.Date createTime;
    private java.util.Date updateTime;
    private String tableId;
    private String memberId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RecordTaskDao myDao;

    public RecordTask() {
    }

    /**
     * Assigns every column in the declared field order. Several neighbours share a type, such as
     * the five leading Strings, so a swapped argument would still compile and store values in the
     * wrong columns.
     */
    public RecordTask(String id, String name, String recordTime, String cameraIp, String batchNo, boolean isRecord, Long tvTime, boolean isCheck, String recordModel, int recordType, int recordStaus, boolean isOnline, boolean isFirst, java.util.Date createTime, java.util.Date updateTime, String tableId, String memberId) {
        this.id = id;
        this.name = name;
        this.recordTime = recordTime;
        this.cameraIp = cameraIp;
        this.batchNo = batchNo;
        this.isRecord = isRecord;
        this.tvTime = tvTime;
        this.isCheck = isCheck;
        this.recordModel = recordModel;
        this.recordType = recordType;
        this.recordStaus = recordStaus;
        this.isOnline = isOnline;
        this.isFirst = isFirst;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.tableId = tableId;
        this.memberId = memberId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Caches the session's RecordTaskDao so delete, update and refresh need no lookup. Passing
        // null clears it, which detaches the entity and makes those calls throw.
        myDao = daoSession != null ? daoSession.getRecordTaskDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getCameraIp() {
        return cameraIp;
    }

    public void setCameraIp(String cameraIp) {
        this.cameraIp = cameraIp;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public boolean getIsRecord() {
        return isRecord;
    }

    public void setIsRecord(boolean isRecord) {
        this.isRecord = isRecord;
    }

    public Long getTvTime() {
        return tvTime;
    }

    public void setTvTime(Long tvTime) {
        this.tvTime = tvTime;
    }

    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getRecordModel() {
        return recordModel;
    }

    public void setRecordModel(String recordModel) {
        this.recordModel = recordModel;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getRecordStaus() {
        return recordStaus;
    }

    public void setRecordStaus(int recordStaus) {
        this.recordStaus = recordStaus;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public java.util.Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

    public java.util.Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(java.util.Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // An entity created with new and never given a session has a null myDao, so it ends here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Writes all current field values back to the row matching this entity's key.
        myDao.update(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Overwrites this object's fields with the values currently stored for its key, discarding
        // unsaved changes.
        myDao.refresh(this);
    }

}
