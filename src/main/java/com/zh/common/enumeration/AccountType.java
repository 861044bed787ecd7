/*
 * Login-method identifiers, held as plain string constants rather than an enum.
 */
package com.zh.common.enumeration;

/**
 * 账户登录方式
 */
public interface AccountType {

    String QQ = "QQ";
    String FACEBOOK = "FACEBOOK";
    String TWITTER = "TWITTER";
    String WEIXIN = "WEIXIN";
    String MOBILE = "MOBILE";
}
