/*
 * Sends notes out of the app in one of several forms chosen by an integer suffix code: plain text,
 * a JPG or PNG image, a PDF, or a video. Single-note requests go through share and multi-page
 * requests go through shareNodes. Both branch on the code and the target platform, then hand the
 * result to Umeng's ShareAction or, for PDFs, to the WeChat SDK through shareFile. Multi-page work
 * compresses images with Luban and writes PDFs on RxJava io threads, then shares from the main
 * thread. Umeng outcomes are reported as toasts by one shared listener.
 */
package com.zh.common.utils.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.lowagie.text.PageSize;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.common.R;
import com.zh.common.base.BaseConstant;
import com.zh.common.utils.ConvertPdfUtil;
import com.zh.common.utils.DateUtils;
import com.zh.common.utils.FileTools;
import com.zh.common.utils.FileUtil;
import com.zh.common.utils.MergeBitmapUtil;
import com.zh.common.utils.PdfUtils;
import com.zh.common.utils.SPUtils;
import com.zh.common.utils.ShareUtil;
import com.zh.common.utils.SpUtil;
import com.zh.common.utils.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

import top.zibin.luban.Luban;

/**
 * An instance is bound to one activity, which supplies the SDK context, the asset manager, string
 * resources and the context for every ShareAction it starts.
 */
public class ShareHelper {

    /**
     * Used by shareFile2WeChat as a marker: a stored PDF path is only sent when it contains this
     * directory.
     */
    public static final String LOCAL_DIR = ShareUtil.FILE_PATH;

    /**
     * WeChat API handle created once in the constructor; only shareFile uses it, so PDF files go
     * straight to WeChat instead of through Umeng.
     */
    private final IWXAPI wxapi;
    private final Activity activity;


    public ShareHelper(Activity activity) {
        this.activity = activity;
        wxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
    }

