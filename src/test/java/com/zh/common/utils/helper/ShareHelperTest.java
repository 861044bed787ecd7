/*
 * Robolectric tests of ShareHelper.share and shareNodes for each numbered share type. Outcomes are
 * read from the newest log line under the UMShare or WXAPI tag, from started intents and from
 * toasts. note() saves a 200 by 120 blue bitmap as JPG and PNG, stores a matching FileInfo in the
 * database and returns it, so every share works on real files. awaitShare waits for asynchronous
 * shares by counting log lines under a tag, while lastShare reads the newest line without waiting.
 * Turning SETTING_WATERMARK off switches the image share from the merged JPG to the saved PNG.
 */
package com.zh.common.utils.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.common.R;
import com.zh.common.utils.MergeBitmapUtil;
import com.zh.common.utils.PdfUtils;
import com.zh.common.utils.SPUtils;
import com.zh.common.utils.ShareUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    private Activity activity;
    private ShareHelper helper;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new ShareHelper(activity);
    }

    /**
     * The JPG path is stored as the video path and the PNG path as the PNG source. The fixed
     * create timestamp 1700000000000 produces the name pdf-1700000000000.pdf in the first test.
     */
    private FileInfo note(String name, String text) {
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ShareUtil.SaveBitmapToSdCard(activity, bitmap, name);
        ShareUtil.saveImageToGallery(activity, bitmap, name + ".png");
        FileInfo info = new FileInfo();
        info.setUuid(name);
        info.setFileName(name + ".note");
        info.setFileNick(name);
        info.setTxtContent(text);
        info.setCreateTimeStamp(1700000000000L);
        info.setPngImageSrc(ShareUtil.FILE_PNG_DIR + name + ".png");
        info.setVideoPath(ShareUtil.FILE_PATH + name + ".jpg");
        FileInfoDbEngine.getInstance(activity).insertFileInfo(info);
        return info;
    }

    /**
     * Returns an empty string when nothing has been logged under the tag, so a comparison fails
     * instead of throwing.
     */
    private static String lastShare(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    /**
     * count is the log count expected after the share, normally the count before it plus one.
     * Polls every 20 ms for up to 30 seconds while idling the main looper; on timeout it still
     * returns the newest line, and the caller's assertion fails.
     */
    private static String awaitShare(String tag, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (ShadowLog.getLogsForTag(tag).size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return lastShare(tag);
    }

    @Test
    public void oneNoteIsSharedAsTextJpgPngPdfAndVideo() {
        FileInfo note = note("Note-3", "note text");

        // Type 0 shares the note's text. The started intent is checked for its target package and
        // EXTRA_TEXT, then idling the looper lets the success toast appear.
        helper.share(0, SHARE_MEDIA.WEIXIN, note);
        assertEquals("share to WEIXIN:  text \"note text\"", lastShare("UMShare"));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("note text", sent.getStringExtra(Intent.EXTRA_TEXT));
        ShadowLooper.idleMainLooper();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // Type 1, with the watermark setting never written, shares the merged JPG under
        // NOTE_SHARE_IMG_PATH.
        helper.share(1, SHARE_MEDIA.QQ, note);
        File merged = new File(MergeBitmapUtil.NOTE_SHARE_IMG_PATH + "/logo_share.jpg");
        assertTrue(lastShare("UMShare").startsWith("share to QQ: image " + merged));
        // The watermark asset sits in the lower right corner of the shared image.
        int mark = BitmapFactory.decodeFile(merged.getPath()).getPixel(185, 105);
        assertTrue(Color.red(mark) > 200 && Color.blue(mark) < 80);

        // With the watermark off, type 3 shares the saved PNG as it is.
        SPUtils.put(activity, "SETTING_WATERMARK", false);
        helper.share(3, SHARE_MEDIA.FACEBOOK, note);
        assertTrue(lastShare("UMShare").startsWith("share to FACEBOOK: image " + ShareUtil.FILE_PNG_DIR + "Note-3.png"));

        // Type 2 builds a PDF named from the create timestamp, stores its path on the note and in
        // the database, and sends it as a file; the log carries scene 0 and the note name with
        // .pdf.
        helper.share(2, SHARE_MEDIA.WEIXIN, note);
        assertEquals(ShareUtil.FILE_PATH + "pdf-1700000000000.pdf", note.getPdfSrc());
        assertTrue(new File(note.getPdfSrc()).isFile());
        assertEquals(note.getPdfSrc(), FileInfoDbEngine.getInstance(activity).findByName("Note-3.note").getPdfSrc());
        assertEquals("send to WeChat scene 0: file " + note.getPdfSrc() + " \"Note-3.pdf\"", lastShare("WXAPI"));

        // Type 2 to TWITTER only shows the twitter_tip toast.
        helper.share(2, SHARE_MEDIA.TWITTER, note);
        assertEquals(activity.getString(R.string.twitter_tip), ShadowToast.getTextOfLatestToast());

        // Type 4 shares the note's video path, with the nick quoted in the log line.
        helper.share(4, SHARE_MEDIA.QQ, note);
        assertTrue(lastShare("UMShare").startsWith("share to QQ: video " + note.getVideoPath() + " \"Note-3\""));
    }

    @Test
    public void noteWithItsPagesIsSharedAsTextLongImageAndPdf() throws Exception {
        FileInfo parent = note("Note-4", "first page");
        List<FileInfo> pages = new ArrayList<>();
        pages.add(note("Note-5", "second page"));

        helper.shareNodes(0, SHARE_MEDIA.WEIXIN, pages, parent);
        // The texts of the parent and its page are joined parent first, each under a header that
        // carries its page number.
        assertEquals("share to WEIXIN:  text \"第1页：\nfirst page\n第2页：\nsecond page\"", lastShare("UMShare"));

        SPUtils.put(activity, "SETTING_WATERMARK", false);
        // Taking the log count before the call lets awaitShare wait for exactly one new line from
        // the asynchronous long-image share.
        int shared = ShadowLog.getLogsForTag("UMShare").size();
        helper.shareNodes(3, SHARE_MEDIA.WEIXIN_CIRCLE, pages, parent);
        // The long image stacks parent and page: 200 wide and 120 + 120 = 240 high.
        assertEquals("share to WEIXIN_CIRCLE: image bitmap 200x240 text \""
                + activity.getString(R.string.share_cloud_notes) + "\"", awaitShare("UMShare", shared + 1));
        // The caller's list is left as it was, and may be read-only.
        assertEquals(1, pages.size());

        int sent = ShadowLog.getLogsForTag("WXAPI").size();
        // An unmodifiable list makes any write to the caller's list throw, so the PDF reaching the
        // log also shows that the list is left alone.
        helper.shareNodes(2, SHARE_MEDIA.WEIXIN, Collections.unmodifiableList(pages), parent);
        assertTrue(awaitShare("WXAPI", sent + 1).startsWith("send to WeChat scene 0: file " + PdfUtils.ADDRESS));
    }
}
