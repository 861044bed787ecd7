/*
 * Drives the drawing screen through audio recording and stroke replay on Robolectric, using the
 * base class's board, server, open and click helpers. The first two tests stream strokes from the
 * board until the note row is saved with draw type "0". They then stop or leave until the screen
 * finishes, and expect the row's file type to be "1"; the first also compares the uploaded video
 * with the local file. The replay test writes a page to disk, opens it and checks the play
 * controls, the speed choice and the final seek position. After each test, recorder threads still
 * alive are stopped so none runs into the next.
 */
package com.solravo.palette;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obtafen.sdk.widget.BitmapRecordThread;
import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.table.FileInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** D10/D11 recording an audio note, D12/D13 replaying a page's strokes at a chosen speed. */
@RunWith(RobolectricTestRunner.class)
public class RecordReplayTest extends PaletteTestBase {

    @Before
    public void silentMicrophone() {
        // Silence at the microphone's own pace (the shadow's default answers at once, in a busy loop).
        com.solravo.host.device.Device.pacedMicrophone();
    }

    /**
     * Quits every BitmapRecordThread still alive in the JVM and waits up to ten seconds for each;
     * a thread that outlasts its wait is left running and the loop moves on.
     */
    @After
    public void stopRecorders() throws InterruptedException {
        ShadowAudioRecord.clearSource();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof BitmapRecordThread) {
                ((BitmapRecordThread) t).quit();
                t.join(10_000);
            }
        }
    }

    FileInfoDbEngine db() {
        return FileInfoDbEngine.getInstance(app);
    }

    /** Like waitFor, but the clock moves too (the board stops recording a second after the tap). */
    static void waitWithClock(BooleanSupplier done) throws InterruptedException {
        // Each round advances the main looper's clock by 100 ms and sleeps 10 ms of real time so
        // background threads get to run; after 3000 rounds, about 300 simulated seconds, it stops
        // and fails on the final assertion.
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Reads the message text of the most recent dialog; with no dialog shown, getLatestDialog
     * gives null and this throws.
     */
    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(com.zh.common.R.id.tvCustomDialogMessage)).getText().toString();
    }

    /**
     * Idling after the click lets the work the positive button posts to the main looper run before
     * the caller checks the result.
     */
    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(com.zh.common.R.id.tvCustomDialogPositive).performClick();
        idle();
    }

    @Test
    public void recordingANewNoteSavesAnUploadedVideoNote() throws Exception {
        connectBoard();
        // Denied first, so the first tap on start has to ask for RECORD_AUDIO and take the refusal
        // path.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        DrawingActivity activity = open(null);
        click(activity, R.id.ivStartRecord);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(asked.requestedPermissions));
        // Robolectric records a permission request but never answers it, so the denial is fed
        // straight into the activity's callback with the request code it asked with.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(activity.getString(R.string.not_open_microphone), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.ivStartRecord.getVisibility());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(activity, R.id.ivStartRecord);
        assertEquals(View.VISIBLE, activity.ivStopRecord.getVisibility());
        board.streamStrokes(strokes(STROKES));
        board.awaitIdle();
        File note = activity.boardView.getNoteFile();
        // Waits until the note's row exists with draw type "0", so the stop tap comes after the
        // strokes are saved.
        waitFor(() -> db().findByName(note.getName()) != null && "0".equals(db().findByName(note.getName()).getDrawType()));
        click(activity, R.id.ivStopRecord);
        // The clock has to move while waiting, since the screen finishes only some time after the
        // stop tap.
        waitWithClock(activity::isFinishing);

        FileInfo row = db().findByName(note.getName());
        assertEquals("1", row.getFileType());
        assertTrue(row.getVideoPath(), row.getVideoPath().startsWith("http"));
        // The video's name comes from the note's: "Note-123.note" becomes "123.mp4", in the folder
        // of the board's video file.
        File video = new File(activity.boardView.getVideoFile().getParentFile(), note.getName().replace("Note-", "").replace(".note", ".mp4"));
        byte[] uploaded = server.storedObject(row.getVideoPath());
        assertArrayEquals(Files.readAllBytes(video.toPath()), uploaded);
        // Bytes 4 to 7 of an MP4 file hold the "ftyp" box type, so the upload is an MP4 container.
        assertEquals("ftyp", new String(uploaded, 4, 4, "US-ASCII"));
        assertEquals(video.length(), (long) row.getVideoFileSize());
    }

    @Test
    public void aWrittenPageRestartsAsAnAudioNoteThatTakesTheBoardAndAsksBeforeLeaving() throws Exception {
        connectBoard();
        DrawingActivity first = open(null);
        board.streamStrokes(strokes(STROKES));
        board.awaitIdle();
        waitFor(() -> db().queryAll().size() == 1 && "0".equals(db().queryAll().get(0).getDrawType()));
        // With a written page open, starting a recording first asks to save the note; confirming
        // finishes this screen and starts a new one with NOTES_KEYS set to "AUDIO_NOTES".
        click(first, R.id.ivStartRecord);
        assertEquals(first.getString(R.string.palette_save_note), dialogMessage());
        confirmDialog();
        waitFor(first::isFinishing);
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(DrawingActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("AUDIO_NOTES", restart.getStringExtra("NOTES_KEYS"));

        // The new screen opens before the old one is gone, as on a phone.
        ActivityController<DrawingActivity> old = controller;
        // Assigning the base class's controller field hands the new screen to the base class; the
        // old controller is kept only to tear the first screen down after the new one has started
        // recording.
        controller = Robolectric.buildActivity(DrawingActivity.class, restart).setup();
        DrawingActivity audio = controller.get();
        waitFor(() -> audio.ivStopRecord.getVisibility() == View.VISIBLE);
        old.pause().stop().destroy();
        board.streamStrokes(strokes(STROKES));
        board.awaitIdle();
        File note = audio.boardView.getNoteFile();
        waitFor(() -> db().findByName(note.getName()) != null && "0".equals(db().findByName(note.getName()).getDrawType()));

        // Leaving a recording screen asks for confirmation; afterwards the row's file type turns
        // to "1", as after a stop tap.
        click(audio, R.id.ivBack);
        assertEquals(audio.getString(R.string.audio_notes_recorded), dialogMessage());
        confirmDialog();
        waitWithClock(audio::isFinishing);
        assertEquals("1", db().findByName(note.getName()).getFileType());
    }

    @Test
    public void replayRedrawsThePageWithTheSeekBarAtTheChosenSpeed() throws Exception {
        FileInfo[] rows = ReadModeTest.saveNote(app, 1, null);
        // Five strokes of 60 points, one JSON array per line: stroke s lies at x = 2000 + 5000·s
        // and point i at y = 2000 + 400·i, so the page holds 300 points, the seek bar's expected
        // maximum; each stroke's last point gets a different state value.
        StringBuilder strokes = new StringBuilder();
        for (int s = 0; s < 5; s++) {
            strokes.append('[');
            for (int i = 0; i < 60; i++) {
                strokes.append(i == 0 ? "" : ",").append("{\"x\":").append(2000 + s * 5000).append(",\"y\":")
                        .append(2000 + i * 400).append(",\"pressure\":900,\"state\":").append(i == 59 ? 16 : 17).append(",\"type\":0}");
            }
            strokes.append("]\n");
        }
        Files.write(new File(rows[0].getFilePath()).toPath(), strokes.toString().getBytes("UTF-8"));
        DrawingActivity activity = open(rows[0]);
        // The page loads on the board's render thread: let it run first.
        loaded(activity);

        // 300 points, each a few milliseconds apart: the replay is still running after these taps.
        click(activity, R.id.ivPlay);
        assertEquals(View.VISIBLE, activity.rlayPlayOperation.getVisibility());
        assertEquals(View.VISIBLE, activity.shadow.getVisibility());
        assertEquals(300, activity.seekBar.getMax());
        click(activity, R.id.tvSpeed);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSpeed05).performClick();
        assertEquals("0.5x", activity.tvSpeed.getText().toString());
        // The private playSpeed field is read to see that the 0.5x choice reached the board view,
        // which the test expects to hold 12.
        assertEquals(12L, (long) ReflectionHelpers.getField(activity.boardView, "playSpeed"));

        // When the replay ends the controls and shadow overlay hide, the seek bar rests at 300 and
        // play is enabled again.
        waitFor(() -> activity.rlayPlayOperation.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.shadow.getVisibility());
        assertEquals(300, activity.seekBar.getProgress());
        assertTrue(activity.ivPlay.isEnabled());
        waitFor(() -> DrawingWriteTest.hasInk(activity));
    }
}