    /**
     * Downloads the image whose URL is stored under WATER_MARK_IMGURL and keeps a copy at
     * CloudNotes/logo_share.jpg on external storage, the same path the no-argument
     * getLogoShareBitmap reads. Glide's downloadOnly(...).get() blocks, so the emitter runs on the
     * io scheduler; the copy and broadcast then run on a fresh thread. Any error in the download
     * or copy reaches the empty error handler, so nothing is reported.
     */
    @SuppressLint("CheckResult")
    private void getWaterMarkImgUrl() {
        Observable.create(emitter -> {
            String image_url = SpUtil.getStringSF(BaseConstant.WATER_MARK_IMGURL);
            emitter.onNext(Glide.with(activity)
                    .load(image_url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get());//下载原图
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(o -> {
                    File file = (File) o;
                    File pictureFolder = Environment.getExternalStorageDirectory();
                    File appDir = new File(pictureFolder, "CloudNotes");
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }
                    File destFile = new File(appDir, "logo_share" + ".jpg");//将要保存图片的路径
                    copy(file, destFile);
                    // The media-scanner broadcast makes the copied file visible to gallery apps
                    // without waiting for a rescan.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(destFile.getPath()));
                    intent.setData(uri);
                    activity.sendBroadcast(intent);
                }, throwable -> {

                });
    }

    /**
     * Copies src to dst in 1 KB chunks; read returns -1 at end of stream, which ends the loop.
     * Errors are printed and not rethrown, so the method returns normally either way.
     */
    public void copy(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) > 0)
                out.write(buffer, 0, len);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here whether the copy finished or failed; the null checks
            // cover a stream that never opened.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分享笔记
     */
    public void shareNodes(int shareSuffix, SHARE_MEDIA platform, List<FileInfo> fileInfoList, FileInfo fileInfo) {
        if (fileInfo == null) return;
        // Any code other than 0 to 3 falls through the switch and nothing is shared.
        switch (shareSuffix) {
            case 0://txt文档
                // The current note's text comes first, then each listed page's text. Blank texts
                // are dropped, so the page numbers written by sharePagesTxt count only non-blank
                // entries: texts "A", "", "B" become pages 1 and 2.
                List<String> txtData = new ArrayList<>();
                if (!TextUtils.isEmpty(fileInfo.getTxtContent())) {
                    txtData.add(fileInfo.getTxtContent());
                }
                for (FileInfo info : fileInfoList) {
                    if (!TextUtils.isEmpty(info.getTxtContent())) {
                        txtData.add(info.getTxtContent());
                    }
                }
                sharePagesTxt(platform, txtData);
                break;
            case 1://jpg
                mergeLongBitmapShare(".jpg", fileInfoList, fileInfo, platform);
                break;
            case 2://pdf
                // Only WeChat friends get a PDF here, built from every page. The other listed
                // platforms get an explanatory toast, and any unlisted platform, including
                // WEIXIN_FAVORITE, gets nothing.
                switch (platform) {
                    case WEIXIN:
                        convertToPdfShare(fileInfoList, fileInfo);
                        break;
                    case WEIXIN_CIRCLE:
                        ToastUtils.showMessage(activity.getString(R.string.weixin_circle_tip));
                        break;
                    case QQ:
                        ToastUtils.showMessage(activity.getString(R.string.qq_tip));
                        break;
                    case FACEBOOK:
                        ToastUtils.showMessage(activity.getString(R.string.facebook_tip));
                        break;
                    case TWITTER:
                        ToastUtils.showMessage(activity.getString(R.string.twitter_tip));
                        break;
                }
                break;
            case 3://png
                mergeLongBitmapShare(".png", fileInfoList, fileInfo, platform);
                break;
        }
    }


    @SuppressLint("CheckResult")
    private void convertToPdfShare(List<FileInfo> fileInfoList, FileInfo fileInfo) {
        if (null == fileInfoList || fileInfoList.size() <= 0) return;
        List<String> pngFiles = new ArrayList<>();
        // The current note goes first in a copy, so the caller's list is left as it is. The
        // current note is only included when the list is non-empty, because the empty check above
        // runs first.
        fileInfoList = new ArrayList<>(fileInfoList);
        if (null != fileInfo) fileInfoList.add(0, fileInfo);
        // Only pages whose stored PNG path is set and points to an existing file become PDF pages,
        // in list order.
        for (FileInfo info : fileInfoList) {
            if (!TextUtils.isEmpty(info.getPngImageSrc())) {
                String pngImageSrc = info.getPngImageSrc();
                File file = new File(pngImageSrc);
                if (file.exists()) pngFiles.add(file.getPath());
            }
        }
        if (pngFiles.size() <= 0) return;
        // Luban compresses the images synchronously, so the map runs on an io thread; ignoreBy(50)
        // leaves files under 50 KB uncompressed. The compressed list is passed on to convertPDF,
        // and errors are dropped.
        Flowable.just(pngFiles).observeOn(Schedulers.io())
                .map(list -> Luban.with(activity).load(list).ignoreBy(50).get())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::convertPDF, throwable -> {

        });

    }

