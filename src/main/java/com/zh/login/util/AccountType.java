package com.zh.login.util;

/**
 * Login account kinds of this module; the name is sent as the login body's accountType.
 */
public enum AccountType {
    MOBILE
}
