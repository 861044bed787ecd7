package com.zh.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reading and renaming files.
 */
public class FileUtil {

    public static byte[] readFileBytes(String filePath) throws IOException {
        try (InputStream in = new FileInputStream(filePath); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Renames the file to {@code newName} in its folder, keeping its extension.
     *
     * @return the new path (no file is there when the rename failed)
     */
    public static String fixFileName(String filePath, String newName) {
        File file = new File(filePath);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File newFile = new File(file.getParentFile(), newName + (dot > 0 ? name.substring(dot) : ""));
        if (!newFile.equals(file)) {
            file.renameTo(newFile);
        }
        return newFile.getPath();
    }
}
