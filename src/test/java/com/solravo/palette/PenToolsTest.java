/*
 * Opens the drawing screen with seeded pens and a connected board, changes a tool through its
 * dialog, then streams strokes and checks the settings in the note file the board writes and in
 * the pen rows. write waits until a given fragment of the note text appears, so each expected
 * string names the type, colour, alpha and width that stroke must carry. waitForWidth reads the
 * board's current width, because stored settings reach the board later on the main thread. answer
 * plays the camera, gallery and crop apps for the photo test, replying to each request the screen
 * makes in turn.
 */
package com.solravo.palette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obtafen.sdk.brush.DoodleShapeType;
import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.engine.PenInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.common.utils.ShareUtil;
import com.zh.common.widget.PenSettingDialog;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The drawing tools: pens with width and opacity (D14), colour (D15), eraser and clear (D16), photo background (D18). */
@RunWith(RobolectricTestRunner.class)
public class PenToolsTest extends PaletteTestBase {

    /**
     * Set by openWithBoard, so only tests that open through it may read the pen rows here.
     */
    PenInfoDbEngine pens;

    DrawingActivity openWithBoard() throws Exception {
        pens = seedPens();
        connectBoard();
        return open(null);
    }

    /** What the board wrote for its strokes, with the stroke descriptions unquoted. */
    static String noteText(DrawingActivity activity) throws Exception {
        // Backslashes are removed so expected fragments can be written with plain quotes, e.g. a
        // stored \"type\" reads as "type".
        return new String(Files.readAllBytes(activity.boardView.getNoteFile().toPath())).replace("\\", "");
    }

