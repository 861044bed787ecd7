package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Stand-in for Umeng share's {@code UMImage} (the SDK is not served here): an image to share, from
 * a file, a file path or a bitmap.
 */
public class UMImage {

    private final File file;
    private final Bitmap bitmap;

    public UMImage(Context context, File file) {
        this.file = file;
        this.bitmap = null;
    }

    public UMImage(Context context, String path) {
        this(context, path == null ? null : new File(path));
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.file = null;
        this.bitmap = bitmap;
    }

    /** Whether there is an image to share: an existing file or a live bitmap. */
    public boolean exists() {
        return file != null ? file.isFile() : bitmap != null && !bitmap.isRecycled();
    }

    @Override
    public String toString() {
        return file != null ? "image " + file : "image bitmap " + (bitmap == null ? "none" : bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
