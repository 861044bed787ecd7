package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Umeng share's {@code UMShareAPI} (the SDK is not served here): the platform apps
 * are present on this device, each signed in to one account of its own. {@code isInstall} answers
 * true; {@code getPlatformInfo} answers that account on the main thread after the call returns,
 * as the SDK does: its openid (from the platform and the phone's ANDROID_ID, so it stays the same
 * for one platform on one phone), a name, a gender and an icon URL (empty: the account has no
 * picture).
 */
public class UMShareAPI {

    /** The action number passed to the auth listener for a profile request. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        // The platform's account on this phone: its id follows from the platform and the phone's id.
        String phone = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String openId = UUID.nameUUIDFromBytes((platform + "@" + phone).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").toUpperCase();
        Map<String, String> data = new HashMap<>();
        data.put("openid", openId);
        data.put("name", platform + " user " + openId.substring(0, 6));
        data.put("gender", openId.charAt(0) % 2 == 0 ? "男" : "女");
        data.put("iconurl", "");
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, ACTION_GET_PROFILE, data));
    }

    /** The sign-in answers without another activity, so no result belongs to it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
