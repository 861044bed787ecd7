/*
 * Builds one greenDAO session over a database. For each of the five entity types it copies the
 * shared DAO configuration, gives the copy an identity scope of the requested type, creates the
 * DAO on it and registers the DAO against its entity class. Registration lets the generic session
 * methods route an entity to its DAO, while the getters return the DAOs directly. clear empties
 * every identity-scope cache, so later loads read rows from the database again.
 */
package com.zh.base.db.dao;

import com.zh.base.db.table.DeviceInfo;
import com.zh.base.db.table.FileInfo;
import com.zh.base.db.table.PenInfo;
import com.zh.base.db.table.SearchInfo;
import com.zh.base.db.table.SystemMessage;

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

    private final DaoConfig deviceInfoDaoConfig;
    private final DaoConfig fileInfoDaoConfig;
    private final DaoConfig penInfoDaoConfig;
    private final DaoConfig searchInfoDaoConfig;
    private final DaoConfig systemMessageDaoConfig;

    private final DeviceInfoDao deviceInfoDao;
    private final FileInfoDao fileInfoDao;
    private final PenInfoDao penInfoDao;
    private final SearchInfoDao searchInfoDao;
    private final SystemMessageDao systemMessageDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each DAO class must be a key in daoConfigMap, or get returns null and clone throws. The
        // clone keeps this session's identity scope apart from other sessions built from the same
        // map.
        deviceInfoDaoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        deviceInfoDaoConfig.initIdentityScope(type);

        fileInfoDaoConfig = daoConfigMap.get(FileInfoDao.class).clone();
        fileInfoDaoConfig.initIdentityScope(type);

        penInfoDaoConfig = daoConfigMap.get(PenInfoDao.class).clone();
        penInfoDaoConfig.initIdentityScope(type);

        searchInfoDaoConfig = daoConfigMap.get(SearchInfoDao.class).clone();
        searchInfoDaoConfig.initIdentityScope(type);

        systemMessageDaoConfig = daoConfigMap.get(SystemMessageDao.class).clone();
        systemMessageDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its scope set, since each DAO takes its
        // config's identity scope at construction.
        deviceInfoDao = new DeviceInfoDao(deviceInfoDaoConfig, this);
        fileInfoDao = new FileInfoDao(fileInfoDaoConfig, this);
        penInfoDao = new PenInfoDao(penInfoDaoConfig, this);
        searchInfoDao = new SearchInfoDao(searchInfoDaoConfig, this);
        systemMessageDao = new SystemMessageDao(systemMessageDaoConfig, this);

        registerDao(DeviceInfo.class, deviceInfoDao);
        registerDao(FileInfo.class, fileInfoDao);
        registerDao(PenInfo.class, penInfoDao);
        registerDao(SearchInfo.class, searchInfoDao);
        registerDao(SystemMessage.class, systemMessageDao);
    }

    /**
     * Only the cached entity instances are dropped; rows in the database stay untouched.
     */
    public void clear() {
        deviceInfoDaoConfig.clearIdentityScope();
        fileInfoDaoConfig.clearIdentityScope();
        penInfoDaoConfig.clearIdentityScope();
        searchInfoDaoConfig.clearIdentityScope();
        systemMessageDaoConfig.clearIdentityScope();
    }

    public DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

    public FileInfoDao getFileInfoDao() {
        return fileInfoDao;
    }

    public PenInfoDao getPenInfoDao() {
        return penInfoDao;
    }

    public SearchInfoDao getSearchInfoDao() {
        return searchInfoDao;
    }

    public SystemMessageDao getSystemMessageDao() {
        return systemMessageDao;
    }

}
