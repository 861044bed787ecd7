/*
 * Turns an image into recognised text lines by running the tesseract command on one shared daemon
 * worker thread, so recognitions queued from any caller run one at a time in the order they were
 * asked. getInstance lazily builds the single instance and does not use its Context argument. Each
 * public call hands the image file to runTesseract. It reads the process's standard output to the
 * end before waiting up to 120 s, keeps tesseract's error text in a temporary log file only for
 * the failure message, and deletes that file afterwards. The lines are then wrapped in the call's
 * result type, and that result, or the OCRError, is posted to the main looper.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Baidu's OCR SDK entry point (the SDK and its cloud server are not to be had here):
 * each recognition runs Debian's {@code tesseract} (packages tesseract-ocr, tesseract-ocr-eng,
 * tesseract-ocr-chi-sim) on the request's image file, on a background thread, with the language
 * asked for ({@code ENG}: eng; {@code CHN_ENG} or none: chi_sim+eng). Each non-empty output line
 * is one recognised line (spaces tesseract puts between Chinese characters are dropped). The
 * answer comes on the main thread: {@code onResult} in the shape of each call, or {@code onError}
 * when the image is missing or tesseract fails or is not installed. The four calls differ only in
 * the shape of their answer.
 */
public class OCR {

    private static final long TIMEOUT_SECONDS = 120;

    private static OCR instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ocr-tesseract");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognizeGeneral(params, listener);
    }

    public void recognizeWebimage(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognizeGeneral(params, listener);
    }

    public void recognizeAccurateBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        recognizeGeneral(params, listener);
    }

    /** Answers {@code {"words_result": [{"words": line}, ...]}}. */
    public void recognizeHandwriting(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        executor.execute(() -> {
            try {
                JSONArray wordsResult = new JSONArray();
                for (String line : runTesseract(params.getImageFile(), null)) {
                    JSONObject words = new JSONObject();
                    words.put("words", line);
                    wordsResult.add(words);
                }
                JSONObject json = new JSONObject();
                json.put("words_result", wordsResult);
                OcrResponseResult result = new OcrResponseResult(json.toJSONString());
                mainHandler.post(() -> listener.onResult(result));
            } catch (OCRError error) {
                mainHandler.post(() -> listener.onError(error));
            }
        });
    }

    private void recognizeGeneral(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        executor.execute(() -> {
            try {
                List<GeneralResult.Word> words = new ArrayList<>();
                for (String line : runTesseract(params.getImageFile(), params.getLanguageType())) {
                    words.add(new GeneralResult.Word(line));
                }
                GeneralResult result = new GeneralResult(words);
                mainHandler.post(() -> listener.onResult(result));
            } catch (OCRError error) {
                mainHandler.post(() -> listener.onError(error));
            }
        });
    }

    private static List<String> runTesseract(File image, String languageType) throws OCRError {
        if (image == null || !image.isFile()) {
            throw new OCRError("Image file not found: " + image, null);
        }
        String language = "ENG".equals(languageType) ? "eng" : "chi_sim+eng";
        File log = null;
        try {
            log = File.createTempFile("tesseract", ".log");
            Process process = new ProcessBuilder("tesseract", image.getPath(), "stdout", "-l", language)
                    .redirectError(log)
                    .start();
            String output = readAll(process.getInputStream());
            if (!process.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                throw new OCRError("tesseract did not finish in " + TIMEOUT_SECONDS + " s", null);
            }
            if (process.exitValue() != 0) {
                String message = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).trim();
                throw new OCRError("tesseract failed (" + process.exitValue() + "): " + message, null);
            }
            List<String> lines = new ArrayList<>();
            for (String line : output.split("\n")) {
                line = line.replaceAll("(?<=[\\u3000-\\u9fff\\uff00-\\uffef])\\s+(?=[\\u3000-\\u9fff\\uff00-\\uffef])", "").trim();
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
            return lines;
        } catch (IOException e) {
            throw new OCRError("Cannot run tesseract (is tesseract-ocr installed?): " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new OCRError("Interrupted while running tesseract", e);
        } finally {
            if (log != null) {
                log.delete();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