    void write(DrawingActivity activity, String strokes, String expected) throws Exception {
        board.streamStrokes(strokes(strokes));
        board.awaitIdle();
        // The note file may be missing or half written; any read error counts as not yet done and
        // the wait goes on.
        waitFor(() -> {
            try {
                return noteText(activity).contains(expected);
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** The settings reach the board on the main thread after they are stored. */
    static void waitForWidth(DrawingActivity activity, float width) throws InterruptedException {
        // The board keeps its width in a private field; an exact float comparison works for whole
        // widths such as 30 or 3.
        waitFor(() -> (float) ReflectionHelpers.getField(activity.boardView, "mCurStrokeWidth") == width);
    }

    static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Both events go straight to the view, the up 20 ms after the down at the same point, then
        // the looper runs so any posted result lands.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void aPenWithItsWidthAndOpacityDrawsTheNextStroke() throws Exception {
        // The default pen chosen in the settings (the brush) is the highlighted tool, until another is tapped.
        com.zh.common.utils.SPUtils.put(app, "PEN_TYPEE", 2);
        DrawingActivity activity = openWithBoard();
        // With the stored type 2 the board starts with the ChinesePen shape and the brush cell
        // marked.
        assertEquals(DoodleShapeType.ChinesePen, ReflectionHelpers.getField(activity.boardView, "mType"));
        assertEquals(View.VISIBLE, activity.ivBurshChoice.getVisibility());
        // Tapping the marker moves the mark away from the brush cell and also opens the marker's
        // settings dialog.
        click(activity, R.id.ivMark);
        assertEquals(View.VISIBLE, activity.ivMarkChoice.getVisibility());
        assertEquals(View.GONE, activity.ivBurshChoice.getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PenSettingDialog);
        ((SeekBar) dialog.findViewById(com.zh.common.R.id.seekBarPix)).setProgress(30);
        ((SeekBar) dialog.findViewById(com.zh.common.R.id.seekAlpha)).setProgress(40);
        // Tapping the content area closes the dialog, which stores the values.
        dialog.findViewById(com.zh.common.R.id.llContent).performClick();
        assertFalse(dialog.isShowing());
        // 40 % transparent is stored as 102 of 255 and reaches the board as an alpha of 153.
        waitForWidth(activity, 30);
        // Type 3 is the marker's row, and width 30 is stored as set.
        assertEquals(30, pens.getCurPenInfo(3).getPenSize());
        assertEquals(102, pens.getCurPenInfo(3).getPenAlpha());
        // -16777216 is 0xFF000000 as a signed int, opaque black.
        write(activity, STROKES, "\"type\": \"MarkPen\",\"color\": -16777216,\"alpha\": 153,\"strokeWidth\": 30.0");
        // The stroke must also reach the screen, as DrawingWriteTest.hasInk checks.
        waitFor(() -> DrawingWriteTest.hasInk(activity));
    }

    @Test
    public void aColourFromThePaletteOrTheWheelIsStoredAndShown() throws Exception {
        DrawingActivity activity = openWithBoard();
        click(activity, R.id.ivColor);
        // The picker is a dialog fragment found by its tag; its window's decor view holds both the
        // palette and the wheel.
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ColorPickerDialog");
        View root = picker.getDialog().getWindow().getDecorView();
        RecyclerView palette = root.findViewById(com.zh.common.R.id.rlvColorPalette);
        // The eleventh palette entry, which the test expects to be the orange 195, 113, 27.
        palette.getChildAt(10).performClick();
        int orange = Color.rgb(195, 113, 27);
        // The colour cell's drawable is a GradientDrawable whose fill shows the chosen colour; the
        // stored row for type 0 must hold the same colour.
        waitFor(() -> ((GradientDrawable) activity.ivColor.getDrawable()).getColor().getDefaultColor() == orange);
        assertEquals(orange, pens.getCurPenInfo(0).getPenColor());

        root.findViewById(com.zh.common.R.id.tvColorPickerCircle).performClick();
        idle();
        View wheel = root.findViewById(com.zh.common.R.id.circlePicker);
        // Using the shorter side keeps the tap, 0.4 of that side above the centre, inside the view
        // whatever its shape; for a 500 by 400 view it lands 160 px above the centre.
        float side = Math.min(wheel.getWidth(), wheel.getHeight());
        // The top of the ring is the hue 270 (violet), at full saturation and value.
        touch(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f - side * 0.4f);
        // Waits for any change away from orange, then reads the exact stored colour, since the tap
        // need not give the pure hue.
        waitFor(() -> ((GradientDrawable) activity.ivColor.getDrawable()).getColor().getDefaultColor() != orange);
        int violet = pens.getCurPenInfo(0).getPenColor();
        // near allows a summed channel difference under 30 from pure violet.
        assertTrue(near(Color.HSVToColor(new float[]{270f, 1f, 1f}), violet));
        // The stored colour must also reach the board's strokes.
        write(activity, STROKES, "\"color\": " + violet);
    }

    @Test
    public void theEraserErasesWithWidth40ClearEmptiesThePageAndThePenReturns() throws Exception {
        DrawingActivity activity = openWithBoard();
        // A first stroke with the plain pen, so the clear below has something to remove.
        write(activity, STROKES, "\"type\": \"Pen\"");
        click(activity, R.id.ivEraser);
        assertEquals(DoodleShapeType.Eraser, ReflectionHelpers.getField(activity.boardView, "mType"));
        // The eraser writes with width 40 and opaque black in the note text.
        write(activity, STROKES, "\"type\": \"Eraser\",\"color\": -16777216,\"alpha\": 255,\"strokeWidth\": 40.0");

        click(activity, R.id.ivEraserChoice);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.drawing_eraser_all),
                ((android.widget.TextView) dialog.findViewById(com.zh.common.R.id.tvCustomDialogMessage)).getText().toString());
        // The count before the clear; the board must record exactly one more after it.
        int clears = board.screenClears();
        dialog.findViewById(com.zh.common.R.id.tvCustomDialogPositive).performClick();
        board.awaitIdle();
        // Clearing empties the note file to zero bytes and removes the ink from the screen.
        waitFor(() -> activity.boardView.getNoteFile().length() == 0 && !DrawingWriteTest.hasInk(activity));
        assertEquals(clears + 1, board.screenClears());

        // Back to the pen through its cell: the pen draws again, with its own width.
        click(activity, R.id.rlayPen);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PenSettingDialog);
        // Closing with no changes keeps the pen's stored width, which the board gets as 3.
        ShadowDialog.getLatestDialog().findViewById(com.zh.common.R.id.llContent).performClick();
        waitForWidth(activity, 3);
        write(activity, STROKES, "\"type\": \"Pen\",\"color\": -16777216,\"alpha\": 255,\"strokeWidth\": 3.0");
    }

