/*
 * Holds one DAO per entity for a single session. Each DAO config is cloned from the master's
 * shared map, given an identity scope of the requested type, and used to construct the DAO. The
 * DAO is then registered under its entity class. clear empties both identity scopes.
 */
package com.spark.show.flash.cn.model.gen;

import com.spark.show.flash.cn.data.model.CallShowServerSourceData;
import com.spark.show.flash.cn.data.model.ShowModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    public final DaoConfig callShowServerSourceDataDaoConfig;
    public final DaoConfig showModelDaoConfig;

    public final CallShowServerSourceDataDao callShowServerSourceDataDao;
    public final ShowModelDao showModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from those of other sessions created
        // by the same master.
        callShowServerSourceDataDaoConfig = daoConfigMap.get(CallShowServerSourceDataDao.class).clone();
        callShowServerSourceDataDaoConfig.initIdentityScope(type);

        showModelDaoConfig = daoConfigMap.get(ShowModelDao.class).clone();
        showModelDaoConfig.initIdentityScope(type);

        callShowServerSourceDataDao = new CallShowServerSourceDataDao(callShowServerSourceDataDaoConfig, this);
        showModelDao = new ShowModelDao(showModelDaoConfig, this);

        // Maps each entity class to its DAO so the session's generic insert, load and delete calls
        // reach the right table.
        registerDao(CallShowServerSourceData.class, callShowServerSourceDataDao);
        registerDao(ShowModel.class, showModelDao);
    }
    
    /**
     * After this, loads go back to the database instead of returning cached instances.
     */
    public void clear() {
        callShowServerSourceDataDaoConfig.clearIdentityScope();
        showModelDaoConfig.clearIdentityScope();
    }

    public CallShowServerSourceDataDao getCallShowServerSourceDataDao() {
        return callShowServerSourceDataDao;
    }

    public ShowModelDao getShowModelDao() {
        return showModelDao;
    }

}
