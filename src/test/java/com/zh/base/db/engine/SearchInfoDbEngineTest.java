/*
 * Saves nine search words, repeats one, and checks the newest-eight list, the row count and
 * deleteAll.
 */
package com.zh.base.db.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zh.base.db.DbSingletons;
import com.zh.base.db.table.SearchInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchInfoDbEngineTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        DbSingletons.reset();
    }

    private static SearchInfo search(String uuid, String key, long time) {
        SearchInfo s = new SearchInfo();
        s.setUuid(uuid);
        s.setSearchKey(key);
        s.setTimeStamp(time);
        return s;
    }

    @Test
    public void historyKeepsTheNewestEightWordsOnce() {
        SearchInfoDbEngine engine = SearchInfoDbEngine.getInstance(context);
        for (int i = 1; i <= 9; i++) {
            // Words w1 to w9 at times 1000 to 9000, each with its own uuid.
            assertTrue(engine.replace(search("s" + i, "w" + i, i * 1000L)));
        }
        // the same word searched again moves to the top instead of being listed twice
        assertTrue(engine.replace(search("s10", "w2", 10000L)));

        List<String> keys = new ArrayList<>();
        for (SearchInfo s : engine.queryTopEight()) {
            keys.add(s.getSearchKey());
        }
        // Newest first: the repeated w2 at 10000 leads, and w1, the oldest, drops out of the
        // eight.
        assertEquals(Arrays.asList("w2", "w9", "w8", "w7", "w6", "w5", "w4", "w3"), keys);
        // Ten replace calls leave nine rows, so the second w2 replaced the first although its uuid
        // differs.
        assertEquals(9, engine.getCount());

        engine.deleteAll();
        assertEquals(0, engine.queryTopEight().size());
    }
}
