package com.miritix.ppsq.base.db;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "RECORD_TABLE".
 */
public class RecordTable {

    private String id;
    private java.util.Date createTime;
    private String name;
    private String crtTime;
    private String tableId;
    private String termainlId;
    private String recordModel;
    private boolean isOnline;
    private String memberId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient RecordTableDao myDao;

    private List<RecordTask> recordTaskList;

    public RecordTable() {
    }

    public RecordTable(String id, java.util.Date createTime, String name, String crtTime, String tableId, String termainlId, String recordModel, boolean isOnline, String memberId) {
        this.id = id;
        this.createTime = createTime;
        this.name = name;
        this.crtTime = crtTime;
        this.tableId = tableId;
        this.termainlId = termainlId;
        this.recordModel = recordModel;
        this.isOnline = isOnline;
        this.memberId = memberId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRecordTableDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public java.util.Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.util.Date createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public String getTermainlId() {
        return termainlId;
    }

    public void setTermainlId(String termainlId) {
        this.termainlId = termainlId;
    }

    public String getRecordModel() {
        return recordModel;
    }

    public void setRecordModel(String recordModel) {
        this.recordModel = recordModel;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<RecordTask> getRecordTaskList() {
        if (recordTaskList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RecordTaskDao targetDao = daoSession.getRecordTaskDao();
            List<RecordTask> recordTaskListNew = targetDao._queryRecordTable_RecordTaskList(id);
            synchronized (this) {
                if(recordTaskList == null) {
                    recordTaskList = recordTaskListNew;
                }
            }
        }
        return recordTaskList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRecordTaskList() {
        recordTaskList = null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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
        myDao.update(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
