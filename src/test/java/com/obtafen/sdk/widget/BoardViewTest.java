/*
 * Exercises BoardView inside a laid-out 540 by 860 activity with the A5 setup and the Pen brush.
 * It feeds the view finger touches, points from a connected BoardStandIn board, and note files
 * written straight into the sync dir. Results are read back as note-file lines parsed into PathXY
 * lists, as pixels sampled from a drawn snapshot or from getBitmapTemp, and as calls recorded by
 * the ISaveFileToDb and IPlayProgress stubs. Because the view works on its render, io and draw
 * threads, tests idle the render looper with loaded, poll with waitFor, or queue latches on the
 * draw thread before asserting.
 */
package com.obtafen.sdk.widget;

import static com.obtafen.sdk.service.PenServiceImplTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioRecord;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.obtafen.sdk.bean.BleBoardType;
import com.obtafen.sdk.bean.DevicePoint;
import com.obtafen.sdk.bean.NoteDescription;
import com.obtafen.sdk.brush.DoodleAction;
import com.obtafen.sdk.brush.DoodleShapeType;
import com.obtafen.sdk.brush.DrawThreadTool;
import com.obtafen.sdk.brush.InkPenPath;
import com.obtafen.sdk.brush.PenPath;
import com.obtafen.sdk.brush.PointPath;
import com.obtafen.sdk.service.PenServiceImpl;
import com.obtafen.sdk.service.PenServiceImplTest;
import com.obtafen.sdk.utils.NoteFileHelperKt;
import com.solravo.host.board.BoardStandIn;
import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.base.db.table.PathXY;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

