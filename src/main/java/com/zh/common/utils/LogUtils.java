/*
 * Wraps android.util.Log so that all logging through this class can be switched off by one static
 * flag. Each level method asks the private isShowLog() gate. When it is on, the method forwards to
 * the matching Log overload and returns its result. When it is off, the method writes nothing and
 * returns the NOT_SHOW_LOG sentinel. The flag is process-wide shared state, starts enabled and
 * changes only through setIsShowLog.
 */
package com.zh.common.utils;

import android.util.Log;

/**
 * 日志打印
 */
public class LogUtils {
    /**
     * Returned in place of the Log result whenever output is suppressed.
     */
    private static final int NOT_SHOW_LOG = -1001;
    private static boolean isShowLog = true;

    /**
     * Takes effect for every later call from any caller, since the flag is static.
     */
    public static void setIsShowLog(boolean isShowLog) {
        LogUtils.isShowLog = isShowLog;
    }

    /**
     * With the flag off, v("T", "m") returns -1001 and nothing reaches logcat.
     */
    public static int v(String tag, String msg) {
        return isShowLog() ? Log.v(tag, msg) : NOT_SHOW_LOG;
    }

    public static int v(String tag, String msg, Throwable tr) {
        return isShowLog() ? Log.v(tag, msg, tr) : NOT_SHOW_LOG;
    }

    public static int d(String tag, String msg) {
        return isShowLog() ? Log.d(tag, msg) : NOT_SHOW_LOG;
    }

    public static int d(String tag, String msg, Throwable tr) {
        return isShowLog() ? Log.d(tag, msg, tr) : NOT_SHOW_LOG;
    }

    public static int i(String tag, String msg) {
        return isShowLog() ? Log.i(tag, msg) : NOT_SHOW_LOG;
    }

    public static int i(String tag, String msg, Throwable tr) {
        return isShowLog() ? Log.i(tag, msg, tr) : NOT_SHOW_LOG;
    }

    public static int w(String tag, String msg) {
        return isShowLog() ? Log.w(tag, msg) : NOT_SHOW_LOG;
    }

    public static int w(String tag, String msg, Throwable tr) {
        return isShowLog() ? Log.w(tag, msg, tr) : NOT_SHOW_LOG;
    }

    public static int w(String tag, Throwable tr) {
        return isShowLog() ? Log.w(tag, tr) : NOT_SHOW_LOG;
    }

    public static int e(String tag, String msg) {
        return isShowLog() ? Log.e(tag, msg) : NOT_SHOW_LOG;
    }

    public static int e(String tag, String msg, Throwable tr) {
        return isShowLog() ? Log.e(tag, msg, tr) : NOT_SHOW_LOG;
    }

    public static int wtf(String tag, String msg) {
        return isShowLog() ? Log.wtf(tag, msg) : NOT_SHOW_LOG;
    }

    public static int wtf(String tag, Throwable tr) {
        return isShowLog() ? Log.wtf(tag, tr) : NOT_SHOW_LOG;
    }

    public static int wtf(String tag, String msg, Throwable tr) {
        return isShowLog() ? Log.wtf(tag, msg, tr) : NOT_SHOW_LOG;
    }

    /**
     * Unlike the other methods, this ignores the flag and always builds the string, because it
     * only formats and never writes.
     */
    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    /**
     * The priority is passed to Log unchanged, so this method adds no level check of its own.
     */
    public static int println(int priority, String tag, String msg) {
        return isShowLog() ? Log.println(priority, tag, msg) : NOT_SHOW_LOG;
    }

    private static boolean isShowLog() {
        if (!isShowLog) {
            return false;
        }
        return true;
    }

}
