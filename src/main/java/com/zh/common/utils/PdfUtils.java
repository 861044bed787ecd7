package com.zh.common.utils;

import android.os.Environment;

/**
 * Where shared PDFs are written.
 */
public class PdfUtils {

    public static final String ADDRESS = Environment.getExternalStorageDirectory() + "/CloudNotes/pdf";
}
