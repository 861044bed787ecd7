package com.solravo.palette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.common.utils.ShareUtil;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** D1/D3/D4/D5 writing and saving, D6 the board's buttons, D19 leaving, D26 the pen service. */
@RunWith(RobolectricTestRunner.class)
public class DrawingWriteTest extends PaletteTestBase {

    /** The board connected, a new note opened and the board's strokes written and saved on it. */
    DrawingActivity penPage() throws Exception {
        connectBoard();
        DrawingActivity activity = open(null);
        board.streamStrokes(strokes(STROKES));
        board.awaitIdle();
        // One row with draw type "0" shows the board strokes were saved as a pen note.
        waitFor(() -> rows().size() == 1 && "0".equals(rows().get(0).getDrawType()));
        return activity;
    }

    List<FileInfo> rows() {
        // Queries again on every call so that waitFor sees rows added in the background.
        return FileInfoDbEngine.getInstance(app).queryAll();
    }

    /** A screenshot of the page shows dark ink. */
    static boolean hasInk(DrawingActivity activity) {
        return hasInk(ShareUtil.ViewToBitmap(activity.rlayCnvas));
    }

    static boolean hasInk(Bitmap bitmap) {
        // Samples every other pixel in both directions. A pixel counts as ink when it is not fully
        // transparent and its RGB is not pure white: opaque black 0xFF000000 counts, while
        // 0xFFFFFFFF and fully transparent pixels do not.
        for (int x = 0; x < bitmap.getWidth(); x += 2)
            for (int y = 0; y < bitmap.getHeight(); y += 2)
                if (android.graphics.Color.alpha(bitmap.getPixel(x, y)) > 0 && (bitmap.getPixel(x, y) & 0xFFFFFF) != 0xFFFFFF) return true;
        return false;
    }

    @Test
    public void boardStrokesAppearAndAreSavedAsANote() throws Exception {
        connectBoard();
        DrawingActivity activity = open(null);
        assertEquals("1/1", activity.tvPageIndex.getText().toString());
        board.streamStrokes(strokes(STROKES));
        board.awaitIdle();
        waitFor(() -> rows().size() == 1 && "0".equals(rows().get(0).getDrawType()));
        FileInfo row = rows().get(0);
        File note = new File(row.getFilePath());
        waitFor(() -> note.length() > 0);
        // The note is named from its creation timestamp, and a PNG with the same base name exists
        // in FILE_PNG_DIR.
        assertEquals(row.getFileName(), "Note-" + row.getCreateTimeStamp() + ".note");
        assertTrue(new File(ShareUtil.FILE_PNG_DIR + row.getFileName().replace(".note", ".png")).exists());
        waitFor(() -> hasInk(activity));
    }

