/*
 * Checks that GenerateVideoActivity records a note's replay as a video, uploads it to the server
 * and stores it on the local row, then finishes with RESULT_OK. The test writes the note content
 * into the sync notes directory and stores the matching row. It starts the activity with that row
 * as the FILE_INFO extra. It then alternates advancing the main looper's clock with real sleeps
 * until the activity finishes.
 */
package com.zh.home.ui;

import static com.zh.home.HomeTestSupport.localNote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obtafen.sdk.utils.NoteFileHelperKt;
import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.home.HomeTestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GenerateVideoActivityTest {
    final HomeTestSupport support = new HomeTestSupport();

    @Before
    public void setUp() throws Exception {
        support.start();
    }

    @After
    public void tearDown() {
        support.stop();
    }

    @Test
    public void replayIsRecordedUploadedAndStoredOnTheNote() throws Exception {
        long ts = 1_700_000_000_000L;
        // The file is named Note-<ts>.note, the same fileName localNote gives the row built from
        // ts.
        Files.write(new File(NoteFileHelperKt.getSyncNotesDir(), "Note-" + ts + ".note").toPath(),
                "[8000, 4000, 800, 12000, 8000, 1600, 16000, 12000, 1600]\n".getBytes(StandardCharsets.UTF_8));
        FileInfo note = localNote("v1", "Sketch", ts, 10L);
        note.setIsOfflineNote("y");
        note.setFileState("1");
        FileInfoDbEngine db = FileInfoDbEngine.getInstance(RuntimeEnvironment.getApplication());
        db.replace(note);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenerateVideoActivity.class).putExtra("FILE_INFO", note);
        GenerateVideoActivity activity = Robolectric.buildActivity(GenerateVideoActivity.class, intent).setup().get();
        // Up to 600 rounds, each advancing the looper clock by 50 ms (30 seconds of virtual time
        // in all) and sleeping 10 ms of real time for background work. The loop stops as soon as
        // the activity is finishing.
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The row is read again by file name: its type is expected to have become "1" and its
        // state "0".
        FileInfo stored = db.findByName("Note-" + ts + ".note");
        assertEquals("1", stored.getFileType());
        assertEquals("0", stored.getFileState());
        // The video path must be a URL under the server's oss/ prefix. The bytes the server holds
        // there must match the recorded videoFileSize in length.
        assertTrue(stored.getVideoPath().startsWith(support.server.baseUrl() + "oss/"));
        byte[] video = support.server.storedObject(stored.getVideoPath());
        assertNotNull(video);
        assertEquals(video.length, (long) stored.getVideoFileSize());
    }
}
