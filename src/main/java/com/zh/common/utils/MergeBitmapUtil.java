/*
 * Builds share images from note bitmaps. mergeBitmap stamps a logo on one note and saves the
 * result as a JPEG, and newLongBitmap joins several notes into one tall bitmap kept in memory.
 */
package com.zh.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Joins note images for sharing.
 */
public class MergeBitmapUtil {

    /**
     * Folder on external storage; each mergeBitmap call overwrites logo_share.jpg in it.
     */
    public static final String NOTE_SHARE_IMG_PATH = Environment.getExternalStorageDirectory() + "/CloudNotes/share";

    /**
     * Draws the logo in the lower right corner of the note and writes the result to
     * NOTE_SHARE_IMG_PATH/logo_share.jpg.
     */
    public static boolean mergeBitmap(Bitmap note, Bitmap logo) {
        if (note == null || logo == null) return false;
        Bitmap result = Bitmap.createBitmap(note.getWidth(), note.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Painted white first so that transparent parts of the note come out white in the JPEG,
        // which has no alpha.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(note, 0, 0, null);
        // The margin is a fortieth of the note width. A 1080 px wide note gets 27 px, so the logo
        // ends 27 px from the right and bottom edges.
        int margin = note.getWidth() / 40;
        canvas.drawBitmap(logo, note.getWidth() - logo.getWidth() - margin, note.getHeight() - logo.getHeight() - margin, null);
        File dir = new File(NOTE_SHARE_IMG_PATH);
        if (!dir.exists() && !dir.mkdirs()) return false;
        try (FileOutputStream out = new FileOutputStream(new File(dir, "logo_share.jpg"))) {
            // Quality 100; returns false when encoding fails.
            return result.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Stacks the bitmaps from top to bottom on a white background.
     */
    public static Bitmap newLongBitmap(List<Bitmap> bitmaps) {
        if (bitmaps == null || bitmaps.isEmpty()) return null;
        int width = 0;
        int height = 0;
        for (Bitmap bitmap : bitmaps) {
            // Width is the widest bitmap and height is the sum. For example, 1080x500 and 720x300
            // give 1080x800, with the narrower bitmap left-aligned and white to its right.
            width = Math.max(width, bitmap.getWidth());
            height += bitmap.getHeight();
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        int top = 0;
        for (Bitmap bitmap : bitmaps) {
            // top grows by each height, so in that example the second bitmap starts at y=500.
            canvas.drawBitmap(bitmap, 0, top, null);
            top += bitmap.getHeight();
        }
        return result;
    }
}
