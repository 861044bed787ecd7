package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for Umeng share's {@code ShareAction} (the SDK is not served here): {@link #share()}
 * checks that there is something to share (a non-empty text, or an image or video file that
 * exists and is readable), logs one line naming the platform and the content, hands the content
 * to the platform's app as an {@code ACTION_SEND} intent addressed to its package (the phone's
 * output shows it), and answers {@code onResult} on the main thread after the call returns; it
 * answers {@code onError} when there is no platform or nothing it can share.
 */
public class ShareAction {

    private static final String TAG = "UMShare";

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private UMImage image;
    private UMVideo video;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMVideo video) {
        this.video = video;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        String problem = null;
        if (platform == null) {
            problem = "No platform to share to";
        } else if (video != null && !video.exists()) {
            problem = "The video to share does not exist";
        } else if (image != null && !image.exists()) {
            problem = "The image to share does not exist";
        } else if (video == null && image == null && TextUtils.isEmpty(text)) {
            problem = "Nothing to share";
        }
        if (problem == null) {
            Log.i(TAG, "share to " + platform + ": " + (video != null ? video : image != null ? image : "")
                    + (TextUtils.isEmpty(text) ? "" : " text \"" + text + "\""));
            try {
                handOver();
            } catch (IOException e) {
                problem = "The image to share could not be written: " + e.getMessage();
            }
        }
        if (problem != null) {
            Log.w(TAG, problem);
            if (callback != null) {
                callback.onError(platform, new Throwable(problem));
            }
            return;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(platform));
        }
    }

    /** Sends the content to the platform's app, as the SDK does once the user has confirmed. */
    private void handOver() throws IOException {
        File file = video != null ? video.file() : image != null ? image.file(activity) : null;
        Intent send = new Intent(Intent.ACTION_SEND).setPackage(packageOf(platform))
                .setType(video != null ? "video/*" : image != null ? "image/*" : "text/plain");
        if (file != null) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        if (!TextUtils.isEmpty(text)) {
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        activity.startActivity(send);
    }

    private static String packageOf(SHARE_MEDIA platform) {
        switch (platform) {
            case QQ:
                return "com.tencent.mobileqq";
            case FACEBOOK:
                return "com.facebook.katana";
            case TWITTER:
                return "com.twitter.android";
            default:
                return "com.tencent.mm";
        }
    }
}
