package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for Umeng share's {@code UMImage} (the SDK is not served here): an image to share, from
 * a file, a file path or a bitmap (handed on as a PNG file in the cache folder).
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

    /** Whether there is an image to share: a readable file or a live bitmap. */
    public boolean exists() {
        return file != null ? file.isFile() && file.canRead() : bitmap != null && !bitmap.isRecycled();
    }

    /** The image's file; a bitmap is written to one in the cache folder first. */
    public File file(Context context) throws IOException {
        if (file != null) {
            return file;
        }
        File png = new File(context.getCacheDir(), "umeng_share.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    @Override
    public String toString() {
        return file != null ? "image " + file : "image bitmap " + (bitmap == null ? "none" : bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