/** BoardView set up as DrawingActivity sets it up (laid out, setup(A5, null, activity), the Pen brush). */
@RunWith(RobolectricTestRunner.class)
public class BoardViewTest {
    Application app;
    BoardView view;
    /**
     * Holds one "file name:draw type" entry per saveDb call. Board points are expected to give
     * type 0 and finger strokes type 1.
     */
    final List<String> saved = new ArrayList<>();
    /**
     * Records, for each drawFinish call, whether it ran on the main looper; replay tests wait on
     * its size.
     */
    final List<Boolean> finishedOnMain = new ArrayList<>();
    final ISaveFileToDb db = new ISaveFileToDb() {
        @Override
        public void saveDb(File noteFile, String drawType) {
            saved.add(noteFile.getName() + ":" + drawType);
            FileInfoDbEngine engine = FileInfoDbEngine.getInstance(app);
            // A FileInfo row is inserted only for a name not yet stored, so repeated saves of one
            // page keep a single row. The photo-background test later finds and updates that row.
            if (engine.findByName(noteFile.getName()) == null) {
                FileInfo info = new FileInfo();
                info.setUuid(noteFile.getName());
                info.setFileName(noteFile.getName());
                info.setFilePath(noteFile.getPath());
                engine.insertFileInfo(info);
            }
        }

        @Override
        public void drawFinish() {
            finishedOnMain.add(Looper.myLooper() == Looper.getMainLooper());
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new BoardView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(view, new ViewGroup.LayoutParams(540, 860));
        // Runs the pending layout so the view has its size before setup uses it.
        shadowOf(Looper.getMainLooper()).idle();
        view.setup(BleBoardType.A5, null, db);
        view.setDoodleShapeType(DoodleShapeType.Pen);
        loaded(view);
    }

    /** Runs the page load that the board's render thread was handed. */
    public static void loaded(BoardView view) {
        // The render thread is read from a private field. getLooper returns null for a thread that
        // has not started, so idling is skipped in that case.
        android.os.HandlerThread render = org.robolectric.util.ReflectionHelpers.getField(view, "_workThread");
        if (render.getLooper() != null) shadowOf(render.getLooper()).idle();
    }

    int inkedPixels() {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return inked(shot);
    }

    static int inked(Bitmap shot) {
        // Samples every second pixel in both directions and counts those with any alpha, so a 540
        // by 860 snapshot has at most 270 × 430 = 116100 samples.
        int n = 0;
        for (int y = 0; y < shot.getHeight(); y += 2)
            for (int x = 0; x < shot.getWidth(); x += 2) if (alphaOf(shot.getPixel(x, y)) != 0) n++;
        return n;
    }

    static int alphaOf(int c) {
        // The unsigned shift keeps only the top byte, giving 0 to 255; for example, 0xFF112233
        // gives 255.
        return c >>> 24;
    }

    void finger(float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The values are read as x,y pairs: the first pair is DOWN, the last is UP and the
            // rest are MOVE, so 8 values give DOWN, MOVE, MOVE, UP. A single pair is DOWN only and
            // is never lifted.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.onTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
    }

    /** The replay's {max, current} progress, as the view reports it. */
    int[] progress() {
        // The callbacks write into this array as the replay runs, so callers read it after the
        // replay finishes.
        int[] progress = {0, 0};
        view.setPlayProgress(new IPlayProgress() {
            @Override
            public void maxProgress(int max) {
                progress[0] = max;
            }

            @Override
            public void progress(int p) {
                progress[1] = p;
            }
        });
        return progress;
    }

    List<String> lines(File f) throws Exception {
        List<String> out = new ArrayList<>();
        // Lines of two characters or fewer, such as blank lines, are dropped before counting.
        for (String l : Files.readAllLines(f.toPath())) if (l.length() > 2) out.add(l);
        return out;
    }

    @Test
    public void liveStrokesAreDrawnAndAppendedToTheNote() throws Exception {
        BoardStandIn.hostPenService(app);
        BoardStandIn board = BoardStandIn.install(app, "A5-Board", "AA:BB:CC:DD:EE:02");
        board.switchOn();
        PenServiceImpl pen = PenServiceImplTest.connect(app, board);
        // Every point the service delivers is passed into the view, as a drawing screen would do.
        pen.observeDevicePoint(p -> {
            view.onPointReceived(p);
            return null;
        });
        board.streamStrokes(PenServiceImplTest.strokes(app, "live", PenServiceImplTest.STROKES
                + "20000 10000 1500 17\n21000 12000 1500 17\n22000 14000 1500 17\n22000 14000 0 0\n"));
        board.awaitIdle();

        File note = view.getNoteFile();
        assertEquals(NoteFileHelperKt.getSyncNotesDir(), note.getParentFile());
        assertTrue(note.getName().matches("Note-\\d{13}\\.note"));
        // A stroke from the board is expected to be saved with draw type 0.
        waitFor(() -> saved.contains(note.getName() + ":0"));
        waitFor(() -> { try { return lines(note).size() == 2; } catch (Exception e) { return false; } });
        int down = 0;
        for (String line : lines(note)) for (PathXY p : JSON.parseArray(line, PathXY.class)) if (p.getState() == 17) down++;
        // The stream holds two strokes of three points each with state 17, and each stroke becomes
        // one note line, so the test expects 2 lines and 6 such points.
        assertEquals(6, down);
        List<PathXY> first = JSON.parseArray(lines(note).get(0), PathXY.class);
        // The stored coordinates are the raw device values, 1000 and 2000, not view pixels.
        assertEquals(1000f, first.get(0).getX(), 0f);
        assertEquals(2000f, first.get(0).getY(), 0f);
        assertEquals(17, first.get(0).getState());
        waitFor(() -> inkedPixels() > 20);
    }

    @Test
    public void fingerDrawingWritesItsLine() throws Exception {
        finger(100, 100, 150, 160, 200, 220, 260, 300);
        File note = view.getNoteFile();
        // saveDb is expected to have run by the time the touch events return, so no wait is needed
        // here.
        assertTrue(saved.contains(note.getName() + ":1"));
        waitFor(() -> { try { return lines(note).size() == 1; } catch (Exception e) { return false; } });
        // The four touch points become one line of four PathXY entries.
        assertEquals(4, JSON.parseArray(lines(note).get(0), PathXY.class).size());
        waitFor(() -> inkedPixels() > 20);
    }

    /** As the platform restores a parcelled brush: through the class's static CREATOR field. */
    static <T extends DoodleAction> T unparcel(DoodleAction brush) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(brush, 0);
        parcel.setDataPosition(0);
        // readParcelable finds the class's CREATOR through this loader and rebuilds the brush from
        // what writeParcelable wrote.
        T back = parcel.readParcelable(BoardViewTest.class.getClassLoader());
        parcel.recycle();
        return back;
    }

