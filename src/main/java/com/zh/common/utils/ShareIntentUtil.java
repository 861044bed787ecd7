/*
 * Shares one file through the system chooser as a content Uri.
 */
package com.zh.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares one file through the system chooser.
 */
public class ShareIntentUtil {

    public static void shareOneFile(Activity activity, String filePath, String title) {
        File file = new File(filePath);
        // A missing file ends the call without any message.
        if (!file.exists()) return;
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", and the file must lie in one of its paths, or this call throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type == null ? "*/*" : type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
