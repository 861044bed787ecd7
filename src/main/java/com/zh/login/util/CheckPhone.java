package com.zh.login.util;

import java.util.regex.Pattern;

/**
 * Checks the password rule shown by R.string.register_password: 6 to 16 letters or digits.
 */
public class CheckPhone {

    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    public static boolean isValidPassword(String str) {
        return str != null && PASSWORD.matcher(str).matches();
    }
}
