/*
 * Implements the shared data-engine operations once over a greenDAO DAO that each subclass
 * supplies through getDao. Every engine uses the one session obtained from CommonDbManager in the
 * constructor.
 */
package com.zh.base.db;

import android.content.Context;

import com.zh.base.db.dao.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;

public abstract class BaseCommonDbEngine<T> implements IBaseDataEngine<T> {

    protected DaoSession session;

    public BaseCommonDbEngine(Context context) {
        session = CommonDbManager.getInstance(context).getDaoSession();
    }

    @Override
    public void insertOrReplace(List<T> list) {
        getDao().insertOrReplaceInTx(list);
    }

    @Override
    public boolean replace(T t) {
        // The DAO's insertOrReplace returns the SQLite row id, so a positive value counts as
        // success.
        return getDao().insertOrReplace(t) > 0;
    }

    @Override
    public long getCount() {
        return getDao().count();
    }

    @Override
    public void deleteAll() {
        Database db = getDao().getDatabase();
        db.beginTransaction();
        try {
            getDao().deleteAll();
            db.setTransactionSuccessful();
        } finally {
            // This runs even when deleteAll throws, so the transaction rolls back unless it was
            // marked successful first.
            db.endTransaction();
        }
    }

    protected abstract AbstractDao<T, String> getDao();
}
