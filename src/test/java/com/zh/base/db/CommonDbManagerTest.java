/*
 * Writes a note through the file engine, resets every database singleton as a new process would,
 * and reads the row back through the fresh session by its uuid. It checks the Chinese nick, the
 * background type, the timestamp and that the database file exists.
 */
package com.zh.base.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zh.base.db.dao.DaoSession;
import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.table.FileInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonDbManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        DbSingletons.reset();
    }

    @Test
    public void notesSurviveReopeningTheDatabase() throws Exception {
        FileInfo note = new FileInfo();
        note.setUuid("u-1");
        note.setFileName("Note-1700000000000.note");
        note.setFileNick("会议");
        note.setStatus("n");
        note.setCreateTimeStamp(1700000000000L);
        note.setDrawBgType(2);
        FileInfoDbEngine.getInstance(context).insertFileInfo(note);
        DaoSession first = CommonDbManager.getInstance(context).getDaoSession();

        // The reset closes the open helper and clears the singletons, so the next getInstance
        // builds a new session over the same file.
        DbSingletons.reset();
        DaoSession second = CommonDbManager.getInstance(context).getDaoSession();

        assertNotSame(first, second);
        // The row loads by its uuid, and its id stays null after the round trip.
        FileInfo back = second.getFileInfoDao().load("u-1");
        assertEquals("会议", back.getFileNick());
        assertEquals(2, back.getDrawBgType());
        assertEquals(Long.valueOf(1700000000000L), back.getCreateTimeStamp());
        assertNull(back.getId());
        assertEquals(1, FileInfoDbEngine.getInstance(context).queryAll().size());
        assertTrue(context.getDatabasePath("NotesDatabase.db").exists());
    }
}