    @Test
    public void brushesComeBackFromAParcelAndDrawInTheirColour() throws Exception {
        DoodleAction[] brushes = {new PenPath(0, 0, Color.RED, 10), new InkPenPath(0, 0, Color.RED, 10), new PointPath(0, 0, Color.RED, 10)};
        for (DoodleAction brush : brushes) assertEquals(Color.RED, unparcel(brush).getColor());
        Bitmap nib = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // An opaque black 8 by 8 image serves as the ink brush's images, which the parcel round
        // trip does not restore.
        nib.eraseColor(Color.BLACK);
        InkPenPath ink = unparcel(brushes[1]);
        ink.setPenImages(nib);
        for (DoodleAction back : new DoodleAction[]{ink, unparcel(brushes[2])}) {
            back.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
            Semaphore whole = new Semaphore(0); // the draw thread takes the stroke once it is whole
            DrawThreadTool.Companion.addDrawWork(whole::acquireUninterruptibly);
            back.down(10, 10);
            back.move(50, 50, 1f);
            back.up(90, 90);
            whole.release();
            CountDownLatch drawn = new CountDownLatch(1);
            // This job is added after the semaphore release, and the test waits for it before
            // checking that the stroke's middle pixel is red.
            DrawThreadTool.Companion.addDrawWork(drawn::countDown);
            assertTrue(drawn.await(10, TimeUnit.SECONDS));
            assertEquals(Color.RED, back.getBitmap().getPixel(50, 50));
        }
    }

    @Test
    public void savedNotesReplayWithProgressSpeedAndFinish() throws Exception {
        finger(100, 100, 150, 160, 200, 220, 260, 300);
        File note = view.getNoteFile();
        waitFor(() -> note.length() > 0);
        int[] progress = progress();
        // The test expects at least 60 ms per point at this speed: four points must take at least
        // 240 ms.
        view.setPlaySpeed(60);
        long start = System.currentTimeMillis();
        finishedOnMain.clear();
        view.playCurNote(view.getCurrentNote(0), true);
        waitFor(() -> finishedOnMain.size() == 1);
        assertTrue(System.currentTimeMillis() - start >= 4 * 60);
        assertEquals(4, progress[0]);
        assertEquals(4, progress[1]);
        assertTrue(finishedOnMain.get(0));
        waitFor(() -> inkedPixels() > 20);

        long ts = 1_700_000_000_000L;
        // A flat note line of three x, y, value triples, so the replay is expected to report 3 as
        // both its maximum and its final progress.
        Files.write(new File(NoteFileHelperKt.getSyncNotesDir(), "Note-" + ts + ".note").toPath(),
                "[8000, 4000, 800, 12000, 8000, 1600, 16000, 12000, 1600]\n".getBytes("UTF-8"));
        view.setPlaySpeed(1);
        finishedOnMain.clear();
        view.playCurNote(new NoteDescription(ts, true), true);
        waitFor(() -> finishedOnMain.size() == 1);
        assertEquals(3, progress[0]);
        assertEquals(3, progress[1]);
        assertTrue(finishedOnMain.get(0));
        assertTrue(inkedPixels() > 0);
    }

    @Test
    public void recordingWritesAnMp4OfTheBoardSize() throws Exception {
        recordsAnMp4();
    }

    @Test
    public void recordingOverAPhotoBackgroundThatFailsToDecodeWritesTheStrokes() throws Exception {
        // A zero-byte file cannot decode as an image, so the recording must still contain the
        // strokes when the background fails to load.
        File photo = new File(Environment.getExternalStorageDirectory(), "CloudNotes/photoName.jpg");
        photo.getParentFile().mkdirs();
        assertTrue(photo.createNewFile());
        FileInfoDbEngine engine = FileInfoDbEngine.getInstance(app);
        // The row for the current page must already exist before any drawing; setting draw type -1
        // makes the page use the photo background.
        FileInfo info = engine.findByName(view.getNoteFile().getName());
        info.setDrawBgType(-1);
        engine.updateFileInfo(info);
        recordsAnMp4();
    }

