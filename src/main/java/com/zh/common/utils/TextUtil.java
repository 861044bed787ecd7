package com.zh.common.utils;

import java.math.BigDecimal;

/**
 * Number rounding and checks of typed text.
 */
public class TextUtil {

    public static int round_half_up(double value, int scale) {
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).intValue();
    }

    public static boolean isNumeric(String str) {
        return str != null && str.matches("\\d+");
    }

    /**
     * Minutes: a number below 60.
     */
    public static boolean isLess60(String str) {
        return isNumeric(str) && Long.parseLong(str) < 60;
    }

    /**
     * Battery percentage: a number from 0 to 100.
     */
    public static boolean isBetween(String str) {
        return isNumeric(str) && str.length() <= 3 && Integer.parseInt(str) <= 100;
    }

    /**
     * A mainland China mobile number: 11 digits starting with 1 and 3 to 9.
     */
    public static boolean isChinaMobileFormat(String str) {
        return str != null && str.matches("1[3-9]\\d{9}");
    }
}
