/*
 * Opens the notes database once per process and hands out the single greenDAO session built over
 * its writable connection. getInstance creates the manager lazily, so only the context passed on
 * the first call is used to open the database; contexts passed later are ignored.
 */
package com.zh.base.db;

import android.content.Context;

import com.zh.base.db.dao.DaoMaster;
import com.zh.base.db.dao.DaoSession;

import org.greenrobot.greendao.database.Database;

public class CommonDbManager {
    private static final String DATABASE_NAME = "NotesDatabase.db";
    private static final String ENCRYPTED_DB_PWD = "<DB_PASSWORD>";
    private DaoSession daoSession;
    private static volatile CommonDbManager manager = null;

    private CommonDbManager(Context context) {
        CommonDbOpenHelper helper = CommonDbOpenHelper.getInstance(context, DATABASE_NAME);
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public static CommonDbManager getInstance(Context context) {
        if (manager == null) {
            synchronized (CommonDbManager.class) {
                // The check is repeated inside the lock so that two threads racing past the first
                // check build only one manager.
                if (manager == null) {
                    manager = new CommonDbManager(context);
                }
            }
        }
        return manager;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
