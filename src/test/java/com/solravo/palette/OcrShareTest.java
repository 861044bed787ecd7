/*
 * Drives the drawing screen end to end for recognition, export, upload, sharing and deletion, each
 * test starting either from a note the board writes or from rows built by ReadModeTest.saveNote.
 * The LanguageSeen shadow sits under every OCR recognition in this class and records the language
 * asked for before running the real method. The helpers row, shared and lastShare read results
 * back from the file database, the started intents and the log. shared takes one started activity
 * off the queue per call, so each export tap must be followed by exactly one call.
 */
package com.solravo.palette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.common.enumeration.CommonEnum;
import com.zh.common.utils.ShareUtil;
import com.zh.common.utils.SpUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** D20/D23 OCR and its language, D21 the OCR panel, D22 upload on paging, D24 share and video, D25 delete of the note. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OcrShareTest.LanguageSeen.class)
public class OcrShareTest extends PaletteTestBase {

    /** Notes the language each general recognition is asked for, then recognises as the OCR stand-in does. */
    @Implements(OCR.class)
    public static class LanguageSeen {
        /**
         * Static, so it outlives a single activity; the language test clears it first so only its
         * own recognitions count.
         */
        static final List<String> languages = new ArrayList<>();
        /**
         * The OCR instance being shadowed, which the reflector call needs in order to reach the
         * real method.
         */
        @RealObject OCR real;

        @Implementation
        protected void recognizeAccurateBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
            // Recorded before delegating, so the language is kept even if the recognition itself
            // fails.
            languages.add(params.getLanguageType());
            // The @Direct proxy calls the real recognizeAccurateBasic rather than this shadow
            // method again, which would recurse without end.
            reflector(Real.class, real).recognizeAccurateBasic(params, listener);
        }

