/*
 * Stores and reads one value per key. put chooses the SharedPreferences method from the value's
 * runtime class, and get chooses it from the default's class.
 */
package com.zh.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Preferences by value type (String, Integer, Boolean, Float, Long), in the same file as
 * {@link SpUtil}. Other objects cannot go into a preferences file: they are kept for the life of
 * the process only.
 */
public class SPUtils {

    /**
     * Holds values of other classes, and null, until the process ends; they never reach the
     * preferences file.
     */
    private static final Map<String, Object> objects = new HashMap<>();

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = SpUtil.getSp(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Returns before apply because nothing was written to the editor.
            objects.put(key, object);
            return;
        }
        // apply writes to disk asynchronously; the in-memory preferences change at once.
        editor.apply();
    }

    /**
     * The default's class must match the stored one. After put(ctx, "n", 5), get(ctx, "n", 0)
     * gives 5, while get(ctx, "n", 0L) throws ClassCastException from SharedPreferences.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = SpUtil.getSp(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A key put with null returns null, not the default, because containsKey is checked rather
        // than the value.
        return objects.containsKey(key) ? objects.get(key) : defaultObject;
    }
}