    /** Colours the same but for JPEG's losses. */
    static boolean near(int a, int b) {
        // Alpha is ignored; e.g. (0,0,255) against (4,2,250) sums 4 + 2 + 5 = 11, which is under
        // 30.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b)) < 30;
    }

    /** Answers the camera, gallery and crop requests of the screen, as the phone's apps do. */
    void answer(Activity activity, Bitmap picture, File gallery) throws Exception {
        ShadowActivity.IntentForResult asked;
        // A reply may start a further request, such as a crop after the camera, so the loop runs
        // until no request is left.
        while ((asked = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            Intent data = null;
            Intent intent = asked.intent;
            // A gallery pick is answered with a PNG in the gallery file and that file's Uri as the
            // result data.
            if (Intent.ACTION_PICK.equals(intent.getAction())) {
                try (OutputStream out = new java.io.FileOutputStream(gallery)) {
                    picture.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                data = new Intent().setData(Uri.fromFile(gallery));
            } else {
                // A crop is answered at the requested outputX by outputY, or 1 by 1 if either is
                // missing; a camera shot is the picture as given.
                Bitmap out = "com.android.camera.action.CROP".equals(intent.getAction())
                        ? Bitmap.createScaledBitmap(picture, intent.getIntExtra("outputX", 1), intent.getIntExtra("outputY", 1), true) : picture;
                // Both write a JPEG into the Uri the request named as EXTRA_OUTPUT and return no
                // data.
                try (OutputStream os = app.getContentResolver().openOutputStream((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                    out.compress(Bitmap.CompressFormat.JPEG, 95, os);
                }
            }
            // RESULT_OK with the request's own intent, then an idle so the screen acts on it
            // before the next request is read.
            shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, data);
            idle();
        }
    }

    @Test
    public void aPhotoFromTheCameraOrTheGalleryBecomesThePageBackground() throws Exception {
        DrawingActivity activity = openWithBoard();
        write(activity, STROKES, "Pen");
        FileInfoDbEngine db = FileInfoDbEngine.getInstance(app);
        int[] tabs = {com.zh.common.R.id.tvPortraitCamera, com.zh.common.R.id.tvPortraitGallery};
        int[] colours = {Color.BLUE, Color.GREEN};
        // The gallery file sits in DCIM under the external storage root.
        File gallery = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/green.png");
        gallery.getParentFile().mkdirs();
        for (int i = 0; i < 2; i++) {
            Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colours[i]);
            // Deleted before each round, so the check at the end of the round proves this round
            // wrote it.
            new File(ShareUtil.FILE_PATH + "photoName.jpg").delete();
            // The first round opens the photo dialog from the camera button, the second from its
            // choice mark.
            click(activity, i == 0 ? R.id.ivCamera : R.id.ivCameraChoice);
            ShadowDialog.getLatestDialog().findViewById(tabs[i]).performClick();
            idle();
            answer(activity, picture, gallery);
            int colour = colours[i];
            waitFor(() -> {
                FileInfo row = db.findByName(activity.boardView.getNoteFile().getName());
                // Background type -1 with an image source marks a photo background; the canvas
                // must also show it, with the pixel at 10,10 near this round's colour.
                return row.getDrawBgType() == -1 && row.getDrawBgImageSrc() != null
                        && activity.rlayCnvas.getBackground() instanceof BitmapDrawable
                        && near(((BitmapDrawable) activity.rlayCnvas.getBackground()).getBitmap().getPixel(10, 10), colour);
            });
            FileInfo row = db.findByName(activity.boardView.getNoteFile().getName());
            // The stored source is a URL and is read back over a stream.
            Bitmap stored = android.graphics.BitmapFactory.decodeStream(new java.net.URL(row.getDrawBgImageSrc()).openStream());
            // A 640 by 480 picture must come back 480 wide.
            assertEquals(480, stored.getWidth());
            assertTrue(new File(ShareUtil.FILE_PATH + "photoName.jpg").exists());
        }
    }
}
