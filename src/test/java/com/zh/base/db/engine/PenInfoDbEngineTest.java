/*
 * Seeds two pen presets, reads them by the number each is stored under, and checks that new size
 * and alpha values reach the database. Color and the other preset keep their values.
 */
package com.zh.base.db.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zh.base.db.CommonDbManager;
import com.zh.base.db.DbSingletons;
import com.zh.base.db.table.PenInfo;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PenInfoDbEngineTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        DbSingletons.reset();
    }

    @Test
    public void penPresetsAreSeededReadAndUpdated() {
        PenInfoDbEngine engine = PenInfoDbEngine.getInstance(context);
        engine.insertOrReplace(Arrays.asList(
                new PenInfo("p1", 1, 0, 255, 0xFF000000, 3, 20),
                new PenInfo("p2", 2, 0, 255, 0xFFFF0000, 8, 30)));

        PenInfo pen = engine.getCurPenInfo(2);
        assertEquals("p2", pen.getUuid());
        // No preset is stored under 4, so the lookup returns null.
        assertNull(engine.getCurPenInfo(4));

        pen.setPenSize(12);
        pen.setPenAlpha(100);
        assertTrue(engine.update(pen));
        // Clearing the session makes the next read come from the database rather than from the
        // object just changed.
        CommonDbManager.getInstance(context).getDaoSession().clear();
        PenInfo back = engine.getCurPenInfo(2);
        assertEquals(12, back.getPenSize());
        assertEquals(100, back.getPenAlpha());
        assertEquals(0xFFFF0000, back.getPenColor());
        assertEquals(3, engine.getCurPenInfo(1).getPenSize());
    }
}
