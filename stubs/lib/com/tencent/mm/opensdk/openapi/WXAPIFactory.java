package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the WeChat OpenSDK's {@code WXAPIFactory} (the SDK is not served here): WeChat is
 * not installed on this device, so the API it makes hands nothing on and {@code sendReq} answers
 * false.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return req -> {
            Log.w("WXAPI", "WeChat is not installed; request " + (req == null ? null : req.transaction) + " not sent");
            return false;
        };
    }
}
