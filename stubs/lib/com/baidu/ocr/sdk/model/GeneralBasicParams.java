package com.baidu.ocr.sdk.model;

/**
 * Stand-in for Baidu OCR's {@code GeneralBasicParams} (the SDK is not served here): the image, its
 * language ({@code CHN_ENG}, Chinese and English, when none is set; {@code ENG}) and whether to
 * detect a turned page (off is the only setting the app uses; turning is not detected).
 */
public class GeneralBasicParams extends OcrRequestParams {

    private boolean detectDirection;
    private String languageType;

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public String getLanguageType() {
        return languageType;
    }
}
