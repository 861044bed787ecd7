/*
 * Robolectric tests of ShareUtil's export and text-recognition helpers. The first test draws a 40
 * by 30 bitmap, left half red and right half white, and checks the colours survive saving as JPG
 * and PNG. It also checks a one-page PDF holding an image, text PDFs of one and two pages, a text
 * file, and the clipboard copy with its confirmation toast. The second test renders "HELLO NOTES"
 * into a PNG and stores a FileInfo in the database. It then checks that three recognition calls
 * each fill the note's text, and that a missing file or an empty path ends at onFail.
 */
package com.zh.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import com.lowagie.text.pdf.PdfReader;
import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.table.FileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void noteIsExportedAsJpgPngPdfTextAndClipboard() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // Red covers x from 0 to 20 over the full height, so pixel (5,15) is red and pixel (35,15)
        // is white.
        new Canvas(bitmap).drawRect(0, 0, 20, 30, red);

        assertTrue(ShareUtil.SaveBitmapToSdCard(context, bitmap, "Note-1"));
        // JPEG is lossy, so the red pixel is checked by ranges (red above 200, green below 60);
        // the PNG below is lossless and compared exactly.
        int jpgPixel = BitmapFactory.decodeFile(ShareUtil.FILE_PATH + "Note-1.jpg").getPixel(5, 15);
        assertTrue(Color.red(jpgPixel) > 200 && Color.green(jpgPixel) < 60);
        assertTrue(ShareUtil.saveImageToGallery(context, bitmap, "Note-1.png"));
        Bitmap png = BitmapFactory.decodeFile(ShareUtil.FILE_PNG_DIR + "Note-1.png");
        assertEquals(Color.RED, png.getPixel(5, 15));
        assertEquals(Color.WHITE, png.getPixel(35, 15));

        String pdfPath = ShareUtil.FILE_PATH + "Note-1.pdf";
        assertTrue(ShareUtil.BitmapToPdf(bitmap, pdfPath));
        PdfReader imagePdf = new PdfReader(pdfPath);
        assertEquals(1, imagePdf.getNumberOfPages());
        // Page width must be 40, matching the bitmap's 40 pixel width, within 0.1.
        assertEquals(40f, imagePdf.getPageSize(1).getWidth(), 0.1f);
        // ISO-8859-1 maps every byte to one char, so the raw PDF bytes can be searched for the
        // image subtype marker without decoding errors.
        assertTrue(new String(Files.readAllBytes(new File(pdfPath).toPath()), StandardCharsets.ISO_8859_1).contains("/Subtype/Image"));

        List<File> written = new ArrayList<>();
        // Each write hands its File to the consumer, so written fills in call order. Index 0 is
        // the single-string PDF, index 1 the two-page list PDF, and index 2 the text file added
        // below.
        assertTrue(ShareUtil.writeTextToPdf("hello notes", written::add));
        assertTrue(ShareUtil.writeTextToPdf(Arrays.asList("page one", "page two"), written::add));
        assertEquals(1, new PdfReader(written.get(0).getPath()).getNumberOfPages());
        assertEquals(2, new PdfReader(written.get(1).getPath()).getNumberOfPages());
        // Only the first PDF's parent directory is checked, by path prefix, to lie under
        // FILE_PDF_DIR.
        assertTrue(written.get(0).getParent().startsWith(new File(ShareUtil.FILE_PDF_DIR).getPath()));

        // Shorter than the 4 bytes the old second stream wrote over it.
        assertTrue(ShareUtil.writeTextToTxt("ab", written::add));
        assertEquals("ab", new String(Files.readAllBytes(written.get(2).toPath()), StandardCharsets.UTF_8));

        ShareUtil.copyTxt(context, "copied text");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(context.getString(com.zh.common.R.string.ocr_copy_txt_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recognisedWordsReachTheNoteAndFailuresCallOnFail() throws Exception {
        // Black text at size 72, anti-aliased, on a white 900 by 200 canvas is saved as a lossless
        // PNG, so the recognisers read exactly the drawn pixels.
        File image = new File(context.getCacheDir(), "words.png");
        Bitmap bitmap = Bitmap.createBitmap(900, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.BLACK);
        text.setTextSize(72);
        new Canvas(bitmap).drawText("HELLO NOTES", 40, 130, text);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FileInfo note = new FileInfo();
        note.setUuid("ocr-note");
        note.setFileName("Note-2.note");
        // The note is stored first because the handwriting result is also checked in the database,
        // looked up by file name.
        FileInfoDbEngine.getInstance(context).insertFileInfo(note);

        Result handwriting = new Result();
        ShareUtil.recognizeHandwriting(context, image.getPath(), note, handwriting);
        handwriting.await();
        assertEquals("HELLO NOTES", handwriting.success.getTxtContent());
        assertEquals("HELLO NOTES", handwriting.success.getFileNick());
        assertEquals("HELLO NOTES", FileInfoDbEngine.getInstance(context).findByName("Note-2.note").getTxtContent());

        Result web = new Result();
        // The text is cleared before each further recogniser, so a passing check shows that this
        // call filled it rather than an earlier one.
        note.setTxtContent(null);
        ShareUtil.recognizeWebimage(context, image.getPath(), note, web);
        web.await();
        assertEquals("HELLO NOTES", web.success.getTxtContent());

        Result accurate = new Result();
        note.setTxtContent(null);
        ShareUtil.recognizeAccurateBasic(context, image.getPath(), note, "english_us", accurate);
        accurate.await();
        assertEquals("HELLO NOTES", accurate.success.getTxtContent());

        Result missing = new Result();
        ShareUtil.recognizeWebimage(context, new File(context.getCacheDir(), "none.png").getPath(), note, missing);
        missing.await();
        assertTrue(missing.failed);
        Result noPath = new Result();
        // There is no await here: an empty path must reach onFail before recognizeAccurateBasic
        // returns.
        ShareUtil.recognizeAccurateBasic(context, "", note, "english_us", noPath);
        assertTrue(noPath.failed);
    }

    /**
     * Both fields stay at their defaults until a callback fires, and await decides when to stop by
     * looking at them.
     */
    private static class Result implements ShareUtil.OnOcrRecognizeResultListener {
        FileInfo success;
        boolean failed;

        @Override
        public void onSuccess(FileInfo fileInfo) {
            success = fileInfo;
        }

        @Override
        public void onFail() {
            failed = true;
        }

        void await() throws InterruptedException {
            // Polls every 50 ms for up to 120 seconds, idling the main looper so posted callbacks
            // can run. The assertion fails with "no OCR answer" only when neither callback came.
            long end = System.currentTimeMillis() + 120_000;
            while (success == null && !failed && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue("no OCR answer", success != null || failed);
        }
    }
}
