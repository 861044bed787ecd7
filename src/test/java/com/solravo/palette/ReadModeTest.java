/*
 * Builds notes straight into the file database with saveNote, which OcrShareTest also uses, then
 * opens the drawing screen on them to check read mode. The tests cover paging, deleting one page,
 * backgrounds, the video player and the guards for the first page and an unwritten page. Pens are
 * stored by hand where a test needs them, and one test sets the colour by posting its event on the
 * EventBus instead of using the picker.
 */
package com.solravo.palette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.engine.PenInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.base.db.table.PenInfo;
import com.zh.common.event.ChoiceColorEvent;
import com.zh.common.widget.colorpicker.ColorBean;

import java.io.File;
import java.nio.file.Files;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Paging (D7/D8/D27), delete (D25), pen colour (D15), backgrounds (D17) and a video page (D12). */
@RunWith(RobolectricTestRunner.class)
public class ReadModeTest extends PaletteTestBase {

    /** A note of the given pages, as the board saves them: rows, note files and page images. */
    public static FileInfo[] saveNote(android.content.Context app, int pages, String videoPath) throws Exception {
        FileInfoDbEngine db = FileInfoDbEngine.getInstance(app);
        FileInfo[] rows = new FileInfo[pages];
        for (int i = 0; i < pages; i++) {
            // Pages are a second apart, e.g. page 2 gets 1700000002000 and the file
            // "Note-1700000002000.note".
            long ts = 1_700_000_000_000L + i * 1000;
            FileInfo f = new FileInfo();
            f.setUuid("page" + i);
            // Later pages point to the first page's uuid, "page0", as their parent; the first page
            // has none.
            f.setParentId(i == 0 ? null : "page0");
            f.setFileName("Note-" + ts + ".note");
            f.setFileNick("page " + i);
            f.setCreateTimeStamp(ts);
            f.setDrawType("0");
            f.setStatus("n");
            // A video path makes the note a video note of type "1"; otherwise the type is "0".
            f.setFileType(videoPath == null ? "0" : "1");
            f.setVideoPath(videoPath);
            File note = new File(com.obtafen.sdk.utils.NoteFileHelperKt.getSyncNotesDir(), f.getFileName());
            note.getParentFile().mkdirs();
            // An empty note file in the sync folder, so the row's path names a real file.
            Files.write(note.toPath(), new byte[0]);
            f.setFilePath(note.getPath());
            db.replace(f);
            // Read back from the database, so callers hold the stored rows rather than the objects
            // built here.
            rows[i] = db.findByName(f.getFileName());
        }
        return rows;
    }

    @Test
    public void pagingThenDeletingALaterPageDeletesOnlyThatPage() throws Exception {
        FileInfo[] rows = saveNote(app, 3, null);
        DrawingActivity activity = open(rows[0]);
        // Opening an existing note shows the read-mode edit bar.
        assertEquals(View.VISIBLE, activity.llEdit.getVisibility());
        assertEquals("1/3", activity.tvPageIndex.getText().toString());
        click(activity, R.id.ivNext);
        assertEquals("2/3", activity.tvPageIndex.getText().toString());

        click(activity, R.id.rlDeleteAction);
        ShadowDialog.getLatestDialog().findViewById(com.zh.common.R.id.tvCustomDialogPositive).performClick();
        // The delete finishes in the background; the wait ends once one of the three rows is gone.
        waitFor(() -> FileInfoDbEngine.getInstance(app).queryAll().size() == 2);
        assertNull(FileInfoDbEngine.getInstance(app).findByName(rows[1].getFileName()));
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        // Unlike a delete from the first page, a later page is removed alone and the screen stays
        // open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aColourPickKeepsThePenTransparency() throws Exception {
        PenInfoDbEngine pens = PenInfoDbEngine.getInstance(app);
        PenInfo pen = new PenInfo();
        pen.setPenType(0);
        pen.setPenAlpha(128);
        pen.setPenSize(6);
        pen.setMaxSize(20);
        pen.setPenColor(0xFF000000);
        pen.setUuid("pen0");
        pens.replace(pen);
        open(null);
        // The event bypasses the picker dialog; only the colour changes to 0xFFE53935, and the
        // stored alpha must stay 128.
        EventBus.getDefault().post(new ChoiceColorEvent(new ColorBean(true, 0xFFE53935)));
        waitFor(() -> pens.getCurPenInfo(0).getPenColor() == 0xFFE53935);
        assertEquals(128, pens.getCurPenInfo(0).getPenAlpha());
    }

    @Test
    public void aVideoPageOpensThePlayerAndAnEditedPageTakesABackground() throws Exception {
        FileInfo[] video = saveNote(app, 1, "/sdcard/NotesVideo/1700000000000.mp4");
        DrawingActivity reader = open(video[0]);
        // A video note shows the play button.
        assertEquals(View.VISIBLE, reader.ivPlay.getVisibility());
        click(reader, R.id.ivPlay);
        android.content.Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(com.solravo.palette.screenpaly.ScreenPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(video[0].getFileName(), ((FileInfo) started.getParcelableExtra("FILE_INFO")).getFileName());
        // Destroyed before the next open, which replaces controller.
        controller.pause().stop().destroy();

        FileInfo[] plain = saveNote(app, 1, null);
        DrawingActivity activity = open(plain[0]);
        click(activity, R.id.rlEditAction);
        assertEquals(View.VISIBLE, activity.llyDrawingOperation.getVisibility());
        click(activity, R.id.ivCanvas);
        assertEquals(View.VISIBLE, activity.llyCanvas.getVisibility());
        // The second background choice stores type 1 on the row and shows a bitmap behind the
        // canvas.
        click(activity, R.id.rlaySecond);
        assertEquals(1, FileInfoDbEngine.getInstance(app).findByName(plain[0].getFileName()).getDrawBgType());
        assertTrue(activity.rlayCnvas.getBackground() instanceof android.graphics.drawable.BitmapDrawable);
        assertEquals(View.VISIBLE, activity.ivSecondChoice.getVisibility());
    }

    @Test
    public void anUnwrittenPageIsNotTurnedAndTheFirstPageAsksFirst() throws Exception {
        DrawingActivity activity = open(null);
        // An unwritten new page is not turned: a toast appears and the index stays 1/1.
        click(activity, R.id.ivNext);
        assertEquals(activity.getString(R.string.not_edited_current_page), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("1/1", activity.tvPageIndex.getText().toString());
        // Going back from the first page asks in a dialog instead of paging.
        click(activity, R.id.ivPre);
        android.widget.TextView message = ShadowDialog.getLatestDialog().findViewById(com.zh.common.R.id.tvCustomDialogMessage);
        assertEquals(activity.getString(R.string.drawing_first_page), message.getText().toString());
    }
}
