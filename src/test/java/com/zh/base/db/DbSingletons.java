package com.zh.base.db;

import com.zh.base.db.engine.DeviceInfoDbEngine;
import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.engine.PenInfoDbEngine;
import com.zh.base.db.engine.SearchInfoDbEngine;

import java.lang.reflect.Field;

/**
 * Test helper: Robolectric gives each test a new application and data directory, while the
 * database singletons live on in the shared class loader. Call reset() before a test (and between
 * two "process runs") so the next getInstance opens the database file again.
 */
public final class DbSingletons {

    public static void reset() throws Exception {
        Object helper = take(CommonDbOpenHelper.class, "helper");
        if (helper != null) {
            ((CommonDbOpenHelper) helper).close();
        }
        take(CommonDbManager.class, "manager");
        take(FileInfoDbEngine.class, "engine");
        take(PenInfoDbEngine.class, "engine");
        take(DeviceInfoDbEngine.class, "engine");
        take(SearchInfoDbEngine.class, "engine");
    }

    private static Object take(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(null);
        field.set(null, null);
        return value;
    }
}
