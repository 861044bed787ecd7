/*
 * Gives lazily created, shared access to the PenInfo table: the constructor keeps the session's
 * PenInfoDao, getDao hands it to the base engine, and the methods here load all rows, filter by
 * pen type, pick one row of a type, or update one.
 */
package com.zh.base.db.engine;

import android.content.Context;

import com.zh.base.db.BaseCommonDbEngine;
import com.zh.base.db.dao.PenInfoDao;
import com.zh.base.db.table.PenInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class PenInfoDbEngine extends BaseCommonDbEngine<PenInfo> {

    private static PenInfoDbEngine engine;

    private PenInfoDao dao;

    public PenInfoDbEngine(Context context) {
        super(context);
        dao = session.getPenInfoDao();
    }

    /**
     * 获取本类的公共引用
     */
    public static PenInfoDbEngine getInstance(Context context){
        // Only the first call's context is used; later calls get the same engine whatever context
        // they pass.
        if (engine==null) {
            synchronized (PenInfoDbEngine.class) {
                if (engine==null) {
                    engine = new PenInfoDbEngine(context);
                }
            }
        }
        return engine;
    }
    @Override
    protected AbstractDao<PenInfo, String> getDao() {
        return dao;
    }

    public   List<PenInfo> getAll() {
        return dao.loadAll();
    }

    public   List<PenInfo> queryByType(int penType){
        return dao.queryBuilder().where(PenInfoDao.Properties.PenType.eq(penType)).list();
    }

    /**
     * 获取当前笔迹
     * @param penType 笔迹类型
     * @return PenInfo  当前笔迹
     */
    public PenInfo getCurPenInfo(int penType){
        List<PenInfo> penInfoList = queryByType(penType);
        PenInfo mPenInfo = null;
        // With no ORDER BY, the first matching row is whatever the database returns first; no
        // match gives null.
        if (penInfoList != null && penInfoList.size() > 0) {

                mPenInfo = penInfoList.get(0);

        }
        return mPenInfo;
    }

    public boolean update(PenInfo penInfo){
        boolean flag;
        // Any exception is printed and reported as false instead of being thrown.
        try {
            dao.updateInTx(penInfo);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }


}
