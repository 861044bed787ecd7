package com.umeng.socialize;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

/**
 * Stand-in for Umeng share's {@code ShareAction} (the SDK is not served here, and this device has
 * no platform app to hand the content to): {@link #share()} checks that there is something to
 * share (a non-empty text, or an image or video that exists), logs one line naming the platform
 * and the content, and answers {@code onError} saying the platform's app is not installed (as
 * {@link UMShareAPI#isInstall} answers); it answers {@code onError} when there is no platform or
 * nothing to share.
 */
public class ShareAction {

    private static final String TAG = "UMShare";

    private SHARE_MEDIA platform;
    private String text;
    private UMImage image;
    private UMVideo video;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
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
        if (problem != null) {
            Log.w(TAG, problem);
            if (callback != null) {
                callback.onError(platform, new Throwable(problem));
            }
            return;
        }
        Log.i(TAG, "share to " + platform + ": " + (video != null ? video : image != null ? image : "")
                + (TextUtils.isEmpty(text) ? "" : " text \"" + text + "\""));
        if (callback != null) {
            callback.onError(platform, new Throwable(platform + " is not installed on this device"));
        }
    }
}
