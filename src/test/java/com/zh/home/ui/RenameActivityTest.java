/*
 * Checks that the rename screen saves a trimmed new name both on the server and in the local
 * FileInfo table, and that it keeps the rename locally when the server can't be reached. Each test
 * first starts the shared support fixture and takes the database singleton. It then seeds a note
 * on the server and a matching local row. The rename helper drives the screen, and the assertions
 * read both stores back.
 */
package com.zh.home.ui;

import static com.zh.home.HomeTestSupport.localNote;
import static com.zh.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.home.HomeTestSupport;
import com.zh.home.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RenameActivityTest {
    final HomeTestSupport support = new HomeTestSupport();
    FileInfoDbEngine db;

    @Before
    public void setUp() throws Exception {
        support.start();
        db = FileInfoDbEngine.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        support.stop();
    }

    /**
     * Opens the rename screen for the note passed as the "FILE_INFO" extra, types the name and
     * taps save; the caller waits for the screen to finish.
     */
    RenameActivity rename(FileInfo note, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenameActivity.class).putExtra("FILE_INFO", note);
        RenameActivity activity = Robolectric.buildActivity(RenameActivity.class, intent).setup().get();
        // The edit box must start out holding the note's current nick, which proves the screen
        // read the extra.
        assertEquals(note.getFileNick(), ((EditText) activity.findViewById(R.id.etRename)).getText().toString());
        ((EditText) activity.findViewById(R.id.etRename)).setText(name);
        activity.findViewById(R.id.tvRenameSave).performClick();
        return activity;
    }

    @Test
    public void newNameIsSavedSentToTheServerAndReturned() throws Exception {
        support.serverNote("u1", "Old name", 1_000L, 10L);
        FileInfo note = localNote("u1", "Old name", 1_000L, 10L);
        // Gives the local row the server copy's id so the rename reaches the same note on both
        // sides.
        note.setId(support.note("u1").id);
        note.setFileState("1");
        db.replace(note);

        // The padded input checks trimming: "  New name " must be stored as "New name".
        RenameActivity activity = rename(note, "  New name ");
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("New name", support.note("u1").fileNick);
        assertEquals("New name", db.findByName("Note-1000.note").getFileNick());
        // After a rename the server accepted, the state stays "1".
        assertEquals("1", db.findByName("Note-1000.note").getFileState());

        // The server cannot be reached: saved here and left for the next sync.
        support.server.stop();
        // Reads the row back from the database, so the helper's prefill check now expects "New
        // name".
        activity = rename(db.findByName("Note-1000.note"), "Offline name");
        waitFor(activity::isFinishing);
        assertEquals("Offline name", db.findByName("Note-1000.note").getFileNick());
        // With the server down, the local nick still changes, but the state becomes "0".
        assertEquals("0", db.findByName("Note-1000.note").getFileState());
    }
}
