/*
 * Holds one DAO per entity type for a single session. Each DAO is built on its own copy of the
 * config that DaoMaster registered, so the cache of loaded entities belongs to this session.
 * Registering each DAO under its entity class lets the base session's generic calls find it.
 */
package com.miritix.ppsq.base.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig recordTableDaoConfig;
    private final DaoConfig recordTaskDaoConfig;
    private final DaoConfig recordTaskCameraDaoConfig;

    private final RecordTableDao recordTableDao;
    private final RecordTaskDao recordTaskDao;
    private final RecordTaskCameraDao recordTaskCameraDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone gives this session its own identity scope. If DaoMaster did not register the DAO
        // class, get returns null and clone then throws.
        recordTableDaoConfig = daoConfigMap.get(RecordTableDao.class).clone();
        recordTableDaoConfig.initIdentityScope(type);

        recordTaskDaoConfig = daoConfigMap.get(RecordTaskDao.class).clone();
        recordTaskDaoConfig.initIdentityScope(type);

        recordTaskCameraDaoConfig = daoConfigMap.get(RecordTaskCameraDao.class).clone();
        recordTaskCameraDaoConfig.initIdentityScope(type);

        // Each DAO gets this session and hands it to the entities it attaches, so their relation
        // getters can reach the other DAOs.
        recordTableDao = new RecordTableDao(recordTableDaoConfig, this);
        recordTaskDao = new RecordTaskDao(recordTaskDaoConfig, this);
        recordTaskCameraDao = new RecordTaskCameraDao(recordTaskCameraDaoConfig, this);

        registerDao(RecordTable.class, recordTableDao);
        registerDao(RecordTask.class, recordTaskDao);
        registerDao(RecordTaskCamera.class, recordTaskCameraDao);
    }
    
    /**
     * Empties the three entity caches, so later loads read fresh rows; objects that callers
     * already hold are not changed.
     */
    public void clear() {
        recordTableDaoConfig.clearIdentityScope();
        recordTaskDaoConfig.clearIdentityScope();
        recordTaskCameraDaoConfig.clearIdentityScope();
    }

    public RecordTableDao getRecordTableDao() {
        return recordTableDao;
    }

    public RecordTaskDao getRecordTaskDao() {
        return recordTaskDao;
    }

    public RecordTaskCameraDao getRecordTaskCameraDao() {
        return recordTaskCameraDao;
    }

}
