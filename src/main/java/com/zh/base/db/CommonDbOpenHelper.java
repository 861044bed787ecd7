package com.zh.base.db;

import android.content.Context;

import com.zh.base.db.dao.DaoMaster;

/**
 * Opens the notes database under the name CommonDbManager gives; one helper per process. Tables
 * are created on first open (schema version 1; there is no older schema to migrate).
 */
public class CommonDbOpenHelper extends DaoMaster.OpenHelper {
    private static CommonDbOpenHelper helper;

    private CommonDbOpenHelper(Context context, String dbName) {
        super(context, dbName);
    }

    public static CommonDbOpenHelper getInstance(Context context, String dbName) {
        if (helper == null) {
            synchronized (CommonDbOpenHelper.class) {
                if (helper == null) {
                    helper = new CommonDbOpenHelper(context.getApplicationContext(), dbName);
                }
            }
        }
        return helper;
    }
}
