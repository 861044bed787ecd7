package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the WeChat OpenSDK's {@code WXAPIFactory} (the SDK is not served here): WeChat is
 * installed on this device. {@code sendReq} of a message checks its file (a readable file at
 * {@code filePath}, or else non-empty {@code fileData}, written to the cache folder), hands it to
 * WeChat as an {@code ACTION_SEND} intent addressed to its package (the phone's output shows it)
 * and answers true; it answers false for a message without such a file. It is also a billing
 * stand-in: any other request (a {@code PayReq}) is not taken, so a payment stays unpaid.
 */
public class WXAPIFactory {

    private static final String TAG = "WXAPI";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return req -> {
            if (!(req instanceof SendMessageToWX.Req)) {
                Log.w(TAG, "request " + (req == null ? null : req.transaction) + " not taken: payments stay unpaid");
                return false;
            }
            SendMessageToWX.Req message = (SendMessageToWX.Req) req;
            WXFileObject file = message.message != null && message.message.mediaObject instanceof WXFileObject
                    ? (WXFileObject) message.message.mediaObject : null;
            try {
                File sent = file == null ? null : fileOf(context, file, message.message.title);
                if (sent == null) {
                    Log.w(TAG, "message " + req.transaction + " has no file to send");
                    return false;
                }
                Log.i(TAG, "send to WeChat scene " + message.scene + ": file " + sent + " \"" + message.message.title + "\"");
                Intent send = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm").setType("*/*")
                        .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sent)).putExtra(Intent.EXTRA_TITLE, message.message.title);
                context.startActivity(context instanceof Activity ? send : send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            } catch (IOException e) {
                Log.w(TAG, "message " + req.transaction + ": " + e.getMessage());
                return false;
            }
        };
    }

    /** The readable file at the object's path, else its bytes written to the cache folder, else null. */
    private static File fileOf(Context context, WXFileObject object, String title) throws IOException {
        File file = object.filePath == null ? null : new File(object.filePath);
        if (file != null && file.isFile() && file.canRead()) {
            return file;
        }
        if (object.fileData == null || object.fileData.length == 0) {
            return null;
        }
        File copy = new File(context.getCacheDir(), title == null ? "wx_file" : new File(title).getName());
        Files.write(copy.toPath(), object.fileData);
        return copy;
    }
}
