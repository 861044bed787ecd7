/*
 * Fills the note table with three top-level notes a, b and c and a page d under a. It then checks
 * each query and sort, binning by status "y", deletion, and the order of pages that share a
 * creation time.
 */
package com.zh.base.db.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zh.base.db.CommonDbManager;
import com.zh.base.db.DbSingletons;
import com.zh.base.db.table.FileInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileInfoDbEngineTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private FileInfoDbEngine engine;

    @Before
    public void setUp() throws Exception {
        DbSingletons.reset();
        engine = FileInfoDbEngine.getInstance(context);
    }

    /**
     * Every row starts with status "n", and its file name is built from the time, e.g. 1000 gives
     * "Note-1000.note", the name reload looks it up by.
     */
    private static FileInfo note(String uuid, String parentId, String nick, long time, long size, String type) {
        FileInfo f = new FileInfo();
        f.setUuid(uuid);
        f.setParentId(parentId);
        f.setFileNick(nick);
        f.setFileName("Note-" + time + ".note");
        f.setCreateTimeStamp(time);
        f.setFileSize(size);
        f.setFileType(type);
        f.setStatus("n");
        return f;
    }

    private static List<String> uuids(List<FileInfo> list) {
        List<String> out = new ArrayList<>();
        for (FileInfo f : list) {
            out.add(f.getUuid());
        }
        return out;
    }

    /** Reads from the database, not from the session's identity scope. */
    private FileInfo reload(String fileName) {
        CommonDbManager.getInstance(context).getDaoSession().clear();
        return engine.findByName(fileName);
    }

    @Test
    public void notesAreStoredListedSortedAndBinned() {
        engine.insertFileInfo(note("a", null, "苹果", 1000, 30, "0"));
        engine.insertOrReplace(Arrays.asList(
                note("b", null, "Banana", 2000, 10, "1"),
                note("c", null, "长城", 3000, 20, "0"),
                note("d", "a", null, 4000, 5, "0")));

        FileInfo a = reload("Note-1000.note");
        assertNull(a.getId());
        a.setFileNick("苹果树");
        engine.updateFileInfo(a);
        assertEquals("苹果树", reload("Note-1000.note").getFileNick());

        // Newest creation time first: d 4000, c 3000, b 2000, a 1000.
        assertEquals(Arrays.asList("d", "c", "b", "a"), uuids(engine.queryAll()));
        assertEquals(Collections.singletonList("d"), uuids(engine.queryByParentId("a")));
        // Both ends are inclusive: 3000 is kept, while a at 1000 and d at 4000 fall outside.
        assertEquals(Arrays.asList("c", "b"), uuids(engine.queryByTimeRange(1500, 3000)));
        assertEquals(Collections.singletonList("c"), uuids(engine.queryByNick("城")));
        assertEquals(Collections.singletonList("b"), uuids(engine.queryByType("1")));
        // Time and size sorts list only a, b and c, the rows without a parent; 0 gives ascending
        // times and 1 descending sizes, 30, 20, 10.
        assertEquals(Arrays.asList("a", "b", "c"), uuids(engine.timeSort(0)));
        assertEquals(Arrays.asList("a", "c", "b"), uuids(engine.sizeSort(1)));
        // d has no nick, so no pinyin: it sorts first instead of crashing the sort
        assertEquals(Arrays.asList("d", "b", "c", "a"), uuids(engine.nickSort(0)));
        // Descending order puts the row without a nick, d, last.
        assertEquals(Arrays.asList("a", "c", "b", "d"), uuids(engine.nickSort(1)));

        FileInfo c = reload("Note-3000.note");
        // Status "y" takes c out of queryAll and puts it in queryByStatus.
        c.setStatus("y");
        engine.updateFileInfo(c);
        assertEquals(Arrays.asList("d", "b", "a"), uuids(engine.queryAll()));
        assertEquals(Collections.singletonList("c"), uuids(engine.queryByStatus()));

        // Deleting a also drops its page d from the list; the count of 2 matches b plus the binned
        // c.
        engine.deleteByKeys(Collections.singletonList(reload("Note-1000.note")));
        assertEquals(Collections.singletonList("b"), uuids(engine.queryAll()));
        assertEquals(2, engine.getCount());

        // Pages synced in one batch get the server's creation second: they stay in written order.
        FileInfo later = note("f", "e", null, 6000, 1, "0"), earlier = note("g", "e", null, 5000, 1, "0");
        // Both get creation time 7000; g's file name carries 5000 against f's 6000, and g is
        // expected first although it was inserted second.
        later.setCreateTimeStamp(7000L);
        earlier.setCreateTimeStamp(7000L);
        engine.insertOrReplace(Arrays.asList(later, earlier));
        assertEquals(Arrays.asList("g", "f"), uuids(engine.queryByParentId("e")));
    }
}
