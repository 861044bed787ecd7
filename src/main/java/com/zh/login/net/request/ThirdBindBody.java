/*
 * Carries a third-party account to bind to a phone number: the open id and platform name, the
 * phone and its SMS code, and the profile (nickname, sex code, avatar) taken from the platform. It
 * has plain fields with getters and setters, and nothing is checked here.
 */
package com.zh.login.net.request;

/**
 * Request body binding a third-party account to a phone number, with the platform's profile.
 */
public class ThirdBindBody {

    private String account;//第三方openId
    private String accountType;
    private String mobile;
    private String validCode;
    private String nickName;
    /**
     * A primitive int, so it is 0 when never set, which is the same value as the 'other' code.
     */
    private int sex;//1男 0其他
    private String avatarKey;//头像地址

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getValidCode() {
        return validCode;
    }

    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvatarKey() {
        return avatarKey;
    }

    public void setAvatarKey(String avatarKey) {
        this.avatarKey = avatarKey;
    }
}
