/*
 * Saves bitmaps and text to files under the CloudNotes folder of external storage and runs OCR on
 * images. Bitmaps become JPEG or PNG files, or a one-page PDF sized to the image. Text becomes
 * timestamp-named PDF or TXT files, and the written file is passed to OnWriterResultListener. The
 * three recognize methods send an image file to the OCR SDK asynchronously, join the recognised
 * lines with newlines and store them in the given FileInfo. They then update that record through
 * FileInfoDbEngine and call OnOcrRecognizeResultListener. copyTxt puts text on the clipboard and
 * confirms it through ToastUtils, which needs its init to have run first.
 */
package com.zh.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import com.zh.base.db.engine.FileInfoDbEngine;
import com.zh.base.db.table.FileInfo;
import com.zh.common.R;
import com.zh.common.enumeration.CommonEnum;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Date;
import java.util.List;

public class ShareUtil {
    public static final String PNG = ".png";
    public static final String JPG = ".jpg";
    public static final String PDF = ".pdf";
    /**
     * Each path is built once, when the class loads, from the external storage root. The pdf, txt
     * and png folders sit inside FILE_PATH, and every path ends with a slash, so names are
     * appended directly.
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/CloudNotes/";
    public static final String FILE_PDF_DIR = Environment.getExternalStorageDirectory() + "/CloudNotes/pdf/";
    public static final String FILE_TXT_DIR = Environment.getExternalStorageDirectory() + "/CloudNotes/txt/";
    public static final String FILE_PNG_DIR = Environment.getExternalStorageDirectory() + "/CloudNotes/png/";

    /**
     * Writes the bitmap as a quality-100 JPEG at FILE_PATH plus file_name plus ".jpg", so "page1"
     * becomes CloudNotes/page1.jpg. It returns true only when storage is mounted and the compress,
     * flush and close all complete without an IOException.
     */
    public static boolean SaveBitmapToSdCard(Context context, Bitmap mybitmap, String file_name) {
        boolean result = false;
        File dir = new File(FILE_PATH);
        // mkdir creates just one level, which is enough because FILE_PATH lies directly under the
        // storage root.
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(FILE_PATH + file_name + JPG);
        if (file.exists()) {
            file.delete();
        }
        try {
            // The mount check comes after the folder and delete steps. When storage is not
            // mounted, the method prints a message and returns false.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                FileOutputStream mFileOutStream = new FileOutputStream(file);
                mybitmap.compress(Bitmap.CompressFormat.JPEG, 100, mFileOutStream);
                mFileOutStream.flush();
                mFileOutStream.close();
                result = true;
            } else {
                System.out.println("不能读取到SD卡");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes the bitmap as PNG into FILE_PNG_DIR under fileName exactly as given, so the caller
     * supplies the extension: "a.png" becomes CloudNotes/png/a.png. mkdirs builds any missing
     * parent folders too.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp, String fileName) {
        File appDir = new File(FILE_PNG_DIR);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        boolean result = false;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            // result is set once the flush succeeds; a later failure in close is only printed and
            // leaves it true.
            result = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // fos stays null when the stream could not be opened, so the finally block closes a
            // stream only if one exists.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Builds a single-page PDF at pdf_path whose page is exactly the bitmap's size with zero
     * margins, so one pixel maps to one PDF point; a 1080 by 1920 bitmap gives a 1080 by 1920
     * point page. It returns false when one of the caught writer or image exceptions occurs.
     */
    public static boolean BitmapToPdf(Bitmap bitmap, String pdf_path) {
        Document document = new Document(new Rectangle(bitmap.getWidth(), bitmap.getHeight()), 0, 0, 0, 0);
        try {
            // The writer has to be attached to the document before open(), which is why this step
            // comes first; the output file is created here.
            PdfWriter.getInstance(document, new FileOutputStream(pdf_path));
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        document.open();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Image.getInstance takes encoded image bytes, so the bitmap is re-encoded in memory as
        // lossless PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] bitmapData = stream.toByteArray();
        try {
            Image image = Image.getInstance(bitmapData);
            // Fitting the image to the bitmap's own size keeps it at 1:1 on a page of the same
            // size, so it fills the page exactly.
            image.scaleToFit(bitmap.getWidth(), bitmap.getHeight());
            document.add(image);
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // close() finishes the PDF and writes it out; the method reaches its true result only
        // after this.
        document.close();
        return true;
    }

    /**
     * Turns each string of pageList into its own 612 by 800 point page of black, size-24 monospace
     * text. It saves the document as a timestamp-named file in FILE_PDF_DIR and passes that file
     * to the listener. Any exception, including one from creating the folder or laying out text,
     * gives false. An empty list starts no page.
     */
    public static boolean writeTextToPdf(List<String> pageList, OnWriterResultListener onWriterResultListener) {
        boolean result = true;
        try {
            //判断是否有document文件夹
            File document = new File(FILE_PDF_DIR);
            //如果document指定的文件夹不存在
            if (!document.exists()) {
                //创建文件夹
                document.mkdirs();
            }
            PdfDocument pdfDocument = new PdfDocument();
            for (int i = 0; i < pageList.size(); i++) {
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(612, 800, pageList.size()).create();//每一页
                //为pdf创建一页
                PdfDocument.Page page = pdfDocument.startPage(pageInfo);
                //为pdf的这一页写入内容
                TextPaint textPaint = new TextPaint();
                textPaint.setColor(0xFF000000);// 设置颜色
                textPaint.setTextSize(24);// 设置字号
                textPaint.setTextAlign(Paint.Align.LEFT);// 设置文本对齐方式
                // The paint and typeface are rebuilt for each page with the same settings, so all
                // pages look alike.
                Typeface textTypeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
                textPaint.setTypeface(textTypeface);
                //创建显示多行文本的对象
                String str = pageList.get(i);
                // StaticLayout wraps the text at the canvas width with normal spacing. It does not
                // break by height, so wrapped lines past 800 points fall outside the page, and
                // nothing moves them to the next page.
                StaticLayout mTextLayout = new StaticLayout(str, textPaint, page.getCanvas().getWidth(),
                        Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                mTextLayout.draw(page.getCanvas());
                //完成一页
                pdfDocument.finishPage(page);
            }
            //创建pdf文件
            String time = DateUtils.getStringByFormat(new Date(), "yyyy-MM-dd-HH-mm-ss-SSS");
            File file = new File(document, "CloudNotes_pdf_" + time + ".pdf");
            try {
                FileOutputStream mFileOutStream = new FileOutputStream(file);
                pdfDocument.writeTo(mFileOutStream);
                mFileOutStream.flush();
                mFileOutStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
            //关闭pdf文档
            pdfDocument.close();
            // Only a completed write reaches the listener.
            if (result && onWriterResultListener != null) {
                onWriterResultListener.onSuccess(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Uses the same page setup and file naming as the list version, but the whole string goes on
     * one page. Wrapped lines past 800 points fall outside that page, and no second page is made.
     */
    public static boolean writeTextToPdf(String ocrTxt, OnWriterResultListener onWriterResultListener) {
        boolean result = true;
        try {
            //判断是否有document文件夹
            File document = new File(FILE_PDF_DIR);
            //如果document指定的文件夹不存在
            if (!document.exists()) {
                //创建文件夹
                document.mkdirs();
            }
            PdfDocument pdfDocument = new PdfDocument();
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(612, 800, 10).create();//每一页
            //为pdf创建一页
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);
            //为pdf的这一页写入内容
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(0xFF000000);// 设置颜色
            textPaint.setTextSize(24);// 设置字号
            textPaint.setTextAlign(Paint.Align.LEFT);// 设置文本对齐方式
            Typeface textTypeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
            textPaint.setTypeface(textTypeface);
            //创建显示多行文本的对象
            StaticLayout mTextLayout = new StaticLayout(ocrTxt, textPaint, page.getCanvas().getWidth(),
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            mTextLayout.draw(page.getCanvas());
            //完成一页
            pdfDocument.finishPage(page);
            //创建pdf文件
            String time = DateUtils.getStringByFormat(new Date(), "yyyy-MM-dd-HH-mm-ss-SSS");
            File file = new File(document, "CloudNotes_pdf_" + time + ".pdf");
            try {
                FileOutputStream mFileOutStream = new FileOutputStream(file);
                pdfDocument.writeTo(mFileOutStream);
                mFileOutStream.flush();
                mFileOutStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
            //关闭pdf文档
            pdfDocument.close();
            // As above, only a completed write reaches the listener.
            if (result && onWriterResultListener != null) {
                onWriterResultListener.onSuccess(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Writes txt to a timestamp-named .txt file in FILE_TXT_DIR with FileWriter, which uses the
     * platform default charset. result turns true only inside the listener branch, so a null
     * listener gives false even though the file was written. A null txt makes write throw, which
     * also gives false.
     */
    public static boolean writeTextToTxt(String txt, OnWriterResultListener onWriterResultListener) {
        boolean result = false;
        try {
            File document = new File(FILE_TXT_DIR);
            //如果document指定的文件夹不存在
            if (!document.exists()) {
                //创建文件夹
                document.mkdirs();
            }
            String time = DateUtils.getStringByFormat(new Date(), "yyyy-MM-dd-HH-mm-ss-SSS");
            String fileName = "CloudNotes_txt_" + time + ".txt";
            // FILE_TXT_DIR already ends with a slash, so this path has a doubled slash, which File
            // and FileWriter resolve to the same location.
            FileWriter fw = new FileWriter(FILE_TXT_DIR + "/" + fileName);
            // A File for the same path is made to hand to the listener.
            File file = new File(FILE_TXT_DIR + "/" + fileName);
            fw.write(txt);
            fw.flush();
            fw.close();
            if (onWriterResultListener != null) {
                onWriterResultListener.onSuccess(file);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Draws the view into a new bitmap of the view's current size using ARGB_4444, which stores 2
     * bytes per pixel; 1080 by 1920 takes 4,147,200 bytes. The view must already be laid out,
     * since a zero width or height makes createBitmap throw IllegalArgumentException.
     */
    public static Bitmap ViewToBitmap(View view) {
        System.out.println("ViewToBitmap:" + view.getWidth() + "X" + view.getHeight());
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(screenshot);
        // draw renders the view and its children into the canvas, which writes into screenshot.
        view.draw(c);
        return screenshot;
    }

    /**
     * Starts general basic recognition on the image at filePath with direction detection off and
     * hands the raw result to the caller's listener. The call is asynchronous, so this method
     * returns before any result arrives.
     */
    public static void OCRToText(Context context, String filePath, OnResultListener onResultListener) {
        System.out.println("OCRToText:" + filePath);
        GeneralBasicParams param = new GeneralBasicParams();
        param.setDetectDirection(false);
        param.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeGeneralBasic(param, onResultListener);

    }

    /**
     * Recognises web-image text from filePath. On a non-null result it joins each entry's "words"
     * with newlines and uses the first non-empty entry as fileNick. It writes the text, nick and
     * state "0" into fileInfo, saves it with FileInfoDbEngine and then calls onSuccess. A null
     * result, no text or an SDK error calls onFail and leaves fileInfo untouched.
     */
    public static void recognizeWebimage(Context context, String filePath, FileInfo fileInfo, OnOcrRecognizeResultListener onOcrRecognizeResultListener) {
        GeneralBasicParams param = new GeneralBasicParams();
        param.setDetectDirection(false);
        param.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeWebimage(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult generalResult) {
                if (generalResult == null) {
                    if (onOcrRecognizeResultListener != null) {
                        onOcrRecognizeResultListener.onFail();
                    }
                } else {
                    StringBuilder ocrTxt = new StringBuilder();
                    String fileNick = "";
                    // Round-tripping the SDK result through JSON lets its fields be read by name:
                    // the "wordList" array here and each entry's "words".
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(generalResult));
                    JSONArray wordList = jsonObject.getJSONArray("wordList");
                    if (wordList != null && wordList.size() > 0) {
                        for (Object object : wordList
                        ) {
                            // Each entry is turned into a string with GsonTools.createGsonString
                            // and parsed again. Entries whose string is empty, or that the array
                            // already holds as that string, are skipped.
                            String wordJson = GsonTools.createGsonString(object);
                            if (TextUtils.isEmpty(wordJson) || wordList.contains(wordJson)) {
                                continue;
                            }
                            JSONObject wordObject = JSON.parseObject(wordJson);
                            if (null != wordObject) {
                                // A separator is added only once some text exists, and then before
                                // every later entry, even one whose words are empty: entries "A",
                                // "" and "B" give "A\n\nB".
                                if (!TextUtils.isEmpty(ocrTxt)) {
                                    ocrTxt.append("\n");
                                }
                                String words = wordObject.getString("words");
                                if (!TextUtils.isEmpty(words)) {
                                    ocrTxt.append(words);
                                    // The first non-empty words becomes the nick, so "Title"
                                    // followed by "Body" gives fileNick "Title".
                                    if (TextUtils.isEmpty(fileNick)) {
                                        fileNick = words;
                                    }
                                }
                            }
                        }
                    }
                    // ocrTxt is empty only when no entry had non-empty words, because no separator
                    // is ever added before the first text.
                    if (TextUtils.isEmpty(ocrTxt.toString())) {
                        if (onOcrRecognizeResultListener != null) {
                            onOcrRecognizeResultListener.onFail();
                        }
                        return;
                    }
                    Log.i("ocr", "recognizeWebimage: " + ocrTxt.toString());
                    fileInfo.setTxtContent(ocrTxt.toString());
                    if (!TextUtils.isEmpty(fileNick)) {
                        fileInfo.setFileNick(fileNick);
                    }
                    fileInfo.setFileState("0");
                    // The record is saved before onSuccess, so the listener receives the same
                    // FileInfo instance after updateFileInfo has been called.
                    FileInfoDbEngine.getInstance(context).updateFileInfo(fileInfo);
                    if (onOcrRecognizeResultListener != null) {
                        onOcrRecognizeResultListener.onSuccess(fileInfo);
                    }
                }

            }

            @Override
            public void onError(OCRError ocrError) {
                if (onOcrRecognizeResultListener != null) {
                    onOcrRecognizeResultListener.onFail();
                }
            }
        });
    }


    /**
     * Follows the same flow as recognizeWebimage, but reads the raw JSON response of the
     * handwriting call, so an empty response string also leads to onFail.
     */
    public static void recognizeHandwriting(Context context, String filePath, FileInfo fileInfo, OnOcrRecognizeResultListener onOcrRecognizeResultListener) {
        OcrRequestParams param = new OcrRequestParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeHandwriting(param, new OnResultListener<OcrResponseResult>() {
            @Override
            public void onResult(OcrResponseResult ocrResponseResult) {
                if (ocrResponseResult == null) {
                    if (onOcrRecognizeResultListener != null) {
                        onOcrRecognizeResultListener.onFail();
                    }
                } else {
                    String jsonRes = ocrResponseResult.getJsonRes();
                    if (TextUtils.isEmpty(jsonRes)) {
                        if (onOcrRecognizeResultListener != null) {
                            onOcrRecognizeResultListener.onFail();
                        }
                    } else {
                        StringBuilder ocrTxt = new StringBuilder();
                        String fileNick = "";
                        JSONObject jsonObject = JSON.parseObject(jsonRes);
                        // The raw response names its line array "words_result", unlike the
                        // "wordList" field read from the SDK model in the other two recognize
                        // methods.
                        JSONArray wordsResult = jsonObject.getJSONArray("words_result");
                        if (wordsResult != null && wordsResult.size() > 0) {
                            for (Object object : wordsResult
                            ) {
                                String wordJson = GsonTools.createGsonString(object);
                                if (TextUtils.isEmpty(wordJson) || wordsResult.contains(wordJson)) {
                                    continue;
                                }
                                JSONObject wordObject = JSON.parseObject(wordJson);
                                if (null != wordObject) {
                                    if (!TextUtils.isEmpty(ocrTxt)) {
                                        ocrTxt.append("\n");
                                    }
                                    String words = wordObject.getString("words");
                                    if (!TextUtils.isEmpty(words)) {
                                        ocrTxt.append(words);
                                        if (TextUtils.isEmpty(fileNick)) {
                                            fileNick = words;
                                        }
                                    }
                                }
                            }
                        }
                        if (TextUtils.isEmpty(ocrTxt.toString())) {
                            if (onOcrRecognizeResultListener != null) {
                                onOcrRecognizeResultListener.onFail();
                            }
                            return;
                        }
                        Log.i("ocr", "recognizeHandwriting: " + ocrTxt.toString());
                        fileInfo.setTxtContent(ocrTxt.toString());
                        if (!TextUtils.isEmpty(fileNick)) {
                            fileInfo.setFileNick(fileNick);
                        }
                        fileInfo.setFileState("0");
                        FileInfoDbEngine.getInstance(context).updateFileInfo(fileInfo);
                        if (onOcrRecognizeResultListener != null) {
                            onOcrRecognizeResultListener.onSuccess(fileInfo);
                        }
                    }
                }
            }

            @Override
            public void onError(OCRError ocrError) {
                if (onOcrRecognizeResultListener != null) {
                    onOcrRecognizeResultListener.onFail();
                }
            }
        });
    }

    /**
     * 通用文字识别（高精度版）
     *
     * @param context
     * @param filePath
     * @param fileInfo
     * @param languageType
     * @param onOcrRecognizeResultListener
     */
    public static void recognizeAccurateBasic(Context context, String filePath, FileInfo fileInfo, String languageType, OnOcrRecognizeResultListener onOcrRecognizeResultListener) {
        // A null fileInfo or an empty path fails at once, so the caller's progress dialog closes.
        if (fileInfo == null || TextUtils.isEmpty(filePath)) {
            if (onOcrRecognizeResultListener != null) {
                onOcrRecognizeResultListener.onFail();
            }
            return;
        }
        System.out.println("OCRToText:" + filePath);
        GeneralBasicParams param = new GeneralBasicParams();
        param.setDetectDirection(false);
        // Both English enum types map to "ENG" and CHINA_JT maps to "CHN_ENG"; any other value,
        // null included, sets no language type.
        if (TextUtils.equals(languageType, CommonEnum.LanguageEnum.CHINA_JT.getType())) {
            param.setLanguageType("CHN_ENG");
        } else if (TextUtils.equals(languageType, CommonEnum.LanguageEnum.ENGLISH_US.getType())) {
            param.setLanguageType("ENG");
        } else if (TextUtils.equals(languageType, CommonEnum.LanguageEnum.ENGLISH_UK.getType())) {
            param.setLanguageType("ENG");
        }
        param.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeAccurateBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult generalResult) {
                if (generalResult == null) {
                    if (onOcrRecognizeResultListener != null) {
                        onOcrRecognizeResultListener.onFail();
                    }
                } else {
                    Log.i("ocr", "generalResult: " + GsonTools.createGsonString(generalResult));
                    StringBuilder ocrTxt = new StringBuilder();
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(generalResult));
                    JSONArray wordList = jsonObject.getJSONArray("wordList");
                    if (wordList != null && wordList.size() > 0) {
                        for (Object object : wordList
                        ) {
                            // Entries are filtered and joined exactly as in recognizeWebimage, but
                            // no fileNick is collected.
                            String wordJson = GsonTools.createGsonString(object);
                            if (TextUtils.isEmpty(wordJson) || wordList.contains(wordJson)) {
                                continue;
                            }
                            JSONObject wordObject = JSON.parseObject(wordJson);
                            if (null != wordObject) {
                                if (!TextUtils.isEmpty(ocrTxt)) {
                                    ocrTxt.append("\n");
                                }
                                String words = wordObject.getString("words");
                                if (!TextUtils.isEmpty(words)) {
                                    ocrTxt.append(words);
                                }
                            }
                        }
                    }
                    if (TextUtils.isEmpty(ocrTxt.toString())) {
                        if (onOcrRecognizeResultListener != null) {
                            onOcrRecognizeResultListener.onFail();
                        }
                        return;
                    }

                    // Only the text and state change here; the record's existing nick is kept.
                    fileInfo.setTxtContent(ocrTxt.toString());
                    fileInfo.setFileState("0");
                    FileInfoDbEngine.getInstance(context).updateFileInfo(fileInfo);
                    if (onOcrRecognizeResultListener != null) {
                        onOcrRecognizeResultListener.onSuccess(fileInfo);
                    }
                }

            }

            @Override
            public void onError(OCRError ocrError) {
                if (onOcrRecognizeResultListener != null) {
                    onOcrRecognizeResultListener.onFail();
                }
            }
        });
    }

    /**
     * Copies ocrTxt to the clipboard under the label "Label" and shows a confirmation toast; null
     * or empty text returns before either happens. The toast goes through ToastUtils, so
     * ToastUtils.init must have run.
     */
    public static void copyTxt(Context mContext, String ocrTxt) {
        if (TextUtils.isEmpty(ocrTxt)) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", ocrTxt);
        cm.setPrimaryClip(mClipData);
        ToastUtils.showMessage(mContext.getString(R.string.ocr_copy_txt_success));
    }


    /**
     * The recognize methods call onSuccess with the updated, saved FileInfo. onFail carries no
     * reason, and the same call covers bad input, null results, empty text and SDK errors.
     */
    public interface OnOcrRecognizeResultListener {
        void onSuccess(FileInfo fileInfo);

        void onFail();
    }

    /**
     * Has only a success callback, so a failed write shows only as a false return value.
     */
    public interface OnWriterResultListener {
        void onSuccess(File file);
    }

}
