package com.zh.common.utils;

/**
 * Time stamps as day text.
 */
public class TimeUtils {

    public static String formatTimeDay2(long milliseconds, String format) {
        return DateUtils.getStringByFormat(milliseconds, format);
    }

    /**
     * A date-time text such as "2024-03-01 10:00:00" is cut to the day; a number is a time stamp.
     */
    public static String formatTimeDay2(String time, String format) {
        if (time == null) return "";
        if (time.matches("\\d+")) return formatTimeDay2(Long.parseLong(time), format);
        return time.length() > format.length() ? time.substring(0, format.length()) : time;
    }
}
