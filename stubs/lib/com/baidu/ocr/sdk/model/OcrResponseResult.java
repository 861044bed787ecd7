package com.baidu.ocr.sdk.model;

/**
 * Stand-in for Baidu OCR's {@code OcrResponseResult} (the SDK is not served here): the answer as a
 * JSON text, whose {@code words_result} array holds one {@code {"words": line}} per recognised
 * line.
 */
public class OcrResponseResult {

    private final String jsonRes;

    public OcrResponseResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