    /**
     * Writes the compressed images into one new PDF and sends it to a WeChat chat. The PDF is
     * built on an io thread and the send runs on the main thread.
     */
    @SuppressLint("CheckResult")
    private void convertPDF(List<File> files) {
        if (files == null || files.isEmpty()) return;
        Flowable.just(files)
                .observeOn(Schedulers.io()).map(cacheFiles -> {
            // The output directory is created on demand before ConvertPdfUtil is given a path
            // inside it.
            File file = new File(PdfUtils.ADDRESS);
            if (!file.exists()) file.mkdirs();
            // The name uses the current time down to milliseconds, so successive exports get
            // separate files under PdfUtils.ADDRESS.
            String pdfName = DateUtils.getStringByFormat(new Date(), "yyyy-MM-dd-HH-mm-ss-SSS");
            String pdf_address = PdfUtils.ADDRESS + File.separator + "PDF_"
                    + pdfName + ".pdf";
            ConvertPdfUtil convertPdfUtil = new ConvertPdfUtil(pdf_address);
            for (File cacheFile : cacheFiles) {
                // Each image is decoded only to read its size; files that fail to decode are left
                // out of the PDF.
                Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getPath());
                if (null != bitmap) {
                    // Height keeps the image's aspect ratio at the A4 width of 595 points: a 1190
                    // by 1684 bitmap gives 595 / 1190 * 1684 = 842. The width passed is the page
                    // width less 20 points.
                    convertPdfUtil.addImageToPdfCenterH(cacheFile.getPath(), PageSize.A4.getWidth() - 20f, PageSize.A4.getWidth() / bitmap.getWidth() * bitmap.getHeight());
                }
            }
            // The writer is closed before the path is handed to the subscriber, which then reads
            // the file's bytes.
            convertPdfUtil.close();
            return pdf_address;
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(filePath -> {
                    if (TextUtils.isEmpty(filePath)) return;
                    File file = new File(filePath);
                    if (!file.exists()) return;
                    // A formatted size above 500 stops the share with a toast; the unit is the one
                    // FileTools.formatFileSize reports.
                    if (FileTools.formatFileSize(FileTools.getFileSize(file), 2) > 500) {
                        ToastUtils.showMessage("分享失败，文件大小已超出最大限制");
                        return;
                    }
                    byte[] bytes = null;
                    try {
                        bytes = FileUtil.readFileBytes(file.getPath());
                        String fileName = file.getName();
                        // The whole file is read into memory and passed both as bytes and as a
                        // path to shareFile, always to the chat scene.
                        shareFile(file.getPath(), fileName, bytes, SendMessageToWX.Req.WXSceneSession);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }, throwable -> {

                });
    }


    /**
     * Joins the note's page images top to bottom into one long bitmap and shares it. The suffix
     * chooses the source folder: ".jpg" pages come from ShareUtil.FILE_PATH and ".png" pages from
     * ShareUtil.FILE_PNG_DIR, while any other suffix finds no files.
     */
    @SuppressLint("CheckResult")
    private void mergeLongBitmapShare(String suffix, List<FileInfo> fileInfoList, FileInfo fileInfo, SHARE_MEDIA platform) {
        if (null == fileInfoList || fileInfoList.size() <= 0) return;
        List<String> pngFiles = new ArrayList<>();
        // As in convertToPdfShare, a copy leaves the caller's list as it is. The current note
        // becomes the first page of the merged image, and nothing is shared when the list starts
        // empty.
        fileInfoList = new ArrayList<>(fileInfoList);
        if (null != fileInfo) fileInfoList.add(0, fileInfo);
        for (FileInfo info : fileInfoList) {
            // Image names come from the note file name, so "page1.note" becomes "page1.jpg"; pages
            // without a matching file are skipped.
            String imgName = info.getFileName().replace(".note", suffix);
            if (TextUtils.equals(".jpg", suffix)) {
                String jpgPath = ShareUtil.FILE_PATH + imgName;
                File file = new File(jpgPath);
                if (file.exists()) pngFiles.add(file.getPath());
            } else if (TextUtils.equals(".png", suffix)) {
                String pngPath = ShareUtil.FILE_PNG_DIR + imgName;
                File file = new File(pngPath);
                if (file.exists()) pngFiles.add(file.getPath());
            }
        }
        if (pngFiles.size() <= 0) return;
        Flowable.just(pngFiles).observeOn(Schedulers.io())
                .map(list -> Luban.with(activity).load(list).get())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(files -> {
                    // Decoding and merging run on the main thread. Bitmaps that fail to decode are
                    // left out, and a null merge result shares nothing.
                    if (files == null || files.isEmpty()) return;
                    List<Bitmap> bitmapList = new ArrayList<>();
                    for (File file : files) {
                        Bitmap bitmap1 = BitmapFactory.decodeFile(file.getPath());
                        if (null != bitmap1) bitmapList.add(bitmap1);
                    }
                    Bitmap bitmap = MergeBitmapUtil.newLongBitmap(bitmapList);
                    if (null != bitmap) shareLongImg(platform, bitmap);
                }, throwable -> {

                });

    }

    /**
     * With watermarking on, which is the default when the setting is absent, the asset logo is
     * merged into the bitmap and the file at NOTE_SHARE_IMG_PATH/logo_share.jpg is shared. Any
     * failure in that chain returns without a message. With watermarking off, the bitmap itself is
     * shared.
     */
    private void shareLongImg(SHARE_MEDIA platform, Bitmap bitmap) {
        if (null == bitmap) return;
        boolean isWatermark = (boolean) SPUtils.get(activity, BaseConstant.SETTING_WATERMARK, true);
        if (isWatermark) {
            Bitmap logo_bitmap = getLogoShareBitmap("logo_share.png");
            if (null == logo_bitmap) return;
            boolean result = MergeBitmapUtil.mergeBitmap(bitmap, logo_bitmap);
            if (!result) return;
            File file = new File(MergeBitmapUtil.NOTE_SHARE_IMG_PATH + "/logo_share.jpg");
            if (!file.exists()) return;
            UMImage image = new UMImage(activity, file);
            new ShareAction(activity).withText(activity.getString(R.string.share_cloud_notes))
                    .withMedia(image)
                    .setPlatform(platform)
                    .setCallback(shareListener)
                    .share();
        } else {
            UMImage image = new UMImage(activity, bitmap);
            new ShareAction(activity).withText(activity.getString(R.string.share_cloud_notes))
                    .withMedia(image)
                    .setPlatform(platform)
                    .setCallback(shareListener)
                    .share();
        }
    }

    /**
     * Joins pages into one text as "第N页：", a newline and the page text, with a newline between
     * pages. Two pages "A" and "B" give "第1页：\nA\n第2页：\nB".
     */
    private void sharePagesTxt(SHARE_MEDIA platform, List<String> pages) {
        if (pages == null || pages.isEmpty()) return;
        StringBuilder txtContent = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            if (!TextUtils.isEmpty(txtContent)) {
                txtContent.append("\n");
            }
            txtContent.append("第" + (i + 1) + "页：" + "\n" + pages.get(i));
        }
        if (TextUtils.isEmpty(txtContent)) {
            ToastUtils.showMessage(activity.getString(R.string.no_text_to_share));
            return;
        }
        new ShareAction(activity).setPlatform(platform)
                .withText(txtContent.toString()).setCallback(shareListener).share();
    }

    /**
     * Shares one note. Codes 0 to 3 mean text, JPG, PDF and PNG as in shareNodes, 4 means video,
     * and any other code does nothing.
     */
    public void share(int shareSuffix, SHARE_MEDIA platform, FileInfo fileInfo) {
        if (fileInfo == null) return;
        switch (shareSuffix) {
            case 0://txt
                String content = fileInfo.getTxtContent();
                // Blank text stops here with a toast, so Umeng never receives empty content.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showMessage(activity.getString(R.string.no_text_to_share));
                    return;
                }
                new ShareAction(activity).setPlatform(platform)
                        .withText(content).setCallback(shareListener).share();
                break;
            case 1://jpg
                // The watermark setting defaults to true when unset, so images carry the logo
                // unless the user turned it off.
                boolean isWatermark = (boolean) SPUtils.get(activity, BaseConstant.SETTING_WATERMARK, true);
                if (isWatermark) {
                    shareLogoImage(".jpg", platform, fileInfo);
                } else {
                    shareImage(".jpg", platform, fileInfo);
                }
                break;
            case 2://pdf
                // Unlike shareNodes, this PDF branch also serves WeChat favorites; the scene
                // constant is passed down to the WeChat request.
                switch (platform) {
                    case WEIXIN:
                        shareFile2WeChat(fileInfo, SendMessageToWX.Req.WXSceneSession);
                        break;
                    case WEIXIN_FAVORITE:
                        shareFile2WeChat(fileInfo, SendMessageToWX.Req.WXSceneFavorite);
                        break;
                    case WEIXIN_CIRCLE:
                        ToastUtils.showMessage(activity.getString(R.string.weixin_circle_tip));
                        break;
                    case QQ:
                        ToastUtils.showMessage(activity.getString(R.string.qq_tip));
                        break;
                    case FACEBOOK:
                        ToastUtils.showMessage(activity.getString(R.string.facebook_tip));
                        break;
                    case TWITTER:
                        ToastUtils.showMessage(activity.getString(R.string.twitter_tip));
                        break;
                }
                break;
            case 3://png
                boolean isWatermark_png = (boolean) SPUtils.get(activity, BaseConstant.SETTING_WATERMARK, true);
                if (isWatermark_png) {
                    shareLogoImage(".png", platform, fileInfo);
                } else {
                    shareImage(".png", platform, fileInfo);
                }
                break;
            case 4://video
                String video_path = fileInfo.getVideoPath();
                String image_path = fileInfo.getPngImageSrc();
                String fileNick = fileInfo.getFileNick();
                // The video and thumbnail are given as stored paths; the thumbnail is attached
                // only when a PNG path is set.
                UMVideo video = new UMVideo(video_path);
                video.setTitle(fileNick);//视频的标题
                if (!TextUtils.isEmpty(image_path)) {
                    UMImage thumb = new UMImage(activity, image_path);//缩略图
                    video.setThumb(thumb);
                }
                video.setDescription(activity.getString(R.string.share_cloud_notes));//视频的描述

                new ShareAction(activity).withText(activity.getString(R.string.share_cloud_notes))
                        .withMedia(video)
                        .setPlatform(platform)
                        .setCallback(shareListener).share();
                break;
        }
    }