    @Test
    public void fingerDrawingIsSavedAndRefusedForOcr() throws Exception {
        DrawingActivity activity = open(null);
        long t = SystemClock.uptimeMillis();
        // Down, move and up with no pen attached: a finger stroke, saved with draw type "1".
        activity.boardView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 60, 0));
        activity.boardView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 160, 0));
        activity.boardView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 200, 0));
        waitFor(() -> rows().size() == 1 && "1".equals(rows().get(0).getDrawType()));
        waitFor(() -> hasInk(activity));

        click(activity, R.id.ivTransform);
        idle();
        // A finger-drawn page is refused for recognition with the palette_not_use_tip toast.
        assertEquals(activity.getString(R.string.palette_not_use_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boardButtonsTurnThePageAndClearIt() throws Exception {
        DrawingActivity activity = penPage();
        File first = new File(rows().get(0).getFilePath());
        // A frame of the board, then a stroke whose lift saves it as the page's picture.
        waitFor(() -> hasInk(activity));
        board.streamStrokes(strokes(STROKES));
        board.awaitIdle();

        board.pressButton(com.solravo.host.board.BoardStandIn.BUTTON_NEXT_PAGE);
        board.awaitIdle();
        // Next page makes the index 2/2; the first page's file keeps its content and its PNG has
        // ink.
        waitFor(() -> "2/2".equals(activity.tvPageIndex.getText().toString()));
        assertTrue(first.length() > 0);
        loaded(activity);
        assertTrue(hasInk(BitmapFactory.decodeFile(ShareUtil.FILE_PNG_DIR + first.getName().replace(".note", ".png"))));
        board.streamStrokes(strokes(STROKES));
        board.awaitIdle();
        FileInfoDbEngine db = FileInfoDbEngine.getInstance(app);
        waitFor(() -> rows().size() == 2 && "0".equals(db.findByName(activity.boardView.getNoteFile().getName()).getDrawType()));
        // The second page's row takes the first page's uuid as its parentId.
        assertEquals(db.findByName(first.getName()).getUuid(), db.findByName(activity.boardView.getNoteFile().getName()).getParentId());

        board.pressButton(com.solravo.host.board.BoardStandIn.BUTTON_CLEAR);
        board.awaitIdle();
        // Clear empties only the current page's file; the first page keeps its content.
        waitFor(() -> activity.boardView.getNoteFile().length() == 0);
        assertTrue(first.length() > 0);
    }

    @Test
    public void aButtonPressedBeforeTheScreenOpensIsNotReplayed() throws Exception {
        DrawingActivity writer = penPage();
        // Clear is pressed, then the screen is destroyed and controller set to null; the note file
        // is overwritten with one byte, and reopening must leave it at one byte.
        board.pressButton(com.solravo.host.board.BoardStandIn.BUTTON_CLEAR);
        board.awaitIdle();
        idle();
        controller.pause().stop().destroy();
        controller = null;

        // Strokes written again on the same note file, then it is opened for reading.
        board.streamStrokes(strokes(STROKES));
        FileInfo row = rows().get(0);
        File note = new File(row.getFilePath());
        java.nio.file.Files.write(note.toPath(), "x".getBytes());
        open(row);
        assertEquals(1, note.length());
    }

    @Test
    public void pointsArriveAfterTheBoardReconnects() throws Exception {
        // The screen opens before the board connects; strokes streamed after the connection must
        // still reach it.
        DrawingActivity activity = open(null);
        connectBoard();
        board.streamStrokes(strokes(STROKES));
        board.awaitIdle();
        waitFor(() -> rows().size() == 1 && "0".equals(rows().get(0).getDrawType()));
        waitFor(() -> hasInk(activity));
    }

    @Test
    public void leavingUploadsTheNoteAndAnEmptyNoteLeavesNothing() throws Exception {
        DrawingActivity empty = open(null);
        click(empty, R.id.ivBack);
        idle();
        assertTrue(empty.isFinishing());
        // Leaving an empty note finishes the screen and saves no row.
        assertTrue(rows().isEmpty());
        controller.destroy();

        DrawingActivity activity = penPage();
        click(activity, R.id.ivBack);
        waitFor(activity::isFinishing);
        FileInfo row = rows().get(0);
        // Leaving a written note replaces its path with a server URL whose stored object matches
        // the local note's text, keeps its PNG and gives it a nickname.
        assertTrue(row.getFilePath(), row.getFilePath().startsWith("http"));
        assertEquals(new String(java.nio.file.Files.readAllBytes(activity.boardView.getNoteFile().toPath())),
                new String(server.storedObject(row.getFilePath())));
        assertTrue(new File(row.getPngImageSrc()).exists());
        assertFalse(row.getFileNick().isEmpty());
    }

    @Test
    public void leavingUploadsTheNoteWhenItsThumbnailCannotBeSaved() throws Exception {
        DrawingActivity activity = penPage();
        // A folder where the thumbnail goes: the picture cannot be written.
        File thumbnail = new File(ShareUtil.FILE_PATH + rows().get(0).getFileName().replace(".note", ".jpg"));
        thumbnail.delete();
        assertTrue(new File(thumbnail, "x").mkdirs());
        click(activity, R.id.ivBack);
        waitFor(activity::isFinishing);
        assertTrue(rows().get(0).getFilePath().startsWith("http"));
    }
}
