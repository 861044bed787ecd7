package com.baidu.ocr.sdk.exception;

/**
 * Stand-in for Baidu OCR's {@code OCRError} (the SDK is not served here): why a recognition
 * failed.
 */
public class OCRError extends Exception {

    public OCRError(String message, Throwable cause) {
        super(message, cause);
    }
}
