/*
 * Serves the SearchInfo table through a lazily created shared engine, reading back rows whose
 * status is 0, newest timestamp first.
 */
package com.zh.base.db.engine;

import android.content.Context;

import com.zh.base.db.BaseCommonDbEngine;
import com.zh.base.db.dao.SearchInfoDao;
import com.zh.base.db.table.SearchInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class SearchInfoDbEngine extends BaseCommonDbEngine<SearchInfo> {

    private static SearchInfoDbEngine engine;

    private SearchInfoDao dao;

    public SearchInfoDbEngine(Context context) {
        super(context);
        dao = session.getSearchInfoDao();
    }

    /**
     * 获取本类的公共引用
     */
    public static SearchInfoDbEngine getInstance(Context context){
        if (engine == null) {
            synchronized (SearchInfoDbEngine.class) {
                // Only the first call's context builds the engine; later calls reuse it.
                if (engine == null) {
                    engine = new SearchInfoDbEngine(context);
                }
            }
        }
        return engine;
    }
    @Override
    protected AbstractDao<SearchInfo, String> getDao() {
        return dao;
    }


    public List<SearchInfo> queryTopEight() {
        // Filters on status 0, sorts by timestamp descending and stops after eight rows, so fewer
        // than eight matches return just those; the order of the builder calls does not change the
        // query.
        return dao.queryBuilder().orderDesc(SearchInfoDao.Properties.TimeStamp).where(SearchInfoDao.Properties.Status.eq(0)).limit(8).list();
    }
    
    public List<SearchInfo> queryAll() {
        return dao.queryBuilder().orderDesc(SearchInfoDao.Properties.TimeStamp).where(SearchInfoDao.Properties.Status.eq(0)).list();
    }
}