    /**
     * Removes every whitespace character: the \s* alternative covers spaces, tabs and line breaks,
     * so "a b\tc\n" becomes "abc". Null input returns an empty string.
     */
    public static String replaceBlank(String src) {
        String dest = "";
        if (src != null) {
            Pattern pattern = Pattern.compile("\t|\r|\n|\\s*");
            dest = pattern.matcher(src).replaceAll("");
        }
        return dest;
    }

    /**
     * Loads the note's JPG or PNG from the same folders as shareImage, stamps the asset logo on
     * it, and shares the merged file from NOTE_SHARE_IMG_PATH. A missing logo, missing image,
     * failed decode or failed merge each end the call with nothing shared.
     */
    private void shareLogoImage(String suffix, SHARE_MEDIA platform, FileInfo fileInfo) {
        Bitmap logo_bitmap = getLogoShareBitmap("logo_share.png");
        if (null == logo_bitmap) return;
        Bitmap draw_bitmap = null;
        String imgName = fileInfo.getFileName().replace(".note", suffix);
        if (TextUtils.equals(suffix, ".jpg")) {
            String imgPath = ShareUtil.FILE_PATH + imgName;
            File file = new File(imgPath);
            if (file.exists()) draw_bitmap = BitmapFactory.decodeFile(file.getPath());
        } else if (TextUtils.equals(suffix, ".png")) {
            String pngPath = ShareUtil.FILE_PNG_DIR + imgName;
            File file = new File(pngPath);
            if (file.exists()) draw_bitmap = BitmapFactory.decodeFile(file.getPath());
        }
        if (null == draw_bitmap) return;
        boolean result = MergeBitmapUtil.mergeBitmap(draw_bitmap, logo_bitmap);
        if (!result) return;
        File file = new File(MergeBitmapUtil.NOTE_SHARE_IMG_PATH + "/logo_share.jpg");
        if (!file.exists()) return;
        UMImage image = new UMImage(activity, file);
        new ShareAction(activity).withText(activity.getString(R.string.share_cloud_notes))
                .withMedia(image)
                .setPlatform(platform)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Decodes a bitmap from the app's assets; a missing asset prints the error and returns null,
     * which callers treat as a reason to stop.
     */
    private Bitmap getLogoShareBitmap(String filename) {
        Bitmap bitmap = null;
        AssetManager assetManager = activity.getAssets();
        try {
            InputStream inputStream = assetManager.open(filename);
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Reads the logo copy that getWaterMarkImgUrl saves on external storage; it returns null when
     * that file does not exist or cannot be decoded.
     */
    private Bitmap getLogoShareBitmap() {
        Bitmap bitmap = null;
        String imagePath = Environment.getExternalStorageDirectory() + "/CloudNotes/logo_share.jpg";
        File file = new File(imagePath);
        if (file.exists()) bitmap = BitmapFactory.decodeFile(imagePath);
        return bitmap;
    }

    /**
     * An empty stored PDF path triggers createPDF, which saves the new path and calls back here.
     * The second pass finds a path under LOCAL_DIR, because getConvertPath builds it from the same
     * directory, so the recursion stops after one round.
     */
    private void shareFile2WeChat(FileInfo fileInfo, int mTargetScene) {
        String pdfSrc = fileInfo.getPdfSrc();
        if (TextUtils.isEmpty(pdfSrc)) {
            createPDF(fileInfo, mTargetScene);
        } else {
            // A path outside LOCAL_DIR, or a file that no longer exists, shares nothing. The PDF
            // is sent under the note's display name plus ".pdf".
            if (pdfSrc.startsWith(LOCAL_DIR) || pdfSrc.contains(LOCAL_DIR)) {
                byte[] bytes = null;
                File file = new File(pdfSrc);
                if (file.exists()) {
                    try {
                        bytes = FileUtil.readFileBytes(file.getPath());
                        String filePath = file.getPath();
                        String fileNick = fileInfo.getFileNick();
                        shareFile(filePath, fileNick + ".pdf", bytes, mTargetScene);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Builds a one-page PDF from the note's PNG image, named from its creation timestamp: a
     * timestamp of 1700 gives ShareUtil.FILE_PATH + "pdf-1700.pdf".
     */
    private void createPDF(FileInfo fileInfo, int mTargetScene) {
        String pngImageSrc = fileInfo.getPngImageSrc();
        if (TextUtils.isEmpty(pngImageSrc)) return;
        File file = new File(pngImageSrc);
        if (!file.exists()) return;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (null == bitmap) return;
        String name = "pdf-" + fileInfo.getCreateTimeStamp();
        boolean b = ShareUtil.BitmapToPdf(bitmap, getConvertPath(name, ".pdf"));
        if (b) {
            File filePdf = new File(getConvertPath(name, ".pdf"));
            if (filePdf.exists()) {
                // The new path and file state are saved to the database before re-entering
                // shareFile2WeChat, so later shares reuse this PDF instead of rebuilding it.
                fileInfo.setPdfSrc(filePdf.getPath());
                fileInfo.setFileState("0");
                FileInfoDbEngine.getInstance(activity.getApplicationContext()).updateFileInfo(fileInfo);
                shareFile2WeChat(fileInfo, mTargetScene);
            }
        }
    }

    @NotNull
    private static String getConvertPath(String name, String suffix) {
        return ShareUtil.FILE_PATH + name + suffix;
    }


    /**
     * Shares the note's JPG from ShareUtil.FILE_PATH or its PNG from ShareUtil.FILE_PNG_DIR
     * without a watermark; if the file is absent nothing happens.
     */
    private void shareImage(String suffix, SHARE_MEDIA platform, FileInfo fileInfo) {
        UMImage image = null;
        String imgName = fileInfo.getFileName().replace(".note", suffix);
        if (TextUtils.equals(suffix, ".jpg")) {
            String imgPath = ShareUtil.FILE_PATH + imgName;
            File file = new File(imgPath);
            if (file.exists()) image = new UMImage(activity, file);
        } else if (TextUtils.equals(suffix, ".png")) {
            String pngPath = ShareUtil.FILE_PNG_DIR + imgName;
            File file = new File(pngPath);
            if (file.exists()) image = new UMImage(activity, file);
        }
        if (null == image) return;
        new ShareAction(activity).withText(activity.getString(R.string.share_cloud_notes))
                .withMedia(image)
                .setPlatform(platform)
                .setCallback(shareListener)
                .share();
    }


    /**
     * Sends a file message directly through the WeChat SDK; the scene selects chat or favorites.
     */
    public void shareFile(String path, String fileName, byte[] dataByte, int mTargetScene) {
        WXFileObject fileObj = new WXFileObject();
        fileObj.fileData = dataByte;// filedata是文件的btye;
        fileObj.filePath = path;
        WXMediaMessage msg = new WXMediaMessage(fileObj);
        msg.title = fileName;//文件名
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds labels the request so WeChat's response can be matched
        // to it.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = mTargetScene;//微信好友、微信朋友圈收藏
        wxapi.sendReq(req);
    }

    /**
     * Public shortcut that sends text to WeChat friends through Umeng; blank text is ignored.
     */
    public void shareTxtWeChat(String content) {
        if (TextUtils.isEmpty(content)) return;
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withText(content).setCallback(shareListener).share();
    }

    /**
     * One listener is shared by every Umeng share started here. It turns success, failure and
     * cancellation into toasts and does nothing on start.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showMessage("分享成功");

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The error's own message is shown as it is.
            ToastUtils.showMessage(t.getMessage());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showMessage("分享取消");
        }
    };
}