        @ForType(OCR.class)
        interface Real {
            @Direct
            void recognizeAccurateBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener);
        }
    }

    /** ShareUtil fixes its folders when it first loads, maybe in an earlier test: the share sheet's provider must see that storage. */
    @Before
    public void sameStorageAsShareUtil() {
        // Taking the parent of FILE_PATH as the storage root keeps every file ShareUtil writes
        // below that root, whatever root was current when ShareUtil loaded.
        ShadowEnvironment.setExternalStorageDirectory(new File(ShareUtil.FILE_PATH).getParentFile().toPath());
    }

    FileInfo row(DrawingActivity activity) {
        // Looks the row up by the note file's name, so it returns null until the board's first
        // save has stored one.
        return FileInfoDbEngine.getInstance(app).findByName(activity.boardView.getNoteFile().getName());
    }

    /** A new note whose page the board has written "2089" on, with the default pens the main screen stores. */
    DrawingActivity writeDigits() throws Exception {
        seedPens();
        connectBoard();
        DrawingActivity activity = open(null);
        File digits = new File(app.getCacheDir(), "digits.txt");
        // The strokes come from a classpath resource beside this class and are copied into the
        // cache folder because streamStrokes takes a File.
        Files.copy(getClass().getResourceAsStream("digits-2089.txt"), digits.toPath());
        board.streamStrokes(digits);
        board.awaitIdle();
        // Waiting for the row and for its draw type "0" makes sure the save has reached the
        // database before a test reads it; the null check comes first because the row is absent
        // until then.
        waitFor(() -> row(activity) != null && "0".equals(row(activity).getDrawType()));
        return activity;
    }

    static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    @Test
    public void aBoardPageIsRecognisedAndAgainInAnotherLanguage() throws Exception {
        // Cleared before the note is written, so the list holds only recognitions made during this
        // test.
        LanguageSeen.languages.clear();
        DrawingActivity activity = writeDigits();
        click(activity, R.id.ivTransform);
        // Recognition finishes off the main thread; waitFor keeps idling the looper until the full
        // text shows the digits.
        waitFor(() -> text(activity.etOcrTxtFull).contains("2089"));
        assertEquals(View.VISIBLE, activity.ll_ocr_preview.getVisibility());
        assertTrue(text(activity.etOcrTxt).contains("2089"));
        // The recognised text is also saved on the note's row, and the note's nickname takes it as
        // well.
        assertTrue(row(activity).getTxtContent().contains("2089"));
        assertTrue(row(activity).getFileNick().contains("2089"));

        click(activity, R.id.ll_ocr_language);
        assertEquals(View.VISIBLE, activity.mRecyclerView.getVisibility());
        // Emptying the text first means the wait below can only pass on a result from the new
        // recognition, not the one already shown.
        activity.etOcrTxtFull.setText("");
        // The second entry of the language list; the assertions below expect it to be US English.
        activity.mRecyclerView.getChildAt(1).performClick();
        assertTrue(SpUtil.getStringSF("LANGUAGE_KEY").contains("english_us"));
        assertEquals(View.GONE, activity.mRecyclerView.getVisibility());
        waitFor(() -> text(activity.etOcrTxtFull).contains("2089"));
        // The test expects exactly one entry, ENG: of this test's recognitions, only the one after
        // the language pick passes through recognizeAccurateBasic.
        assertEquals("[ENG]", LanguageSeen.languages.toString());
        assertEquals(CommonEnum.LanguageEnum.ENGLISH_US.getLanguageName(), text(activity.tvLanguageName));
    }

    @Test
    public void theOcrPanelFoldsCopiesAndExports() throws Exception {
        DrawingActivity activity = writeDigits();
        click(activity, R.id.ivTransform);
        waitFor(() -> text(activity.etOcrTxtFull).contains("2089"));
        // Kept to compare against the clipboard, the sent text and the exported text file.
        String ocr = text(activity.etOcrTxtFull);

        // The up arrow folds the full text away and leaves the short preview; the down arrow opens
        // it again.
        click(activity, R.id.ivUpAction);
        assertEquals(View.GONE, activity.llOcrTxtFull.getVisibility());
        assertEquals(View.VISIBLE, activity.rlOcrTxt.getVisibility());
        click(activity, R.id.ivDownAction);
        assertEquals(View.VISIBLE, activity.llOcrTxtFull.getVisibility());

        click(activity, R.id.tvOcrArticle);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the whole recognised text on the clipboard as its first item.
        assertEquals(ocr, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(activity, R.id.tvOcrWeChat);
        // The text goes out as an intent aimed at the package checked next, with the recognised
        // text as EXTRA_TEXT.
        Intent wechat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getPackage());
        assertEquals(ocr, wechat.getStringExtra(Intent.EXTRA_TEXT));

        click(activity, R.id.tvOcrPdf);
        // Only checks that a non-empty PDF file was shared, not what it contains.
        assertTrue(shared(activity, ShareUtil.FILE_PDF_DIR).length() > 0);
        click(activity, R.id.tvOcrTxt);
        // The text export must hold exactly the recognised text, read back as bytes in the default
        // charset.
        assertEquals(ocr, new String(Files.readAllBytes(shared(activity, ShareUtil.FILE_TXT_DIR).toPath())));
    }

    /** The file the system share sheet was last asked to send, checked to lie in the folder. */
    static File shared(DrawingActivity activity, String dir) {
        // Takes the next started activity off the shadow's queue, so the activity started just
        // before this call is the one checked.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the last path segment of the shared Uri is used, joined to dir; a file of that name
        // in any other folder fails the isFile check.
        File file = new File(dir, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        assertTrue(file.isFile());
        return file;
    }

    @Test
    public void turningThePageUploadsTheNoteFile() throws Exception {
        DrawingActivity activity = writeDigits();
        FileInfo first = row(activity);
        click(activity, R.id.ivNext);
        // The row's file path changes from the local note path to a URL once the upload is done;
        // the row is looked up again on each check because the stored row changes.
        waitFor(() -> FileInfoDbEngine.getInstance(app).findByName(first.getFileName()).getFilePath().startsWith("http"));
        String url = FileInfoDbEngine.getInstance(app).findByName(first.getFileName()).getFilePath();
        assertEquals("2/2", text(activity.tvPageIndex));
        // The uploaded bytes must match the local note file in the sync folder, which must not be
        // empty.
        File note = new File(com.obtafen.sdk.utils.NoteFileHelperKt.getSyncNotesDir(), first.getFileName());
        assertTrue(note.length() > 0);
        assertEquals(new String(Files.readAllBytes(note.toPath())), new String(server.storedObject(url)));
    }

    static String lastShare() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UMShare");
        // Empty when nothing was logged, so a startsWith check inside a wait returns false rather
        // than throwing.
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void aPageIsSharedAVideoNoteAsVideoAndAVideoIsMade() throws Exception {
        FileInfo[] page = ReadModeTest.saveNote(app, 1, null);
        // The page image is saved under the note's file name without ".note", e.g.
        // "Note-1700000000000".
        ShareUtil.SaveBitmapToSdCard(app, Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888), page[0].getFileName().replace(".note", ""));
        DrawingActivity activity = open(page[0]);
        click(activity, R.id.rlShareAction);
        ShadowDialog.getLatestDialog().findViewById(com.zh.common.R.id.tvJPG).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.zh.common.R.id.tvWeChat).performClick();
        waitFor(() -> lastShare().startsWith("share to WEIXIN: image "));
        // Destroyed here because the next open replaces controller, and tearDown only destroys the
        // last one.
        controller.pause().stop().destroy();

        File video = new File(app.getExternalCacheDir(), "NotesVideo/1700000000000.mp4");
        video.getParentFile().mkdirs();
        // Four bytes are enough for the file to exist; the checks here never read its content.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        // Passing a video path makes saveNote store file type "1", and the share dialog then hides
        // its JPG option.
        FileInfo[] videoNote = ReadModeTest.saveNote(app, 1, video.getPath());
        DrawingActivity reader = open(videoNote[0]);
        click(reader, R.id.rlShareAction);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.GONE, dialog.findViewById(com.zh.common.R.id.tvJPG).getVisibility());
        dialog.findViewById(com.zh.common.R.id.tvQQ).performClick();
        assertTrue(lastShare(), lastShare().startsWith("share to QQ: video " + video.getPath()));

        click(reader, R.id.rlShareAction);
        ShadowDialog.getLatestDialog().findViewById(com.zh.common.R.id.tvVideo).performClick();
        // The video screen is looked for among the application's started activities, not the
        // reader's.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(com.zh.home.ui.GenerateVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(videoNote[0].getFileName(), ((FileInfo) started.getParcelableExtra("FILE_INFO")).getFileName());
    }

    @Test
    public void deletingTheFirstPageDeletesTheWholeNote() throws Exception {
        FileInfo[] rows = ReadModeTest.saveNote(app, 3, null);
        for (FileInfo row : rows) {
            // On the server with its id, as the home screen's sync leaves a note.
            String json = "[{\"uuid\":\"" + row.getUuid() + "\",\"fileName\":\"" + row.getFileName() + "\",\"status\":\"n\"}]";
            // The request carries the session id of the user signed up in setUpHost.
            Request request = new Request.Builder().url(server.baseUrl() + "api/app/spaceInfo/insert").header("sessionId", SpUtil.getStringSF("sessionId"))
                    .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                // The id the server gives the note, under data.bussData[0].id, is stored on the
                // local row, so the row and the server note share an id.
                row.setId(com.alibaba.fastjson.JSON.parseObject(response.body().string()).getJSONObject("data").getJSONArray("bussData").getJSONObject(0).getLong("id"));
            }
            FileInfoDbEngine.getInstance(app).updateFileInfo(row);
        }
        // One server note per page before the delete.
        assertEquals(3, server.notes().size());
        DrawingActivity activity = open(rows[0]);
        // Deleting from the first page removes every page's row and every server note and closes
        // the screen; in ReadModeTest a later page is deleted alone.
        click(activity, R.id.rlDeleteAction);
        ShadowDialog.getLatestDialog().findViewById(com.zh.common.R.id.tvCustomDialogPositive).performClick();
        waitFor(activity::isFinishing);
        assertTrue(FileInfoDbEngine.getInstance(app).queryAll().isEmpty());
        assertTrue(server.notes().isEmpty());
    }
}