    @Test
    public void audioKeepsReadingPastAnErrorCodeUntilStopped() throws Exception {
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Every read waits 5 ms and returns an error code, so a reader that stopped on
                // errors would have ended before the 300 ms check.
                SystemClock.sleep(5);
                return AudioRecord.ERROR_INVALID_OPERATION;
            }
        });
        try {
            AudioRecordThread audio = new AudioRecordThread(new FFmpegFrameRecorder(new File(app.getCacheDir(), "a.mp4"), 1));
            audio.start();
            Thread.sleep(300);
            assertTrue(audio.isAlive());
            audio.quit();
            audio.join(5000);
            assertFalse(audio.isAlive());
        } finally {
            ShadowAudioRecord.clearSource();
        }
    }

    void recordsAnMp4() throws Exception {
        view.startRecord(false);
        finger(100, 100, 150, 160, 200, 220, 260, 300);
        waitFor(() -> view.getVideoFile().length() > 0);
        // Keeps recording for another 1.5 s so that the video has more than one frame.
        Thread.sleep(1500);
        boolean[] stopped = {false};
        view.stopRecord(() -> {
            stopped[0] = true;
            return null;
        });
        // Lets the stop callback posted to the main looper run before stopped[0] is checked.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(stopped[0]);
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(view.getVideoFile())) {
            grabber.start();
            Frame frame = grabber.grabImage();
            // Each frame is expected to be half the board bitmap's size in each dimension.
            assertEquals(view.getBitmapTemp().getWidth() / 2, frame.imageWidth);
            assertEquals(view.getBitmapTemp().getHeight() / 2, frame.imageHeight);
            assertTrue(grabber.getLengthInVideoFrames() > 1);
            grabber.stop();
        }
    }

    @Test
    public void nestedOfflineLinesDrawAndReplay() throws Exception {
        long ts = 1_700_000_000_001L;
        Files.write(new File(NoteFileHelperKt.getSyncNotesDir(), "Note-" + ts + ".note").toPath(),
                "[[8000,4000,800],[12000,8000,1600],[16000,12000,1600]]\n".getBytes("UTF-8"));
        assertEquals(0, inkedPixels());
        // With false the note is drawn without animation. loaded then runs the page load on the
        // render thread, and this still ends in one drawFinish.
        view.playCurNote(new NoteDescription(ts, true), false);
        loaded(view);
        waitFor(() -> finishedOnMain.size() == 1 && inkedPixels() > 0);
        int[] progress = progress();
        view.setPlaySpeed(1);
        view.playCurNote(new NoteDescription(ts, true), true);
        waitFor(() -> finishedOnMain.size() == 2);
        assertEquals(3, progress[0]);
        assertEquals(3, progress[1]);
        assertTrue(inkedPixels() > 0);
    }

    @Test
    public void aBlankLineIsSkippedInReplay() throws Exception {
        finger(100, 100, 150, 160, 200, 220, 260, 300);
        File note = view.getNoteFile();
        waitFor(() -> note.length() > 0);
        // An extra blank line at the end of the note must not stop the replay from finishing or
        // drawing.
        Files.write(note.toPath(), "\n".getBytes("UTF-8"), java.nio.file.StandardOpenOption.APPEND);
        view.setPlaySpeed(1);
        finishedOnMain.clear();
        view.playCurNote(view.getCurrentNote(0), true);
        waitFor(() -> finishedOnMain.size() == 1 && inkedPixels() > 20);
    }

    @Test
    public void detachingStopsALongReplayWithinItsStroke() throws Exception {
        // 200 points along a diagonal from (50, 100) to (448, 498), so a replay at speed 50 is
        // still running 200 ms in.
        float[] xy = new float[400];
        for (int i = 0; i < xy.length; i += 2) {
            xy[i] = 50 + i;
            xy[i + 1] = 100 + i;
        }
        finger(xy);
        File note = view.getNoteFile();
        waitFor(() -> note.length() > 0);
        view.setPlaySpeed(50);
        view.playCurNote(view.getCurrentNote(0), true);
        Thread.sleep(200);
        long start = System.currentTimeMillis();
        ((ViewGroup) view.getParent()).removeView(view);
        assertTrue(System.currentTimeMillis() - start < 3000);
        // The stroke cut short is still ended, so its draw job stops.
        assertNull(org.robolectric.util.ReflectionHelpers.getField(view, "mCurAction"));
    }

    @Test
    public void anUndoneStrokeLeavesTheRecordedBitmap() throws Exception {
        finger(100, 100, 150, 160, 200, 220, 260, 300);
        waitFor(() -> inkedPixels() > 20 && inked(view.getBitmapTemp()) > 20);
        view.undoAction();
        assertEquals(0, inkedPixels());
        // The field is read directly as well as through the getter, and both pictures must be
        // empty after the undo.
        assertEquals(0, inked(org.robolectric.util.ReflectionHelpers.<Bitmap>getField(view, "mBitmapTemp")));
    }

    /** DrawingActivity saves getBitmapTemp() as the page's PNG at the pen's lift, from the pen's thread. */
    @Test
    public void theBoardPictureHasItsStrokesBeforeAFrameAndDuringARedraw() throws Exception {
        finger(100, 100, 150, 160, 200, 220, 260, 300);
        CountDownLatch drawn = new CountDownLatch(1);
        // This latch job is queued on the draw thread so the stroke is in getBitmapTemp before the
        // reference count is taken.
        DrawThreadTool.Companion.addDrawWork(drawn::countDown);
        assertTrue(drawn.await(10, TimeUnit.SECONDS));
        int whole = inked(view.getBitmapTemp());
        assertTrue(whole > 20);
        List<Integer> seen = new ArrayList<>();
        // Another thread samples the picture 20 times while the main thread keeps redrawing the
        // view. Each sample must equal the full count, never a partly drawn picture.
        Thread pen = new Thread(() -> { for (int i = 0; i < 20; i++) seen.add(inked(view.getBitmapTemp())); });
        pen.start();
        while (pen.isAlive()) inkedPixels();
        for (int n : seen) assertEquals(whole, n);
    }

    @Test
    public void pagingPastTheFirstOrLastPageKeepsTheStrokes() throws Exception {
        finger(100, 100, 150, 160, 200, 220, 260, 300);
        waitFor(() -> inkedPixels() > 20);
        // With only one page, both page moves return false and the strokes stay on screen.
        assertFalse(view.pagePrevious());
        assertTrue(inkedPixels() > 20);
        assertFalse(view.pageNext(view.getCurrentNote(0)));
        assertTrue(inkedPixels() > 20);
    }

    /** A page with no PNG (a note synced from another phone) is drawn from its note file; so is a replay. */
    @Test
    public void aPenPageDrawnFromItsFileEndsItsLastStroke() throws Exception {
        File first = view.getNoteFile();
        // The io thread is still busy when the page turns: the stroke's line goes to page 1's file.
        CountDownLatch busy = new CountDownLatch(1);
        ((android.os.Handler) org.robolectric.util.ReflectionHelpers.callInstanceMethod(view, "getIoHandler")).post(() -> {
            try { busy.await(); } catch (InterruptedException e) { throw new IllegalStateException(e); }
        });
        for (int[] xys : new int[][]{{20000, 10000, 17}, {22000, 14000, 17}, {22000, 14000, 0}}) {
            DevicePoint p = DevicePoint.obtain();
            p.setX(xys[0]);
            p.setY(xys[1]);
            p.setPressure(1200);
            // Two points with state 17 and then one with state 0, which is expected to be the
            // state of the line's last stored point.
            p.setState((byte) xys[2]);
            view.onPointReceived(p);
        }
        view.newPage();
        busy.countDown();
        waitFor(() -> { try { return lines(first).size() == 1; } catch (Exception e) { return false; } });
        List<PathXY> line = JSON.parseArray(lines(first).get(0), PathXY.class);
        assertEquals(0, line.get(line.size() - 1).getState());
        // Going back to page 1 draws it from its note file. A new finger stroke must then add at
        // least 20 more sampled pixels on top.
        assertTrue(view.pagePrevious());
        loaded(view);
        waitFor(() -> inkedPixels() > 20);
        int page = inkedPixels();
        finger(100, 100, 150, 160, 200, 220, 260, 300);
        waitFor(() -> inkedPixels() > page + 20);
    }

    @Test
    public void pagesAreAddedBrowsedAndDeleted() throws Exception {
        File first = view.getNoteFile();
        finger(100, 100, 150, 160, 200, 220, 260, 300);
        waitFor(() -> first.length() > 0 && inkedPixels() > 20);
        view.newPage();
        // A new page starts with a blank canvas and its own file, and the index reads 2/2.
        assertEquals(0, inkedPixels());
        File second = view.getNoteFile();
        assertNotEquals(first, second);
        assertEquals("2/2", view.getPageIndexStr());
        loaded(view);
        assertTrue(view.pagePrevious());
        assertEquals(first, view.getNoteFile());
        assertEquals("1/2", view.getPageIndexStr());
        waitFor(() -> inkedPixels() > 20);
        assertTrue(view.pageNext(view.getCurrentNote(0)));
        assertEquals(second, view.getNoteFile());
        loaded(view);
        // Deleting page 2 leaves one page, and the view returns to the first page's file.
        view.deleteCurNote(1);
        assertEquals("1/1", view.getPageIndexStr());
        assertEquals(first, view.getNoteFile());
        loaded(view);
    }
}
