/*
 * Shows toast messages through one shared Toast, so a new message replaces the text and duration
 * of the current one instead of queueing another. init must run first, because the first message
 * passes the context it stores to Toast.makeText. cancelCurrentToast hides and drops the shared
 * toast.
 */
package com.zh.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Context mContext;
    /**
     * Created by the first message and reused until cancelCurrentToast clears it.
     */
    private static Toast toast = null;

    public static void init(Context context) {
        ToastUtils.mContext = context;
    }

    public static void showMessage(String message) {
        showMessage(message, Toast.LENGTH_SHORT);
    }

    public static void showMessageLong(String message) {
        showMessage(message, Toast.LENGTH_LONG);
    }

    public static void showMessage(int message) {
        showMessage(message, Toast.LENGTH_SHORT);
    }

    public static void showMessageLong(int message) {
        showMessage(message, Toast.LENGTH_LONG);
    }


    /**
     * The int overloads take a string resource id, which Toast.makeText and setText resolve to
     * text.
     */
    public static void showMessage(int message, int length) {
        if (toast == null) {
            toast = Toast.makeText(mContext, message, length);
        } else {
            toast.setDuration(length);
            toast.setText(message);
        }
        toast.show();
    }

    public static void showMessage(String message, int length) {
        if (toast == null) {
            toast = Toast.makeText(mContext, message, length);
        } else {
            toast.setDuration(length);
            toast.setText(message);
        }
        toast.show();
    }

    public static void cancelCurrentToast() {
        if (toast != null) {
            toast.cancel();
            // Some platform versions never show a cancelled toast again, so the next message
            // makes a new one.
            toast = null;
        }
    }

}
