package com.zh.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zh.common.base.BaseApplication;

/**
 * String and boolean preferences of the app, without a Context argument. It shares its file with
 * {@link SPUtils}, so a key means the same through either class.
 */
public class SpUtil {

    public static final String FILE_NAME = "cloud_notes_sp";

    static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringSF(String key) {
        return getSp(BaseApplication.getContext()).getString(key, "");
    }

    public static void setStringSF(String key, String value) {
        getSp(BaseApplication.getContext()).edit().putString(key, value).apply();
    }

    public static boolean getBooleanSF(String key) {
        return getSp(BaseApplication.getContext()).getBoolean(key, false);
    }

    public static void setBooleanSF(String key, boolean value) {
        getSp(BaseApplication.getContext()).edit().putBoolean(key, value).apply();
    }
}
