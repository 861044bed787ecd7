/*
 * Checks two things under Robolectric: that an offline note file is copied into the synced-notes
 * dir with its name and timestamp kept, and that NoteDescription survives a Parcel round trip.
 */
package com.obtafen.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obtafen.sdk.bean.NoteDescription;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Parcel;

@RunWith(RobolectricTestRunner.class)
public class SyncNotesHelperTest {

    @Test
    public void offlineNoteIsCopiedLineByLineIntoTheSyncedNotes() throws Exception {
        File offline = NoteFileHelperKt.genNoteFile(NoteFileHelperKt.getOffLineNotesDir(), 1700000000000L);
        // The content is written without a trailing newline; the copy is expected to end with one,
        // because the helper writes it a line at a time.
        Files.write(offline.toPath(), "1,2,3,1\n4,5,6,0".getBytes(StandardCharsets.UTF_8));

        File synced = new SyncNotesHelper().syncOffLineNote(offline);

        assertEquals(new File(NoteFileHelperKt.getSyncNotesDir(), "Note-1700000000000.note"), synced);
        assertEquals("1,2,3,1\n4,5,6,0\n", new String(Files.readAllBytes(synced.toPath()), StandardCharsets.UTF_8));
        // The timestamp is read back from the copy's path with the note-file pattern, so
        // Note-1700000000000.note yields 1700000000000.
        assertEquals(1700000000000L, NoteFileHelperKt.getTimeStampFromPath(synced.getPath(), NoteFileHelperKt.getNoteFilePattern()));
    }

    @Test
    public void noteDescriptionTravelsInAParcel() {
        Parcel parcel = Parcel.obtain();
        new NoteDescription(1700000000000L, true).writeToParcel(parcel, 0);
        // Rewinds to the start; without this, createFromParcel would read from the end of the
        // written data.
        parcel.setDataPosition(0);
        NoteDescription back = NoteDescription.CREATOR.createFromParcel(parcel);
        assertEquals(new NoteDescription(1700000000000L, true), back);
        assertTrue(back.getName().startsWith("Note-"));
    }
}
