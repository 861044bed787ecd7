package com.zh.common.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * File sizes: stored in bytes, shown in MB.
 */
public class FileTools {

    /**
     * @return the size in bytes, 0 for a missing file
     */
    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }

    /**
     * @return the byte count in MB, rounded half up to {@code scale} decimals
     */
    public static double formatFileSize(long size, int scale) {
        return new BigDecimal(size).divide(new BigDecimal(1024 * 1024), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
