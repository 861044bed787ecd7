/*
 * Stores two boards, looks them up by MAC, renames one, and checks what updateState does to the
 * list and to the stored state.
 */
package com.zh.base.db.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zh.base.db.CommonDbManager;
import com.zh.base.db.DbSingletons;
import com.zh.base.db.table.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoDbEngineTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        DbSingletons.reset();
    }

    private static DeviceInfo board(String uuid, String mac, long time) {
        DeviceInfo d = new DeviceInfo();
        d.setUuid(uuid);
        d.setDeviceName("Board " + uuid);
        d.setDeviceMac(mac);
        d.setState("y");
        d.setTimeStamp(time);
        return d;
    }

    @Test
    public void knownBoardsAreFoundRenamedAndForgotten() {
        DeviceInfoDbEngine engine = DeviceInfoDbEngine.getInstance(context);
        assertTrue(engine.insertInTx(board("d2", "AA:00:00:00:00:02", 2000)));
        assertTrue(engine.insertInTx(board("d1", "AA:00:00:00:00:01", 1000)));
        assertNull(engine.findByMac("AA:00:00:00:00:09"));

        DeviceInfo d2 = engine.findByMac("AA:00:00:00:00:02");
        d2.setDeviceName("Desk board");
        engine.updateInTx(d2);
        // Clearing the session drops cached entities, so the next lookup reads the stored name
        // instead of returning the object just edited.
        CommonDbManager.getInstance(context).getDaoSession().clear();
        assertEquals("Desk board", engine.findByMac("AA:00:00:00:00:02").getDeviceName());

        // d1 is listed first although it was inserted second; its timestamp is the earlier one,
        // 1000 against 2000.
        assertEquals("d1", engine.queryAll().get(0).getUuid());
        assertEquals(2, engine.queryAll().size());
        // After updateState the list is empty while the row still exists with its state turned
        // from "y" to "n", so queryAll is expected to list only rows in state "y".
        engine.updateState();
        assertEquals(0, engine.queryAll().size());
        CommonDbManager.getInstance(context).getDaoSession().clear();
        assertEquals("n", engine.findByMac("AA:00:00:00:00:01").getState());
    }
}
