/*
 * Streams an OkHttp response body to a file in 8 KB chunks, creating the folder first, and reports
 * success as a boolean. It reads from the network while it writes, so callers run it off the main
 * thread.
 */
package com.zh.common.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Writes a downloaded body to a file.
 */
public class DownloadFileManager {

    /**
     * @return whether the whole body was written to dirPath/fileName
     */
    public boolean writeResponseBodyToDisk(ResponseBody body, String dirPath, String fileName) {
        File dir = new File(dirPath);
        // A folder that cannot be created ends the call with false before anything is read.
        if (!dir.exists() && !dir.mkdirs()) return false;
        File file = new File(dir, fileName);
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            // Removes the partly written file so that a failed download leaves nothing that looks
            // complete.
            file.delete();
            return false;
        } finally {
            body.close();
        }
    }
}
