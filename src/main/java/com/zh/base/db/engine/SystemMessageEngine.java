/*
 * Reads and writes SystemMessage rows through the DaoSession of CommonDbManager rather than a base
 * engine; each method looks up that session again from its own context argument and stores it in
 * the shared field before use.
 */
package com.zh.base.db.engine;

import android.content.Context;

import com.zh.base.db.CommonDbManager;
import com.zh.base.db.dao.DaoSession;
import com.zh.base.db.dao.SystemMessageDao;
import com.zh.base.db.table.SystemMessage;

import java.util.List;

import org.greenrobot.greendao.query.Query;

/**
 * Comments: 系统消息个性化管理类
 */

public class SystemMessageEngine {


    private static SystemMessageEngine engine;
    private DaoSession daoSession;

    /**
     * 获取本类的公共引用
     */
    public static SystemMessageEngine getInstance(Context context){
        if (engine==null) {
            synchronized (SystemMessageEngine.class) {
                if (engine==null) {
                    // Nothing here keeps the context, so getInstance does not use it.
                    engine = new SystemMessageEngine();
                }
            }
        }
        return engine;
    }

    public List<SystemMessage> queryAll(Context context){
        daoSession = CommonDbManager.getInstance(context).getDaoSession();
        // Newest first: rows are ordered by the Date column descending.
        Query<SystemMessage>  query = daoSession.getSystemMessageDao().queryBuilder().
                orderDesc(SystemMessageDao.Properties.Date).build();
        return query.list();
    }

    public void insertOrReplaceMessage(Context context,SystemMessage message){
        daoSession = CommonDbManager.getInstance(context).getDaoSession();
        // A row with the same key is overwritten; otherwise a new row is added.
        daoSession.insertOrReplace(message);
    }
    public void deleteMessage(Context context,long id){
        daoSession = CommonDbManager.getInstance(context).getDaoSession();
        daoSession.getSystemMessageDao().deleteByKey(id);
    }
    public void deleteAllMessage(Context context){
        daoSession = CommonDbManager.getInstance(context).getDaoSession();
        // Clears every system message in the table.
        daoSession.getSystemMessageDao().deleteAll();
    }
}
